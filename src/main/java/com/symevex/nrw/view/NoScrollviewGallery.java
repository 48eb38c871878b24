/*
 * A Gallery that leaves vertical and diagonal drags to its children and takes over only clearly
 * horizontal ones, and that moves one item per fling instead of scrolling freely.
 */
package com.symevex.nrw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class NoScrollviewGallery extends Gallery {

	private float gTouchStartX;
	private float gTouchStartY;

	public NoScrollviewGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NoScrollviewGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollviewGallery(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean isIntercept = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 获取按下的点的X,Y坐标
			gTouchStartX = ev.getX();
			gTouchStartY = ev.getY();
			// The down event is also fed to the gallery itself so its own gesture tracking starts
			// even when a child keeps the event.
			super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// 计算X，Y轴上移动的距离
			float touchDistancesX = Math.abs(ev.getX() - gTouchStartX);
			float touchDistancesY = Math.abs(ev.getY() - gTouchStartY);
			// 在X轴上移动的距离超过Y轴上移动距离的二倍时拦截事件
			if ((2 * touchDistancesY) >= touchDistancesX) {
				isIntercept = false;
			} else {
				isIntercept = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return isIntercept;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A rightward fling sends a left key press and a leftward one a right key press, so each
		// fling steps a single item.
		if (e2.getX() > e1.getX()) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		return false;
	}

}
