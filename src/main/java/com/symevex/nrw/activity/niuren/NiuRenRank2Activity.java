/*
 * Shows a ranked list of users, with the ranking picked by the "TITLE" intent extra. onCreate
 * injects the views and calls getData. getData creates an empty list and an adapter, maps the
 * title to a numeric type and two header labels, and then calls getList. getList sends that type
 * to NrwHttpNetWork.getExampleList; a non-null result replaces the list contents and refreshes the
 * adapter. The adapter is given m_Hander, and a message with what 4 triggers getList2, which
 * reloads the same data. onResume asks again whenever the list is still empty.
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
 * 讨论的排名（本周人气；粉丝最多；股评高手）
 */
@ContentView(R.layout.activity_niu_ren_rank)
public class NiuRenRank2Activity extends BaseActivity {
    /**
     * Filled by x.view().inject in onCreate, so it is null until then and getData must not run
     * earlier.
     */
    @ViewInject(R.id.nr_rank_list_view)
    ListViewForScrollViewAddFoot nr_rank_list_view;

    /**
     * The list's contents are handed to the adapter through refersh. It is created in getData, so
     * it is null until onCreate has run getData, which is why onResume tests for null first.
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
        // Injection has to come before getData, because getData writes to the injected list view
        // and TextViews.
        x.view().inject(this);
        getData();

    }

    @Event(value = {R.id.top_back}, type = View.OnClickListener.class)
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                // Back navigation goes through BaseActivityUtils.popActivity instead of calling
                // finish here.
                BaseActivityUtils.getInstance().popActivity(this);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty list means no non-null result has been stored yet. On the first resume after
        // onCreate, this usually sends a second request next to the one getData started, unless
        // that call already filled the list.
        if (dataBeanArrayList != null) {
            if (dataBeanArrayList.size() == 0) {
                getList();
            }
        }
    }

    @Event(value = {R.id.nr_rank_list_view}, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.nr_rank_list_view:
                try {
                    Intent intent1 = new Intent(NiuRenRank2Activity.this, NiurenActivity.class);
                    // The user id comes from the tag on the row's nr_item_name TextView. If the
                    // tag is null, toString throws, the catch below only prints the trace, and the
                    // tap does nothing.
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
        // The adapter keeps m_Hander so it can post messages back to this activity; what 4 is the
        // one handled here.
        dataBeanNrRankAdapter = new NrRankAdapter<NrRankBean.DataBean>(this, m_Hander);
        nr_rank_list_view.setAdapter(dataBeanNrRankAdapter);
        mTITLE = getIntent().getStringExtra("TITLE");
        // For example, TITLE "粉丝最多" sets both labels and type 2, so the request sends "2". A title
        // that matches no branch leaves the layout's labels and type 0, and "0" is sent.
        if (mTITLE.equals("本周人气")) {
            nr_rank_txt.setText("本周人气");
            nr_rank_type.setText("按照本周人气排名");
            type = 1;
        } else if (mTITLE.equals("粉丝最多")) {
            nr_rank_txt.setText("粉丝最多");
            nr_rank_type.setText("按照粉丝最多排名");
            type = 2;
        } else if (mTITLE.equals("股评高手")) {
            nr_rank_txt.setText("股评高手");
            nr_rank_type.setText("按照股评高手排名");
            type = 3;
        }
        getList();
    }

    String mTITLE;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * too and may touch views and the list.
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
        // Concatenating with "" turns the int into the string the call expects, e.g. 3 becomes
        // "3".
        NrwHttpNetWork.getExampleList(NiuRenRank2Activity.this, "" + type, new IOnCallBack<NrRankBean>() {
            @Override
            public void callBack(NrRankBean nrRankBean, MyBaseProgressCallbackImpl<NrRankBean> alert) {
                // A null result leaves the rows already shown as they are.
                if (nrRankBean != null) {
                    // Clearing before addAll makes each result replace the rows instead of
                    // appending, so repeated loads do not duplicate entries.
                    dataBeanArrayList.clear();
                    nr_rank_list_view.hidderHeader();
                    dataBeanArrayList.addAll(nrRankBean.getData());
                    dataBeanNrRankAdapter.refersh(dataBeanArrayList);
                }
            }
        });
    }

    /**
     * Differs from getList only in passing the application context to the network call instead of
     * the activity.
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
