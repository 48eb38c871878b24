/*
 * Shows a ranked user list chosen by the integer "type" extra: 1, 2 or 3 pick the popularity,
 * likes or topics ranking. onCreate injects the views and calls getData. getData creates the list
 * and adapter, sets the header labels from type, and calls getList. getList passes type to
 * NrwHttpNetWork.getExampleList, and a non-null result replaces the rows. An adapter message with
 * what 4 reloads through getList2, and onResume reloads while the list is empty.
 */
package com.symevex.nrw.activity.niuren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.adapter.NrRankAdapter;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.NrRankBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.view.morelistview.ListViewForScrollViewAddFoot;
import com.symevex.webstock.http.BaseActivityUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 牛人排行（人气榜；点赞榜；话题榜），由 intent 的 type 决定
 */
@ContentView(R.layout.activity_niu_ren_rank)
public class NiuRenRankActivity extends BaseActivity {
    @ViewInject(R.id.nr_rank_list_view)
    ListViewForScrollViewAddFoot nr_rank_list_view;

    /**
     * Contents are pushed to the adapter through refersh. It is null only before getData runs,
     * which onResume guards against.
     */
    ArrayList<NrRankBean.DataBean> dataBeanArrayList;
    NrRankAdapter<NrRankBean.DataBean> dataBeanNrRankAdapter;
    @ViewInject(R.id.nr_rank_txt)
    TextView nr_rank_txt;
    @ViewInject(R.id.nr_rank_type)
    TextView nr_rank_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede getData, which writes to the injected views.
        x.view().inject(this);
        getData();

    }

    @Event(value = {R.id.top_back}, type = View.OnClickListener.class)
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                // Back navigation is delegated to BaseActivityUtils.popActivity.
                BaseActivityUtils.getInstance().popActivity(this);
                break;
        }
    }

    @Event(value = {R.id.nr_rank_list_view}, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.nr_rank_list_view:
                try {
                    Intent intent1 = new Intent(NiuRenRankActivity.this, NiurenActivity.class);
                    // The tag on the row's nr_item_name TextView supplies the user id. A missing
                    // tag throws, and the catch turns the tap into a no-op.
                    intent1.putExtra("nid", ((TextView) view.findViewById(R.id.nr_item_name)).getTag().toString());
                    startActivity(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public void getData() {
        dataBeanArrayList = new ArrayList<>();
        // The adapter holds m_Hander so it can post the what-4 reload message.
        dataBeanNrRankAdapter = new NrRankAdapter<NrRankBean.DataBean>(this, m_Hander);
        nr_rank_list_view.setAdapter(dataBeanNrRankAdapter);
        // Without the extra, getIntExtra returns 0. That matches no branch, so the layout's labels
        // stay and "0" is sent to the server.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            nr_rank_txt.setText("人气榜");
            nr_rank_type.setText("按照牛人粉丝数排名");
        } else if (type == 2) {
            nr_rank_txt.setText("点赞榜");
            nr_rank_type.setText("按照牛人近一个月收获最多赞排名");
        } else if (type == 3) {
            nr_rank_txt.setText("话题榜");
            nr_rank_type.setText("按照牛人粉丝数排名");
            nr_rank_type.setText("按照牛人近一个月话题量排名");
        }
        getList();
    }

    /**
     * Built on the main thread during construction, so the reloads it starts begin on the UI
     * thread.
     */
    Handler m_Hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4) {
                getList2();
            }
        }
    };
    int type;

    public void getList() {
        nr_rank_list_view.hidderHeader();
        // For example, type 2 is sent as "2". The activity is the context here, while getList2
        // passes the application context.
        NrwHttpNetWork.getExampleList(NiuRenRankActivity.this, "" + type, new IOnCallBack<NrRankBean>() {
            @Override
            public void callBack(NrRankBean nrRankBean, MyBaseProgressCallbackImpl<NrRankBean> alert) {
                // A null response leaves the displayed rows unchanged.
                if (nrRankBean != null) {
                    dataBeanArrayList.clear();
                    nr_rank_list_view.hidderHeader();
                    // Runs right after clear, so each response replaces the rows rather than
                    // adding to them.
                    dataBeanArrayList.addAll(nrRankBean.getData());
                    dataBeanNrRankAdapter.refersh(dataBeanArrayList);
                }
            }
        });
    }

    /**
     * Same request and handling as getList, except that it passes the application context instead
     * of the activity.
     */
    public void getList2() {
        nr_rank_list_view.hidderHeader();
        NrwHttpNetWork.getExampleList(getApplicationContext(), "" + type, new IOnCallBack<NrRankBean>() {
            @Override
            public void callBack(NrRankBean nrRankBean, MyBaseProgressCallbackImpl<NrRankBean> alert) {
                if (nrRankBean != null) {
                    dataBeanArrayList.clear();
                    nr_rank_list_view.hidderHeader();
                    dataBeanArrayList.addAll(nrRankBean.getData());
                    dataBeanNrRankAdapter.refersh(dataBeanArrayList);
                }
            }
        });
    }
}
