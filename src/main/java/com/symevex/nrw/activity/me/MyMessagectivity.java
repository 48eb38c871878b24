/*
 * Shows the user's messages, fetched page by page from the server, in a pull-to-refresh list with
 * load-more. A pull-down resets to page 1, and load-more moves pageIndex up by one. getList sends
 * pageIndex, pageSize and the user id stored in shared preferences. Its callback ends the refresh
 * or load-more state, then either appends rows to msgList and passes them to the adapter, or shows
 * tv_nodata when there is nothing to show. getData must run before any request, because the
 * callback uses msgList and the adapter.
 */
package com.symevex.nrw.activity.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.adapter.MyMessageAdapter;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.MsgListBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.SharePreferenceUtils;
import com.symevex.webstock.http.BaseActivityUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的消息
 */
@ContentView(R.layout.activity_mymessage)
public class MyMessagectivity extends BaseActivity {


    @ViewInject(R.id.lv_follow)
    ListView lv_follow;

    @ViewInject(R.id.prl_refresh)
    PtrClassicFrameLayout ptrClassicFrameLayout;

    @ViewInject(R.id.tv_nodata)
    TextView tv_nodata;

    /**
     * A page that returns fewer rows than this is treated as the last one.
     */
    int pageSize = 10;
    /**
     * Pages start at 1. A page-1 result replaces the list instead of being appended to it.
     */
    int pageIndex = 1;

    /**
     * The gesture that started the request sets this flag. The callback reads it to choose between
     * ending a refresh and ending a load-more.
     */
    boolean isRefresh = true;


    ArrayList<MsgListBean.DataBean.ListBean> msgList;
    MyMessageAdapter<MsgListBean.DataBean.ListBean> myMessageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        // This has to come before the first getList so that msgList and the adapter exist when a
        // response arrives.
        getData();

