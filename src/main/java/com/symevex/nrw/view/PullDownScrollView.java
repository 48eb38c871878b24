/*
 * Makes a vertical LinearLayout a pull-to-refresh container, with a PullDownElasticImp header
 * inserted as child 0 at zero height. onInterceptTouchEvent records the press and takes over a
 * downward drag of more than 10 px when the content cannot scroll up. onTouchEvent then sizes the
 * header to half the drag and switches between the pull, release and refreshing states, also
 * pushing each state to the header text. Releasing at or past the elastic height holds the header
 * open and calls the listener, and the owner must call finishRefresh to reset.
 */
package com.symevex.nrw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical container with pull-down-to-refresh: when its content (the child below the header,
 * usually a ScrollView) is at its top, pulling down opens the header, and releasing it far enough
 * calls the RefreshListener until finishRefresh() closes the header again.
 */
public class PullDownScrollView extends LinearLayout {
    static final int STATE_PULL = 0;
    static final int STATE_RELEASE = 1;
    static final int STATE_REFRESHING = 2;

    public interface RefreshListener {
        void onRefresh(PullDownScrollView view);
    }

    private RefreshListener refreshListener;
    private PullDownElasticImp elastic;
    private View header;
    private int state = STATE_PULL;
    private float lastY;

    public PullDownScrollView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public PullDownScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setPullDownElastic(PullDownElasticImp elastic) {
        this.elastic = elastic;
        header = elastic.getElasticLayout();
        // Inserted first at height 0, so it stays hidden and the content becomes child 1, which
        // contentAtTop relies on.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void finishRefresh() {
        state = STATE_PULL;
        if (elastic != null) {
            elastic.changeState(state);
            setHeaderHeight(0);
        }
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = Math.max(height, 0);
        header.requestLayout();
    }

    private boolean contentAtTop() {
        // Before a header is set, the content is child 0. A missing child, or one that cannot
        // scroll further up, counts as at the top.
        View content = getChildAt(header == null ? 0 : 1);
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Only a MOVE is intercepted, and the DOWN is left to the children, so taps and normal
            // scrolls still reach them; the lastY taken on DOWN is the origin of the drag.
            return elastic != null && state != STATE_REFRESHING && ev.getRawY() - lastY > 10 && contentAtTop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (elastic == null || state == STATE_REFRESHING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The height is half the drag from the DOWN point. Example: at density 3 the
                // release height is 180 px, so the drag must reach 360 px.
                setHeaderHeight((int) (ev.getRawY() - lastY) / 2);
                state = header.getLayoutParams().height >= elastic.getElasticHeight() ? STATE_RELEASE : STATE_PULL;
                elastic.changeState(state);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_RELEASE) {
                    state = STATE_REFRESHING;
                    elastic.changeState(state);
                    setHeaderHeight(elastic.getElasticHeight());
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else {
                    // Releasing short of the threshold only closes the header; the listener is not
                    // called.
                    setHeaderHeight(0);
                }
                return true;
        }
        return true;
    }
}
