/*
 * Draws five vertical bars for the five values of a ZJLXList, each above or below a horizontal
 * centre line depending on its sign. setData stores the list and schedules a redraw. onDraw draws
 * the frame and centre line, then calls setMm to make the range symmetric about zero, and maps
 * each value to a y coordinate with geth. The ends of that range are written as labels in the left
 * corners.
 */
package com.symevex.nrw.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.symevex.nrw.R;
import com.symevex.webstock.stock.entity.ZJLXEntity;

@SuppressLint("DrawAllocation")
public class ZJLXView extends View {


    ZJLXEntity.ZJLXList zjlx;          //资金数据
    /**
     * max and min are reset in setMm, so only the current data sets the range.
     */
    float max = Float.MIN_VALUE;     //最大值
    float min = Float.MAX_VALUE;
    /**
     * Recomputed at the start of each onDraw. geth reads it, so it must be set before any bar is
     * mapped.
     */
    float zj = 0;         //总基准线高度

    public ZJLXView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ZJLXView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZJLXView(Context context) {
        super(context);
    }


    //传入数据 重绘控件
    public void setData(ZJLXEntity.ZJLXList zjlx) {
        this.zjlx = zjlx;
        // postInvalidate only schedules onDraw and may be called off the UI thread. A null list
        // makes onDraw draw just the frame and centre line.
        postInvalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);

        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(0XFF, 0X20, 0X20, 0X20));

        zj = getHeight() / 2.0f;
        canvas.drawLine(0, zj, getWidth(), zj, paint);
        canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);

        if (zjlx != null) {
            setMm();
            // Each bar takes 60% of its fifth of the width and is centred in it. For example,
            // width 500 gives w 100, wb 60 and swb 40, so bar 1 spans x 120 to 180.
            float w = getWidth() / 5.0f;   //每个柱状区域的宽度
            float wb = w * 0.6f;   //柱状宽度
            float swb = w - wb;   //两边空格总和


            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < 5; i++) {
                float num = 0f;
                switch (i) {
                    case 0:    //超大单
                        paint.setColor(getResources().getColor(R.color.stock_red));
                        num = Float.valueOf(zjlx.getCddIn());
                        break;
                    case 1:   //大单
                        paint.setColor(Color.GRAY);
                        num = Float.valueOf(zjlx.getDdIn());
                        break;
                    case 2:   //小单
                        paint.setColor(getResources().getColor(R.color.stock_green));
                        num = Float.valueOf(zjlx.getXdIn());
                        break;
                    case 3:    //中单
                        paint.setColor(Color.BLUE);
                        num = Float.valueOf(zjlx.getZdIn());
                        break;
                    case 4:     //主力
                        paint.setColor(Color.CYAN);
                        num = Float.valueOf(zjlx.getZlIn());
                        break;
                }
                Log.w("cc", "" + geth(num));
                if (num >= 0) {
                    // The extra pixel keeps the bar off the frame, so a value equal to max starts
                    // at y 1 instead of 0.
                    canvas.drawRect(swb / 2 + i * w, 1 + geth(num), i * w + w - swb / 2, zj, paint);  //正数以上到中轴线
                } else {
                    canvas.drawRect(swb / 2 + i * w, zj, i * w + w - swb / 2, geth(num) - 1, paint);  //负数中轴线到以下
                }
            }
            paint.setColor(Color.BLACK);
            paint.setTextSize(getResources().getDimension(R.dimen.y22));
            // The text height is added because drawText puts its baseline at y; without it the top
            // label would rise above the view.
            canvas.drawText(String.format("%.2f", max), getResources().getDimension(R.dimen.x2), getResources().getDimension(R.dimen.x2) + getTextHeight(paint, String.format("%.2f", max)), paint); //计算文字高度

            canvas.drawText(String.format("%.2f", min), getResources().getDimension(R.dimen.x2), getHeight() - getResources().getDimension(R.dimen.x2), paint);

        }

    }

    /**
     * 计算max min 最后两者取绝对值比较大小 哪个大 就以哪个数值为基准划分线,求出以该两值为基准划分 1:1的比例
     */
    private void setMm() {
        // Float.MIN_VALUE is the smallest positive float, so max ends up positive. With five
        // zeros, max stays that tiny value and min becomes its negation, so geth(0) returns zj
        // without dividing by zero.
        max = Float.MIN_VALUE;
        min = Float.MAX_VALUE;
        max = Math.max(max, Float.valueOf(zjlx.getCddIn()));
        max = Math.max(max, Float.valueOf(zjlx.getDdIn()));
        max = Math.max(max, Float.valueOf(zjlx.getXdIn()));
        max = Math.max(max, Float.valueOf(zjlx.getZdIn()));
        max = Math.max(max, Float.valueOf(zjlx.getZlIn()));


        min = Math.min(min, Float.valueOf(zjlx.getCddIn()));
        min = Math.min(min, Float.valueOf(zjlx.getDdIn()));
        min = Math.min(min, Float.valueOf(zjlx.getXdIn()));
        min = Math.min(min, Float.valueOf(zjlx.getZdIn()));
        min = Math.min(min, Float.valueOf(zjlx.getZlIn()));
        // For example, values 30, -10, 5, 2, 8 give max 30 and min -10, so min becomes -30. Values
        // 5, -20, 1, 2, 3 make max 20.
        if (Math.abs(max) > Math.abs(min)) {
            min = -Math.abs(max);
        } else {
            max = Math.abs(min);
        }

    }

    private float geth(float val) {
        if (val >= 0) {
            // For example, height 200 gives zj 100; with max 30, a value of 15 maps to y 50 and
            // max itself maps to y 0.
            return zj - (val / max) * zj;
        } else {
            return zj + (Math.abs(val) / Math.abs(min)) * zj;
        }
    }

    public float getTextHeight(Paint mTextPaint, String text) {
        int textHeight = 0;
        Rect rect = new Rect(0, 0, 0, 0);
        mTextPaint.getTextBounds(text, 0, text.length(), rect);
        // The height comes from the glyph bounds of this particular text, so it varies with the
        // characters.
        textHeight = rect.height();
        return textHeight;
    }
}
