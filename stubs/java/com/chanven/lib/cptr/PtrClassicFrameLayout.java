package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for chanven CommonPullToRefresh: the frame with the classic text header.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
