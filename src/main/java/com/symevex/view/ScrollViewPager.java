/*
 * Adds nothing to ViewPager: both constructors pass straight through, so it swipes and measures
 * exactly like the library class.
 */
package com.symevex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The swipeable ViewPager of the stock screens.
 */
public class ScrollViewPager extends ViewPager {
    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
