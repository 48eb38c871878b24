/*
 * Activity whose whole content is an XListView built in code, with pull-to-refresh on,
 * pull-to-load off, and itself registered as the listener. The refresh and load-more callbacks are
 * empty, so pulling triggers no loading.
 */
package com.symevex.nrw.view.refreshLoadListView;

import android.app.Activity;
import android.os.Bundle;

import com.symevex.nrw.R;

public class Impl extends Activity implements XListView.IXListViewListener {
    XListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listview = new XListView(this);
        setContentView(listview);

        listview.setPullRefreshEnable(true);
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);

        // These run after the view is constructed, so the header and footer returned by the
        // getters already exist when their colours are set.
        listview.getmHeaderView().settimeColor(getResources().getColor(R.color.white));
        listview.getmFooterView().setbottomTitle(getResources().getColor(R.color.black));
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
