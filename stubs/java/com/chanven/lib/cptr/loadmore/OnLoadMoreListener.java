package com.chanven.lib.cptr.loadmore;

/**
 * Stand-in for chanven CommonPullToRefresh: called when the list is scrolled to its footer or the
 * footer is tapped.
 */
public interface OnLoadMoreListener {
    void loadMore();
}
