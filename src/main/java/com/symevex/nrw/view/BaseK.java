/*
 * Draws candles and volume bars from a list of KlineEntity bars given to setData, which only
 * stores the list and count and asks for a redraw. onDraw picks how many of the newest bars fit,
 * scans them for the highest high, lowest low and largest volume, then maps each price linearly
 * into the top band and each volume into the bottom band. Every candle takes one slot of zcounw
 * pixels, so the view width sets how many candles fit.
 */
package com.symevex.nrw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.symevex.webstock.stock.entity.KlineEntity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * K-line chart: the last bars of the list as candles (red when the close is not below the open,
 * green otherwise) over the price range shown, with the volume bars below them.
 */
public class BaseK<T> extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Slot width per candle, 8 dp turned into pixels once at construction; it also decides how
     * many candles fit.
     */
    private final float zcounw;
    private ArrayList<KlineEntity> list = new ArrayList<>();
    private int count;

    public BaseK(Context context) {
        this(context, null);
    }

    public BaseK(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseK(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        zcounw = 8 * density;
        paint.setTextSize(10 * density);
    }

    /** Width of one candle in pixels. */
    public float getZcounw() {
        return zcounw;
    }

    /** Shows the last count bars of list (as many as fit when count is 0). */
    public void setData(ArrayList<KlineEntity> list, int count) {
        this.list = list;
        this.count = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, width - 1, height - 1, paint);
        // Bars drawn are at most what fits, capped by count when it is positive, and by the list
        // size. Example: width 400 px at density 2 gives a 16 px slot and fit 25, so count 60 with
        // 100 bars draws the newest 25.
        int fit = (int) (width / zcounw);
        int n = Math.min(list.size(), count > 0 ? Math.min(count, fit) : fit);
        if (n <= 0) {
            return;
        }
        int start = list.size() - n;
        // vmax starts at 0, so a set with all volumes 0 leaves it at 0 and the volume bars below
        // are skipped.
        float max = -Float.MAX_VALUE, min = Float.MAX_VALUE, vmax = 0;
        for (int i = start; i < list.size(); i++) {
            KlineEntity k = list.get(i);
            max = Math.max(max, k.getM_fHigh());
            min = Math.min(min, k.getM_fLow());
            vmax = Math.max(vmax, k.getM_fVolume());
        }
        float textH = paint.getTextSize();
        // The price band runs from one text height down to 72% of the height minus a text height,
        // leaving room for the max and min labels; the volume band is the bottom quarter.
        float priceTop = textH, priceH = height * 0.72f - 2 * textH;
        float volTop = height * 0.75f, volH = height - volTop - 1;
        // When every high and low are equal, a range of 1 avoids dividing by zero, and every price
        // then lands at the band top.
        float range = max > min ? max - min : 1;
        canvas.drawLine(0, volTop, width, volTop, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < n; i++) {
            KlineEntity k = list.get(start + i);
            paint.setColor(k.getM_fClose() >= k.getM_fOpen() ? Color.RED : Color.parseColor("#00A000"));
            float left = i * zcounw + 1, right = (i + 1) * zcounw - 1, mid = (left + right) / 2;
            // Max maps to priceTop and min to priceTop + priceH. Example: max 11, min 9, priceH
            // 200: a price of 10 lands 100 px below priceTop.
            float high = priceTop + (max - k.getM_fHigh()) / range * priceH;
            float low = priceTop + (max - k.getM_fLow()) / range * priceH;
            float open = priceTop + (max - k.getM_fOpen()) / range * priceH;
            float close = priceTop + (max - k.getM_fClose()) / range * priceH;
            canvas.drawLine(mid, high, mid, low, paint);
            // The body spans open to close, and its bottom is kept at least one pixel below its
            // top, so a bar with equal open and close still shows as a line.
            canvas.drawRect(left, Math.min(open, close), right, Math.max(Math.max(open, close), Math.min(open, close) + 1), paint);
            if (vmax > 0) {
                canvas.drawRect(left, volTop + volH * (1 - k.getM_fVolume() / vmax), right, volTop + volH, paint);
            }
        }
        paint.setColor(Color.GRAY);
        canvas.drawText(String.format(Locale.US, "%.2f", max), 2, textH, paint);
        canvas.drawText(String.format(Locale.US, "%.2f", min), 2, priceTop + priceH + textH, paint);
    }
}
