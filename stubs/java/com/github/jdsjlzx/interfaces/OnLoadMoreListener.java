package com.github.jdsjlzx.interfaces;

/**
 * Stand-in for the jdsjlzx LRecyclerView library: called when the list is scrolled to its end.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
