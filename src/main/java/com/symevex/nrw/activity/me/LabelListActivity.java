/*
 * Shows the articles filed under one label as a paged, vertically scrolling list, and passes like
 * and unlike events on to the server. onCreate reads the label's id and title from the launching
 * intent, then initArticle sets up the list and sends the first request. Pull-to-refresh resets
 * the shared page counter to 1 and load-more advances it. Both go through GetarticleList, whose
 * callback either replaces or appends the adapter data depending on that counter.
 * EventBusZanEntity events arrive on the main thread and call addZan or delZan according to their
 * type.
 */
package com.symevex.nrw.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.adapter.NiuArticleAdapter;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.AddZanBean;
import com.symevex.nrw.bean.EventBusZanEntity;
import com.symevex.nrw.bean.NRTopicBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.stringutils.CommonUtil;
import com.symevex.nrw.view.SharePreferenceUtils;
import com.symevex.webstock.http.BaseActivityUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_labellist)
public class LabelListActivity extends BaseActivity {
    @ViewInject(R.id.nr_rank_txt)
    TextView nr_rank_txt;
    @ViewInject(R.id.lv_content)
    LRecyclerView lv_content;
    @ViewInject(R.id.empty_view)
    View empty_view;
    NiuArticleAdapter mHomeArticleAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter1;
    String id;
    String labelName;
    String uid;
    /**
     * Page counter shared by refresh, load-more and the request callback. Pages count from 1.
     */
    int page = 1; // 页数
    int pagesize = 10; // 每页添加几条
    boolean isRefresh = true;// 是否在刷新
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields and @Event handlers. It has to run before nr_rank_txt is
        // used below, or that field is still null.
        x.view().inject(this);
        Intent _intent=getIntent();
        // If the extra is absent, id is null, and because it is later concatenated with "" it is
        // sent to the server as the text "null".
        id=_intent.getStringExtra("LabelID");
        labelName=_intent.getStringExtra("LabelTitle");
        nr_rank_txt.setText(labelName);
        init();
    }
    @Event(value = {
            R.id.top_back
    }, type = View.OnClickListener.class)
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                // 返回
                BaseActivityUtils.getInstance().popActivity(this);
                break;
        }
    }
    private void init() {
        initData();
    }
    /*****************************************
     * 數據
     *******************************************************/
    private void initData() {
        initArticle();
    }
    private void initArticle() {
        uid= SharePreferenceUtils.getString(this,"userid","");
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        lv_content.setLayoutManager(ms);
        mHomeArticleAdapter = new NiuArticleAdapter(this);
        lRecyclerViewAdapter1 = new LRecyclerViewAdapter(mHomeArticleAdapter);
        lv_content.setAdapter(lRecyclerViewAdapter1);
        lv_content.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh always restarts from the first page, so the callback clears the
                // adapter before adding data.
                page = 1;
                GetarticleList();
            }
        });

        lv_content.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The page number is raised before the request and is lowered again only if the
                // request fails.
                page++;
                GetarticleList();
            }
        });
        // 空数据
        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view retries by starting a refresh.
                lv_content.refresh();
            }
        });
        lRecyclerViewAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    Intent intent = new Intent(LabelListActivity.this, ArticleActivity.class);
                    // position indexes the adapter's data list. If it is out of range, the
                    // exception is caught below and no article opens.
                    intent.putExtra("ArticleID", mHomeArticleAdapter.getDataList().get(position).getId());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Requests the first page straight away, since page is still 1 here.
        GetarticleList();
        lv_content.refresh();
    }

    private void GetarticleList() {
        // Records which page this request was for, so the callback can tell whether the counter
        // moved while the request was in flight.
        final int requestPage = page;
        NrwHttpNetWork.getlabelinfo(this, id +"" , page + "", pagesize + "", new IOnCallBack<NRTopicBean>() {
            @Override
            public void callBack(NRTopicBean resultBean, MyBaseProgressCallbackImpl<NRTopicBean> alert) {
                // Drops stale replies. For example, page 2 is loading when the user pulls to
                // refresh, so page becomes 1. The late page-2 reply (requestPage 2) is then
                // ignored instead of being appended to the fresh first page.
                if (requestPage != page) {
                    return;
                }
                if (resultBean != null) {
                    try {
                        if (resultBean.getData() != null&&resultBean.getData().size()>0) {
                            lv_content.setVisibility(View.VISIBLE);
                            // On the first page the old items are cleared first, so a refresh
                            // replaces the list rather than growing it.
                            if (page == 1) {
                                mHomeArticleAdapter.clear();
                                mHomeArticleAdapter.addAll(resultBean.getData());
                            } else {
                                mHomeArticleAdapter.addAll(resultBean.getData());
                            }
                            // A short page marks the end. With pagesize 10, a third page that
                            // returns 4 items is appended and load-more is switched off.
                            if (resultBean.getData().size() < pagesize) {
                                lv_content.setNoMore(true);
                            }
                        }else{
                            // Empty or null data on the first page shows the empty view. On a
                            // later page it only ends load-more.
                            if (page == 1) {
                                lv_content.setEmptyView(empty_view);
                            }else {
                                lv_content.setNoMore(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reports how many items arrived, or 0 when data is null, so the list can end
                    // its refresh or load-more indicator.
                    lv_content.refreshComplete(resultBean.getData() == null ? 0 : resultBean.getData().size());
                    lRecyclerViewAdapter1.notifyDataSetChanged();
                } else {
                    // A null result leaves the list untouched, steps a load-more page back and
                    // ends the loading state.
                    if (page > 1) {
                        page--;
                    }
                    lv_content.refreshComplete(pagesize);
                }
            }
        });
    }
  /*************************
   *点赞数接口
   ********************************************/
  private void addZan(String wid){
      NrwHttpNetWork.getaddZan(this, wid, new IOnCallBack<AddZanBean>() {
          @Override
          public void callBack(AddZanBean resultBean, MyBaseProgressCallbackImpl<AddZanBean> alert) {
              // Only a response code of 100 counts as success and shows a toast. Other codes and a
              // null result pass silently.
              if (resultBean!=null&&resultBean.getCode()==100){
                  CommonUtil.showToast("点赞成功");
              }
          }
      });
  }
    private void delZan(String wid){
        NrwHttpNetWork.getdelZan(this, wid, new IOnCallBack<AddZanBean>() {
            @Override
            public void callBack(AddZanBean resultBean, MyBaseProgressCallbackImpl<AddZanBean> alert) {
                // Same rule as addZan: only code 100 shows the unlike toast.
                if (resultBean!=null&&resultBean.getCode()==100){
                    CommonUtil.showToast("取消点赞");
                }
            }
        });
    }
    /**
     * Delivered on the main thread. Type 0 unlikes, type 1 likes, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Main(EventBusZanEntity bus){
        if (bus.getType()==0){
            delZan(bus.getValue());
        }else if (bus.getType()==1) {
            addZan(bus.getValue());
        }
    }
}
