package com.symevex.view.morelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView that takes the full height of its rows (for use inside a ScrollView), with a loading
 * header (shown until hidderHeader) and a "more" footer text that calls back when clicked.
 */
public class ListViewForScrollViewAddFoot extends ListView {
    private LinearLayout header;
    private TextView footer;

    public ListViewForScrollViewAddFoot(Context context) {
        super(context);
        init(context);
    }

    public ListViewForScrollViewAddFoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListViewForScrollViewAddFoot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(pad, pad, pad, pad);
        header.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView loading = new TextView(context);
        loading.setText("加载中...");
        loading.setPadding(pad, 0, 0, 0);
        header.addView(loading);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(pad, pad, pad, pad);
        footer.setVisibility(GONE);
        addHeaderView(wrap(context, header), null, false);
        addFooterView(wrap(context, footer), null, false);
    }

    /** A hidden header/footer row only collapses when its content sits in a wrapper. */
    private static View wrap(Context context, View content) {
        LinearLayout box = new LinearLayout(context);
        box.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return box;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public void hidderHeader() {
        header.setVisibility(GONE);
    }

    /** Shows the loading header and hides the footer. */
    public void showRefresh() {
        header.setVisibility(VISIBLE);
        footer.setVisibility(GONE);
    }

    /** Shows text as the footer; a click on it calls listener (none if null). */
    public void showMore(OnClickListener listener, String text) {
        footer.setText(text);
        footer.setOnClickListener(listener);
        footer.setClickable(listener != null);
        footer.setVisibility(VISIBLE);
    }

    public void showMore(OnClickListener listener, String text, int colorRes) {
        footer.setTextColor(getResources().getColor(colorRes));
        showMore(listener, text);
    }

    /** Shows the footer when count reaches min (a full page: there may be more), otherwise hides it. */
    public void showMore(OnClickListener listener, String text, int min, int count) {
        if (count >= min) {
            showMore(listener, text);
        } else {
            footer.setVisibility(GONE);
        }
    }
}
