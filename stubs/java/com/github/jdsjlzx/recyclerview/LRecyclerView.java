/*
 * Refresh and load-more are shown by resizing two plain TextView rows that the wrapping adapter
 * holds. The library uses an animated arrow header and a progress footer instead.
 */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * Stand-in for the jdsjlzx LRecyclerView library (1.4.x API): a RecyclerView whose
 * LRecyclerViewAdapter shows a refresh header and a load-more footer. Pulling down at the top,
 * refresh() or forceToRefresh() start a refresh; scrolling to the last item starts a load-more;
 * refreshComplete(n) ends either one. An empty view replaces the list while the inner adapter has
 * no items. The footer is text only (no indicator colour, no network-error state).
 */
public class LRecyclerView extends RecyclerView {
    private LRecyclerViewAdapter mWrapAdapter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingData;
    private boolean isNoMore;
    private View mEmptyView;
    private final TextView mRefreshHeader;
    private final TextView mFootView;
    private String mLoadingHint = "正在加载...";
    private String mNoMoreHint = "已经全部为你呈现了";
    private final int mRefreshHeight;
    private float mLastY = -1;

    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (mEmptyView != null) {
                boolean empty = mWrapAdapter.getInnerAdapter().getItemCount() == 0;
                mEmptyView.setVisibility(empty ? VISIBLE : GONE);
                setVisibility(empty ? GONE : VISIBLE);
            }
        }
    };

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mRefreshHeader = newRow(context);
        mFootView = newRow(context);
    }

    private static TextView newRow(Context context) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return row;
    }

    private static void setRowHeight(View row, int height) {
        row.getLayoutParams().height = height;
        row.requestLayout();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mWrapAdapter = (LRecyclerViewAdapter) adapter;
        mWrapAdapter.mRefreshHeader = mRefreshHeader;
        mWrapAdapter.mFooterView = mLoadMoreEnabled ? mFootView : null;
        super.setAdapter(adapter);
        adapter.registerAdapterDataObserver(mDataObserver);
        mDataObserver.onChanged();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
        if (!enabled) {
            setRowHeight(mRefreshHeader, 0);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        mWrapAdapter.mFooterView = enabled ? mFootView : null;
        mWrapAdapter.notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        mDataObserver.onChanged();
    }

    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        mFootView.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        mFootView.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        mLoadingHint = loading;
        mNoMoreHint = noMore;
    }

    public void refresh() {
        if (mPullRefreshEnabled && mRefreshListener != null && !mRefreshing) {
            startRefresh();
        }
    }

    public void forceToRefresh() {
        if (!mLoadingData) {
            refresh();
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        setNoMore(false);
        mRefreshHeader.setText("正在刷新...");
        setRowHeight(mRefreshHeader, mRefreshHeight);
        mRefreshListener.onRefresh();
    }

    public void refreshComplete(int pageSize) {
        if (mRefreshing) {
            mRefreshing = false;
            setRowHeight(mRefreshHeader, 0);
        } else if (mLoadingData) {
            mLoadingData = false;
            setRowHeight(mFootView, 0);
        }
    }

    public void setNoMore(boolean noMore) {
        mLoadingData = false;
        isNoMore = noMore;
        mFootView.setText(noMore ? mNoMoreHint : "");
        setRowHeight(mFootView, noMore ? mRefreshHeight : 0);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        checkLoadMore();
    }

    /**
     * Only LinearLayoutManager and its subclass GridLayoutManager can trigger load-more here, so a
     * StaggeredGridLayoutManager never loads more. The library also checks staggered grids.
     */
    private void checkLoadMore() {
        if (mLoadMoreListener == null || !mLoadMoreEnabled || mLoadingData || mRefreshing || isNoMore
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        int visible = manager.getChildCount();
        int total = manager.getItemCount();
        if (visible > 0 && total > visible && manager.findLastVisibleItemPosition() >= total - 2) {
            mLoadingData = true;
            mFootView.setText(mLoadingHint);
            setRowHeight(mFootView, mRefreshHeight);
            mLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean atTop = mRefreshHeader.getParent() != null && mRefreshHeader.getTop() >= 0;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = e.getRawY();
                }
                float deltaY = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                if (atTop && mPullRefreshEnabled && !mRefreshing) {
                    int height = Math.max(0, mRefreshHeader.getLayoutParams().height + (int) (deltaY / 2));
                    mRefreshHeader.setText(height >= mRefreshHeight ? "释放立即刷新" : "下拉刷新");
                    setRowHeight(mRefreshHeader, height);
                    if (height > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mPullRefreshEnabled && !mRefreshing) {
                    if (mRefreshHeader.getLayoutParams().height >= mRefreshHeight && mRefreshListener != null) {
                        startRefresh();
                    } else {
                        setRowHeight(mRefreshHeader, 0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }
}
