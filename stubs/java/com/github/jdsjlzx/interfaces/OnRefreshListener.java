package com.github.jdsjlzx.interfaces;

/**
 * Stand-in for the jdsjlzx LRecyclerView library: called when a refresh starts.
 */
public interface OnRefreshListener {
    void onRefresh();
}
