/*
 * Adds a pull-to-refresh header and a load-more footer to a ListView, both added as rows that
 * cannot be selected. Touch moves at the top of the list grow the header; lifting past the
 * header's refreshHeight sets the refreshing flag, holds the header at that height and calls
 * onRefresh. The footer starts a load on a tap, or when scrolling stops with the last row in view,
 * but only while load-more is on and neither action is running. The two flags block new requests
 * until stopRefresh, stopLoadMore or onLoad clears them.
 */
package com.symevex.nrw.view.refreshLoadListView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with pull-down-to-refresh (a header opened by pulling at the top) and load-more (a
 * footer, tapped or reached by scrolling to the end). The listener is told to refresh or load; the
 * owner ends either with stopRefresh/stopLoadMore or onLoad.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener mListViewListener;
    private Header mHeaderView;
    private Footer mFooterView;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    /**
     * Load-more starts off, with its footer text hidden, until setPullLoadEnable(true).
     */
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;
    /**
     * Last raw Y of the touch, which turns each MOVE into a step; -1 until the first DOWN.
     */
    private float mLastY = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mHeaderView = new Header(context);
        // Added with null data and not selectable, so it is counted in getCount and in positions
        // but is not a data row.
        addHeaderView(mHeaderView, null, false);
        mFooterView = new Footer(context);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooterView, null, false);
        // The list is its own scroll listener; a later setOnScrollListener call replaces it and
        // ends load-more on scrolling.
        setOnScrollListener(this);
    }

    public Header getmHeaderView() {
        return mHeaderView;
    }

    public Footer getmFooterView() {
        return mFooterView;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            mHeaderView.setVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Also clears a load in progress, so calling this mid-load drops the loading state without
        // telling the listener.
        mPullLoading = false;
        mFooterView.title.setVisibility(enable ? VISIBLE : GONE);
        mFooterView.title.setText("查看更多");
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setVisibleHeight(0);
            mHeaderView.setHint("下拉刷新");
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.title.setText("查看更多");
        }
    }

    public void setRefreshTime(String time) {
        mHeaderView.time.setText(time);
    }

    /**
     * Ends refresh and load-more on the list and stamps the refresh time. Load-more stays on only
     * when the last page came back full (got items out of pageSize asked).
     */
    public void onLoad(XListView list, int pageSize, int got) {
        onLoad(list);
        // Example: pageSize 20 with got 20 keeps load-more on; got 7 turns it off, and so does
        // pageSize 0.
        list.setPullLoadEnable(pageSize > 0 && got >= pageSize);
    }

    public void onLoad(XListView list) {
        list.stopRefresh();
        list.stopLoadMore();
        list.setRefreshTime("最后更新: " + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
    }

    private void startLoadMore() {
        // Skipped while a refresh runs, so the two never run at once.
        if (mEnablePullLoad && !mPullLoading && !mPullRefreshing) {
            mPullLoading = true;
            mFooterView.title.setText("正在加载...");
            if (mListViewListener != null) {
                mListViewListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                // Y is updated on every move, so deltaY is the step since the previous event, not
                // the whole drag.
                mLastY = ev.getRawY();
                // Once the header is open, upward moves shrink it too; while closed, only a
                // downward move at the first position opens it. Dividing by 1.8 makes it grow
                // slower than the finger: a 90 px move adds 50 px.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    mHeaderView.setVisibleHeight(mHeaderView.getVisibleHeight() + (int) (deltaY / 1.8f));
                    mHeaderView.setHint(mHeaderView.getVisibleHeight() > mHeaderView.refreshHeight ? "松开刷新" : "下拉刷新");
                    // Keeps the list at its top while the header grows, and returning true stops
                    // the list from scrolling as well.
                    setSelection(0);
                    return true;
                }
                break;
            default:
                // Reached on UP, CANCEL and any other action. A header opened past refreshHeight
                // starts a refresh; a shorter one closes.
                if (mEnablePullRefresh && !mPullRefreshing && mHeaderView.getVisibleHeight() > 0) {
                    if (mHeaderView.getVisibleHeight() > mHeaderView.refreshHeight) {
                        mPullRefreshing = true;
                        mHeaderView.setVisibleHeight(mHeaderView.refreshHeight);
                        mHeaderView.setHint("正在刷新...");
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        mHeaderView.setVisibleHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The footer is counted in getCount, so the last position equals getCount() - 1 when the
        // footer row is in view.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /** Pull-to-refresh header: a hint line and the last refresh time, opened to a given height. */
    public static class Header extends LinearLayout {
        private final LinearLayout content;
        private final TextView hint;
        final TextView time;
        final int refreshHeight;

        Header(Context context) {
            super(context);
            // Release threshold of 60 dp in pixels, e.g. 180 px at density 3.
            refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
            content = new LinearLayout(context);
            content.setOrientation(VERTICAL);
            content.setGravity(Gravity.CENTER);
            hint = new TextView(context);
            hint.setText("下拉刷新");
            time = new TextView(context);
            time.setTextColor(Color.GRAY);
            content.addView(hint);
            content.addView(time);
            // The inner content, not the Header, carries the height, starting at 0, so the row
            // takes no space until pulled.
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        }

        int getVisibleHeight() {
            return content.getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            // Negative heights are clamped to 0, so pulling up cannot push the header below
            // closed.
            content.getLayoutParams().height = Math.max(height, 0);
            content.requestLayout();
        }

        void setHint(String text) {
            hint.setText(text);
        }

        public void settimeColor(int color) {
            time.setTextColor(color);
        }
    }

    /** Load-more footer: one line of text, gone while load-more is off. */
    public static class Footer extends LinearLayout {
        final TextView title;

        Footer(Context context) {
            super(context);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, padding, 0, padding);
            // Hidden until setPullLoadEnable(true) makes it visible.
            title.setVisibility(GONE);
            addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        public void setbottomTitle(int color) {
            title.setTextColor(color);
        }
    }
}
