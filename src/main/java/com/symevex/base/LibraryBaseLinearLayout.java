/*
 * Gives LinearLayout-based compound views an inflater, handler and database fields that subclasses
 * fill and use. Each constructor stores the context it was given, so subclasses can inflate and
 * read resources from it.
 */
package com.symevex.base;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import org.xutils.DbManager;

/**
 * Base of the compound views built on a LinearLayout.
 */
public class LibraryBaseLinearLayout extends LinearLayout {
    protected Context context;
    protected LayoutInflater mInflater;
    /**
     * Bound to the looper of the thread that builds the view, so posts through it run on that
     * thread.
     */
    protected Handler mHandler = new Handler();
    protected DbManager db;

    public LibraryBaseLinearLayout(Context context) {
        super(context);
        this.context = context;
    }

    public LibraryBaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LibraryBaseLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
}
