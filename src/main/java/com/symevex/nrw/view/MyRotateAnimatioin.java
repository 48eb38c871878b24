/*
 * A rotation about the centre of the view it runs on. The two-argument constructor ignores its
 * arguments and always turns from 0 to -360 degrees in 500 ms; init repeats it without end on a
 * view, and animStop sets the repeat count to 0.
 */
package com.symevex.nrw.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class MyRotateAnimatioin extends RotateAnimation {

	public MyRotateAnimatioin(float fromDegrees, float toDegrees,
			int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
		super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
	}

	/**
	 * Static so the constructor can pass them to this(...), where instance fields cannot be read.
	 */
	private static float fromD = 0.0F;// 起始角度
	private static float tD = -360.0F;// 终止角度
	private static int pivotXType = Animation.RELATIVE_TO_SELF;// 以自己为参照轴
	private static float pivotXValue = 0.5F;
	private static int pivotYType = Animation.RELATIVE_TO_SELF;
	private static float pivotYValue = 0.5F;

	public MyRotateAnimatioin(float fromDegrees, float toDegrees) {
		this(fromD, tD, pivotXType, pivotXValue, pivotYType, pivotYValue);
		setDuration(500);
	}

	public void init(View view) {
		if (view != null) {
			this.setRepeatCount(Animation.INFINITE);
			view.startAnimation(this);
		}
	}

	/*
	 * 动画停止
	 * */
	public void animStop() {
		this.setRepeatCount(0);
	}

}
