package com.symevex.nrw.view;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the quote charts: the border width, the dashed-line effect and text measuring.
 */
public class BaseView<T> extends View {
    public float BORDERW;
    public PathEffect effects = new DashPathEffect(new float[]{5, 5}, 1);

    public BaseView(Context context) {
        this(context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        BORDERW = getResources().getDisplayMetrics().density;
    }

    /** Width and height of a text drawn with the paint. */
    public float[] getStringWH(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return new float[]{rect.width(), rect.height()};
    }
}
