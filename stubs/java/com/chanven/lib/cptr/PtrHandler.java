package com.chanven.lib.cptr;

import android.view.View;

/**
 * Stand-in for chanven CommonPullToRefresh: decides whether a pull may start and starts the
 * refresh.
 */
public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
