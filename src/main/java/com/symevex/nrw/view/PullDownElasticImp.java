package com.symevex.nrw.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Header shown above a PullDownScrollView while it is pulled: its text follows the pull state.
 */
public class PullDownElasticImp {
    private final TextView tips;

    public PullDownElasticImp(Context context) {
        tips = new TextView(context);
        tips.setGravity(Gravity.CENTER);
        tips.setTextColor(Color.GRAY);
        tips.setText("下拉刷新");
    }

    TextView getElasticLayout() {
        return tips;
    }

    /** Height the header must be pulled to before a release refreshes. */
    int getElasticHeight() {
        return (int) (60 * tips.getResources().getDisplayMetrics().density);
    }

    void changeState(int state) {
        tips.setText(state == PullDownScrollView.STATE_PULL ? "下拉刷新"
                : state == PullDownScrollView.STATE_RELEASE ? "松开刷新" : "正在刷新...");
    }
}
