/*
 * Shows a paged list of posts for the topic whose id arrives in the Intent, with pull-to-refresh
 * and load-more on the PtrClassicFrameLayout. The refresh and load-more listeners and the vote
 * callbacks all set pageIndex and isRefresh and then call getTopicList. Its callback reads those
 * two fields to decide whether to replace or append rows and whether to roll the page back. The
 * row adapter reports actions through the handler. For a logged-in user the handler dispatches to
 * doGood, doBad or a reload; otherwise it opens Login2Activity.
 */
package com.symevex.nrw.activity.niuren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.adapter.TopicTypeAdapter;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.CommonUpBean;
import com.symevex.nrw.bean.NRTopicBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.SharePreferenceUtils;
import com.symevex.webstock.http.BaseActivityUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_topic_list)
public class TopicListActivity extends BaseActivity {
    @ViewInject(R.id.lv_follow)
    ListView lv_follow;
    @ViewInject(R.id.prl_refresh)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @ViewInject(R.id.ll_nodata)
    LinearLayout ll_nodata;

    /**
     * Page size sent with each request, and also the "more pages" test: a page holding fewer than
     * 10 items tells the footer that nothing follows.
     */
    int pageSize = 10;
    /**
     * One-based page number: reset to 1 on refresh, raised before a load-more request and lowered
     * again if that request returns no data.
     */
    int pageIndex = 1;
    TopicTypeAdapter<NRTopicBean.DataBean> rowsTopicTypeAdapter;
    ArrayList<NRTopicBean.DataBean> rowsArrayList;
    String topicId;// 专题id
    String categoryid;// 分类id
    @ViewInject(R.id.category_txt)
    TextView category_txt;
    /**
     * Read inside the request callback: true clears the list before adding the page, false appends
     * the page to what is already shown.
     */
    boolean isRefresh = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // topicId selects the list to fetch, while categoryid is only sent with up and down votes.
        topicId = getIntent().getStringExtra("topicId");
        categoryid = getIntent().getStringExtra("categoryid");
        String name = getIntent().getStringExtra("name");
        category_txt.setText(name);

        rowsArrayList = new ArrayList<>();
        // The adapter gets the handler so that taps inside a row come back here as messages rather
        // than as direct calls.
        rowsTopicTypeAdapter = new TopicTypeAdapter<>(TopicListActivity.this, handler);
        lv_follow.setAdapter(rowsTopicTypeAdapter);

        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.autoRefresh(true);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // State is set before the request because the asynchronous callback reads these
                // fields when the response arrives.
                isRefresh = true;
                pageIndex = 1;
                getTopicList();
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isRefresh = false;
                // Example: after page 1 is shown this asks for page 2; if page 2 comes back null
                // the callback returns pageIndex to 1.
                pageIndex++;
                getTopicList();
            }
        });

        // Requests page 1 with isRefresh still at its initial true, so the first response replaces
        // the empty list.
        getTopicList();
    }

    /**
     * xUtils binds this method to clicks on top_back; the activity is handed to
     * BaseActivityUtils.popActivity instead of calling finish directly.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.top_back})
    private void Click(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                BaseActivityUtils.getInstance().popActivity(this);
                break;
        }
    }

    /**
     * Loads a page of the topic's posts and ends the refresh or load-more indicator, so every load
     * path must go through here.
     */
    public void getTopicList() {
        NrwHttpNetWork.getlabelinfo(this, topicId, pageIndex + "", pageSize + "", new IOnCallBack<NRTopicBean>() {
            @Override
            public void callBack(NRTopicBean result, MyBaseProgressCallbackImpl<NRTopicBean> alert) {
                // With data: clear on refresh, append the page, push the whole list to the adapter
                // and show ll_nodata only when the list ends up empty. Example: 10 items gives
                // loadMoreComplete(true), so more can load; 7 items gives false.
                if (result != null && result.getData() != null) {
                    if (isRefresh) {
                        rowsArrayList.clear();
                    }
                    rowsArrayList.addAll(result.getData());
                    rowsTopicTypeAdapter.refersh(rowsArrayList);
                    ll_nodata.setVisibility(rowsArrayList.isEmpty() ? View.VISIBLE : View.GONE);
                    ptrClassicFrameLayout.loadMoreComplete(result.getData().size() >= pageSize);
                } else if (!isRefresh) {
                    pageIndex--;
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                // Reached on every path, so the pull-down header is released whether or not the
                // request returned data.
                ptrClassicFrameLayout.refreshComplete();
            }
        });
    }



    /**
     * 踩
     */
    public void doBad(String id){

        // Sends a down vote with the fixed type "1", the category id and the post id; a non-null
        // reply reloads from page 1 so the new counts replace the list.
        NrwHttpNetWork.commonDown(getApplicationContext(), "1", categoryid, id, new IOnCallBack<CommonUpBean>() {
            @Override
            public void callBack(CommonUpBean commonUpBean, MyBaseProgressCallbackImpl<CommonUpBean> alert) {
                if(commonUpBean!=null){
                    isRefresh = true;
                    pageIndex = 1;
                    getTopicList();
                }
            }
        });
    }

    /**
     * 赞
     */
    public void doGood(String id){

        // Same flow as doBad but through commonUp; any non-null reply triggers a full reload from
        // page 1.
        NrwHttpNetWork.commonUp(getApplicationContext(), "1", categoryid, id, new IOnCallBack<CommonUpBean>() {
            @Override
            public void callBack(CommonUpBean commonUpBean, MyBaseProgressCallbackImpl<CommonUpBean> alert) {
                if(commonUpBean!=null){
                    isRefresh = true;
                    pageIndex = 1;
                    getTopicList();
                }
            }
        });
    }

    /**
     * 帖子赞，踩
     */
    String id;
    /**
     * Created with the no-argument constructor, so messages run on the thread that builds the
     * activity. The login flag is checked first: when it is false, every message opens
     * Login2Activity and no action runs. msg.obj must be non-null for codes 1 and 2, since its
     * toString gives the post id.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(SharePreferenceUtils.getBoolean(getApplicationContext(), "login", false)) {
                if(msg.what==1){
                    id = msg.obj.toString();
                    doGood(id);
                }
                if(msg.what==2){
                    id = msg.obj.toString();
                    doBad(id);
                }if(msg.what==4){
                    isRefresh = true;
                    pageIndex = 1;
                    getTopicList();
                }
            }
            else{
                Intent intent = new Intent(getApplicationContext(), Login2Activity.class);
                startActivity(intent);
            }
        }
    };
}
