package com.github.jdsjlzx.interfaces;

import android.view.View;

/**
 * Stand-in for the jdsjlzx LRecyclerView library: a tap on an item of the wrapped adapter.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