        //刷新
        ptrClassicFrameLayout.autoRefresh(true);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                isRefresh = true;
                pageIndex = 1;
                getList();

            }
        });
        //加载更多
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        // pageIndex is raised before the request goes out. If the response is null, the callback
        // lowers it again, so the next load-more asks for the same page.
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {
                isRefresh = false;
                pageIndex++;
                try {
                    getList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Requests page 1 directly. isRefresh is still true from its starting value, so the
        // callback ends the refresh state.
        getList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the current page while the list is empty. This also covers the first resume
        // after onCreate, because responses arrive later.
        if (msgList != null && msgList.size() == 0)
            getList();
    }

    @Event(type = View.OnClickListener.class, value = {R.id.top_back, R.id.tv_nodata})
    private void Click(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                BaseActivityUtils.getInstance().popActivity(this);
                break;
        }
    }

    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.lv_follow)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
        }
    }


    public void getData() {
        msgList = new ArrayList<>();
        // The adapter gets m_Hander so it can ask this screen to reload by sending a message whose
        // what is 4. The field initializer has already run by this point, so the handler is not
        // null.
        myMessageAdapter = new MyMessageAdapter<>(this, m_Hander);
        lv_follow.setAdapter(myMessageAdapter);
    }


    Handler handler = new Handler();

    //获取列表
    public void getList() {
        String uid = SharePreferenceUtils.getString(this, "userid", "");
        // The page number is captured when the request is sent. A response for a page that is no
        // longer current is dropped: after loading page 3 and then pulling to refresh, a late
        // page-3 reply returns here without touching the list.
        final int requestPage = pageIndex;
        NrwHttpNetWork.GetMsgList(uid, "" + pageIndex, "" + pageSize, MyMessagectivity.this, new IOnCallBack<MsgListBean>() {
            @Override
            public void callBack(MsgListBean msgListBean, MyBaseProgressCallbackImpl<MsgListBean> alert) {
                if (requestPage != pageIndex) {
                    return;
                }
                // The load-more branch works as follows. A full page keeps more loading possible.
                // A short or missing list, or missing data, marks the end. A null response rolls
                // pageIndex back and leaves load-more enabled. For example, page 2 returning 4
                // rows with a pageSize of 10 calls setNoMoreData.
                if (isRefresh) {
                    ptrClassicFrameLayout.refreshComplete();
                } else {
                    if (msgListBean != null && msgListBean.getData() != null) {
                        if (msgListBean.getData().getList() != null && msgListBean.getData().getList().size() >= pageSize) {
                            ptrClassicFrameLayout.loadMoreComplete(true);
                        } else {
                            ptrClassicFrameLayout.setNoMoreData();
                        }
                    } else if (msgListBean != null) {
                        ptrClassicFrameLayout.setNoMoreData();
                    } else {
                        pageIndex--;
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                }
                if (msgListBean != null) {
                    // Clearing on page 1 is what makes a pull-down replace the old rows instead of
                    // adding duplicates.
                    if (pageIndex == 1) {
                        msgList.clear();
                    }
                    if (msgListBean.getData() != null && msgListBean.getData().getList() != null) {
                        ptrClassicFrameLayout.setVisibility(View.VISIBLE);
                        tv_nodata.setVisibility(View.GONE);
                        msgList.addAll(msgListBean.getData().getList());
                        myMessageAdapter.refersh(msgList);
                        // This also applies to a refresh: a first page of 7 rows marks the end, so
                        // load-more stops straight away.
                        if (msgListBean.getData().getList().size() < pageSize)
                            ptrClassicFrameLayout.setNoMoreData();
                    } else {
                        // When data or the list is missing, rows that are already shown stay on
                        // screen. The empty-state text appears only if nothing was loaded before.
                        if (msgList.size() > 0) {
                            myMessageAdapter.refersh(msgList);
                            myMessageAdapter.notifyDataSetChanged();
                        } else {
                            ptrClassicFrameLayout.setVisibility(View.GONE);
                            tv_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * A variant of getList that makes the list visible before the request and passes the
     * application context. It has no check against stale pages and does not roll the page back on
     * a null response.
     */
    public void getList2() {
        ptrClassicFrameLayout.setVisibility(View.VISIBLE);
        tv_nodata.setVisibility(View.GONE);
        String uid = SharePreferenceUtils.getString(this, "userid", "");
        NrwHttpNetWork.GetMsgList(uid, "" + pageIndex, "" + pageSize, getApplicationContext(), new IOnCallBack<MsgListBean>() {
            @Override
            public void callBack(MsgListBean msgListBean, MyBaseProgressCallbackImpl<MsgListBean> alert) {
                if (isRefresh) {
                    ptrClassicFrameLayout.refreshComplete();
                } else {
                    if (msgListBean != null
                            && msgListBean.getData() != null
                            && msgListBean.getData().getList() != null
                            && msgListBean.getData().getList().size() < pageSize) {
                        ptrClassicFrameLayout.setNoMoreData();
                    }
                }
                if (msgListBean != null) {
                    if (pageIndex == 1) {
                        msgList.clear();
                    }
                    if (msgListBean.getData() != null) {
                        msgList.addAll(msgListBean.getData().getList());
                        myMessageAdapter.refersh(msgList);
                        if (msgListBean.getData().getList().size() < pageSize) {
                            ptrClassicFrameLayout.setLoadMoreEnable(true);
                        }
                    } else {
                        if (msgList.size() > 0) {
                            myMessageAdapter.refersh(msgList);
                            myMessageAdapter.notifyDataSetChanged();
                        } else {
                            ptrClassicFrameLayout.setVisibility(View.GONE);
                            tv_nodata.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        });
    }

    /**
     * The handler is created while the activity is being built, so it uses that thread's looper. A
     * message with what 4 re-requests pageIndex as it currently stands and reuses the current
     * isRefresh value.
     */
    Handler m_Hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4) {
                getList();
            }
        }
    };
}
