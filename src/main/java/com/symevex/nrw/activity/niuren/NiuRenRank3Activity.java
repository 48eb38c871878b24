/*
 * Shows a ranked user list loaded with NrwHttpNetWork.GetNiuRenByTitleList. The "TITLE" extra only
 * chooses the two header labels; any title that matches none of the first three branches gets the
 * investment-expert labels, and the request always sends "3". onCreate injects the views and calls
 * getData, which creates the list and adapter, sets the labels, and calls getList. Each non-null
 * result replaces the list with the entries under getData().getList(). A handler message with what
 * 4, or a resume while the list is empty, calls getList again.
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
import com.symevex.nrw.adapter.NiuRenByTitleListAdapter;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.NiuRenByTitleListBean;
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
 * 讨论的排名（本周人气；粉丝最多；股评高手；投资达人）
 */
@ContentView(R.layout.activity_niu_ren_rank)
public class NiuRenRank3Activity extends BaseActivity {
    @ViewInject(R.id.nr_rank_list_view)
    ListViewForScrollViewAddFoot nr_rank_list_view;

    /**
     * Holds the entries nested under the response's data object. It is created in getData and then
     * cleared and refilled on every successful load.
     */
    ArrayList<NiuRenByTitleListBean.DataBean.ListBean> dataBeanArrayList;
    NiuRenByTitleListAdapter<NiuRenByTitleListBean.DataBean.ListBean> niuRenByTitleListAdapter;
    @ViewInject(R.id.nr_rank_txt)
    TextView nr_rank_txt;
    @ViewInject(R.id.nr_rank_type)
    TextView nr_rank_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before getData, which uses the injected views.
        x.view().inject(this);
        getData();

    }

    @Event(value = {R.id.top_back}, type = View.OnClickListener.class)
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                // Back navigation goes through BaseActivityUtils.popActivity.
                BaseActivityUtils.getInstance().popActivity(this);
                break;
        }
    }

    @Event(value = {R.id.nr_rank_list_view}, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.nr_rank_list_view:
                try {
                    Intent intent1 = new Intent(NiuRenRank3Activity.this, NiurenActivity.class);
                    // The id is read from the tag of the row's nr_item_name TextView. A null tag
                    // throws inside the try, so the tap is ignored after the trace is printed.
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
        // The adapter receives m_Hander so it can ask this activity to reload by posting what 4.
        niuRenByTitleListAdapter = new NiuRenByTitleListAdapter<NiuRenByTitleListBean.DataBean.ListBean>(this, m_Hander);
        nr_rank_list_view.setAdapter(niuRenByTitleListAdapter);
        mTITLE = getIntent().getStringExtra("TITLE");
        // For example, "股评高手" sets the expert-commentator labels. Any other string not listed,
        // such as "投资达人", reaches the else branch.
        if (mTITLE.equals("本周人气")) {
            nr_rank_txt.setText("本周人气");
            nr_rank_type.setText("按照本周人气排名");
        } else if (mTITLE.equals("粉丝最多")) {
            nr_rank_txt.setText("粉丝最多");
            nr_rank_type.setText("按照粉丝最多排名");
        } else if (mTITLE.equals("股评高手")) {
            nr_rank_txt.setText("股评高手");
            nr_rank_type.setText("按照股评高手排名");
        } else {
            nr_rank_txt.setText("投资达人");
            nr_rank_type.setText("按照投资达人排名");
        }
        getList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A list that is still empty after resuming triggers another request. This covers a first
        // load that returned null or has not arrived yet.
        if (dataBeanArrayList != null) {
            if (dataBeanArrayList.size() == 0) {
                getList();
            }
        }
    }

    String mTITLE;
    /**
     * Created during construction on the main thread, so reloads started from it begin on the UI
     * thread.
     */
    Handler m_Hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4) {
                // Unlike the other ranking screens, this one reuses getList for handler-driven
                // reloads.
                getList();
            }
        }
    };
    int type;

    public void getList() {
        nr_rank_list_view.hidderHeader();
        // The activity is passed as the context, and the list kind is the fixed string "3",
        // whatever TITLE was.
        NrwHttpNetWork.GetNiuRenByTitleList(NiuRenRank3Activity.this, "3", new IOnCallBack<NiuRenByTitleListBean>() {
            @Override
            public void callBack(NiuRenByTitleListBean nrRankBean, MyBaseProgressCallbackImpl<NiuRenByTitleListBean> alert) {
                // A null response keeps the current rows.
                if (nrRankBean != null) {
                    dataBeanArrayList.clear();
                    nr_rank_list_view.hidderHeader();
                    // Clearing first makes the new page replace the old rows rather than append to
                    // them.
                    dataBeanArrayList.addAll(nrRankBean.getData().getList());
                    niuRenByTitleListAdapter.refersh(dataBeanArrayList);
                }
            }
        });
    }

}
