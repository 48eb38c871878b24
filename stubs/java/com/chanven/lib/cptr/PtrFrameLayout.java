/*
 * Pulling grows the first child, a TextView, to half the finger's travel by changing its height.
 * The library instead moves its header and content by offset, with an animated indicator in the
 * classic header.
 */
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

/**
 * Stand-in for chanven CommonPullToRefresh: a vertical frame with a text header above its content
 * (the last child, a ListView where load-more is used). Pulling the content down from its top, or
 * autoRefresh(), starts a refresh through the PtrHandler (autoRefresh starts it at once, so with no
 * handler set yet it ends at once); refreshComplete() ends it. With load-more enabled, a footer is
 * added to the ListView and scrolling to it, or tapping it, calls the OnLoadMoreListener until
 * loadMoreComplete(boolean) or setNoMoreData().
 */
public class PtrFrameLayout extends LinearLayout {
    private final TextView mHeader;
    private final TextView mFooter;
    private final int mOffsetToRefresh;
    private final int mTouchSlop;
    private PtrHandler mPtrHandler;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mRefreshing;
    private boolean isLoadMoreEnable;
    private boolean isLoadingMore;
    private boolean hasMore = true;
    private float mDownY;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mOffsetToRefresh = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setMinHeight(mOffsetToRefresh);
        mFooter.setOnClickListener(v -> loadMore());
        showFooter();
    }

    private View getContentView() {
        return getChildAt(getChildCount() - 1);
    }

    private void setHeaderHeight(int height) {
        mHeader.getLayoutParams().height = height;
        mHeader.requestLayout();
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public void autoRefresh() {
        autoRefresh(true);
    }

    /**
     * atOnce is ignored here, and the refresh always begins immediately. In the library, false
     * makes the refresh wait until the header has scrolled into place.
     */
    public void autoRefresh(boolean atOnce) {
        if (!mRefreshing) {
            startRefresh();
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        hasMore = true;
        showFooter();
        mHeader.setText("正在刷新...");
        setHeaderHeight(mOffsetToRefresh);
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        } else {
            refreshComplete();
        }
    }

    public void refreshComplete() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return !mRefreshing && e.getY() - mDownY > mTouchSlop && mPtrHandler != null
                    && mPtrHandler.checkCanDoRefresh(this, getContentView(), mHeader);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mRefreshing) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                return mPtrHandler != null;
            case MotionEvent.ACTION_MOVE:
                int height = Math.max(0, (int) ((e.getY() - mDownY) / 2));
                mHeader.setText(height >= mOffsetToRefresh ? "释放刷新" : "下拉刷新");
                setHeaderHeight(height);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mHeader.getLayoutParams().height >= mOffsetToRefresh && mPtrHandler != null) {
                    startRefresh();
                } else {
                    setHeaderHeight(0);
                }
                return true;
        }
        return false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        isLoadMoreEnable = loadMoreEnable;
        // The content must be a ListView here, or this cast throws ClassCastException. The library
        // also handles GridView and RecyclerView content.
        ListView list = (ListView) getContentView();
        list.removeFooterView(mFooter);
        if (loadMoreEnable) {
            list.addFooterView(mFooter);
            list.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() + 1 == view.getCount()) {
                        loadMore();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }
    }

    private void loadMore() {
        if (isLoadMoreEnable && hasMore && !isLoadingMore && !mRefreshing && mOnLoadMoreListener != null) {
            isLoadingMore = true;
            showFooter();
            mOnLoadMoreListener.loadMore();
        }
    }

    public void loadMoreComplete(boolean hasMore) {
        isLoadingMore = false;
        this.hasMore = hasMore;
        showFooter();
    }

    public void setNoMoreData() {
        loadMoreComplete(false);
    }

    private void showFooter() {
        mFooter.setText(isLoadingMore ? "正在加载中..." : hasMore ? "点击加载更多" : "已经加载完了");
    }
}
