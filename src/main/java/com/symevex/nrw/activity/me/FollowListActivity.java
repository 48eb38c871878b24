/*
 * Lists the followed entries in a pull-to-refresh LRecyclerView and opens a NiurenActivity for a
 * tapped row. Each refresh resets page to 1 and fetches the list in one request with no paging
 * arguments, replacing the adapter contents. The load-more footer is then marked as having no
 * more. An EventBus message of type 5 removes one entry without refetching, and the back button
 * pops this activity through BaseActivityUtils.
 */
package com.symevex.nrw.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.activity.niuren.NiurenActivity;
import com.symevex.nrw.adapter.FollowListAdapter;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.EventBusEntity;
import com.symevex.nrw.bean.MyniupersonListBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.webstock.http.BaseActivityUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_followlist)
public class FollowListActivity extends BaseActivity {


    @ViewInject(R.id.lv_content)
    LRecyclerView lv_content;
    protected boolean mHasLoadedOnce;
    protected boolean isPrepared;
    FollowListAdapter followListAdapter;
    /**
     * page starts at 1 and the refresh listener only sets it back to 1, so each response takes the
     * clear-and-replace branch in GetarticleList.
     */
    int page = 1;
    int pagesize = 10;
    boolean isRefresh = true;

    Handler handler = new Handler();

    private LRecyclerViewAdapter lRecyclerViewAdapter1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initArticle();


    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Event(type = View.OnClickListener.class, value = {
            R.id.top_back,R.id.btn_login
    })
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.btn_login:

                break;
            case R.id.top_back:

                BaseActivityUtils.getInstance().popActivity(this);


                break;
        }
    }

    /**
     * Only type 5 is handled: its value goes to followListAdapter.remove, and the wrapping adapter
     * is notified so the list redraws on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Main(EventBusEntity bus) {

        if (bus.getType() == 5) {
            followListAdapter.remove(bus.getValue());
            lRecyclerViewAdapter1.notifyDataSetChanged();
        }
    }

    private void initArticle() {
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        //设置布局管理器
        lv_content.setLayoutManager(ms);
        //设置adapter
        followListAdapter = new FollowListAdapter(this);
        // The RecyclerView gets the LRecyclerViewAdapter wrapper around followListAdapter; data
        // changes go to followListAdapter, while change notifications go to the wrapper.
        lRecyclerViewAdapter1 = new LRecyclerViewAdapter(followListAdapter);
        lv_content.setAdapter(lRecyclerViewAdapter1);

        lv_content.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                GetarticleList();
            }
        });
       //设置item点击事件
        lRecyclerViewAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // An out-of-range position or missing entry only prints a stack trace instead of
                // crashing the activity.
                try {
                Intent intent = new Intent(FollowListActivity.this, NiurenActivity.class);
                    intent.putExtra("nid",followListAdapter.getDataList().get(position).getNid());
                    startActivity(intent);

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // Fetches the list directly, then puts the view into its refreshing state; every request
        // ends with refreshComplete in the callback.
        GetarticleList();
        lv_content.refresh();

    }

    /**
     * 获取关注的牛人列表
     */
    private void GetarticleList() {
        NrwHttpNetWork.getmyniuperson(FollowListActivity.this, new IOnCallBack<MyniupersonListBean>() {
            @Override
            public void callBack(MyniupersonListBean resultBean, MyBaseProgressCallbackImpl<MyniupersonListBean> alert) {
                if (null != resultBean) {
                    try {
                        // A non-empty response replaces the current rows, and an empty or null
                        // list on page 1 clears them, so old rows do not survive a refresh.
                        if (resultBean.getData() != null && resultBean.getData().size() > 0) {
                            lv_content.setVisibility(View.VISIBLE);
                            if (page == 1) {
                                followListAdapter.clear();
                                followListAdapter.addAll(resultBean.getData());
                            } else {
                                followListAdapter.addAll(resultBean.getData());
                            }
                            lv_content.setNoMore(true);
                        } else {

                            if (page == 1) {
                                followListAdapter.clear();
                                lv_content.setNoMore(true);
                            } else {
                                lv_content.setNoMore(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Reports the number of items received, for example 0 for a null list, and
                    // runs even after an exception above; the null-result branch reports 0 too, so
                    // each callback ends the refresh.
                    lv_content.refreshComplete(resultBean.getData()!=null?resultBean.getData().size():0);
                    lRecyclerViewAdapter1.notifyDataSetChanged();

                } else {
                    lv_content.refreshComplete(0);
                }
            }
        });
    }
}
