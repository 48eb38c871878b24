/*
 * Base for RelativeLayout-based compound views. Whichever of the three inflation constructors runs
 * keeps its context in a field, next to an inflater field that subclasses set before they inflate
 * their layout.
 */
package com.symevex.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * Base of the compound views built on a RelativeLayout.
 */
public class LibraryBaseRelativeLayout extends RelativeLayout {
    protected Context context;
    protected LayoutInflater mInflater;

    public LibraryBaseRelativeLayout(Context context) {
        super(context);
        this.context = context;
    }

    public LibraryBaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LibraryBaseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
}
