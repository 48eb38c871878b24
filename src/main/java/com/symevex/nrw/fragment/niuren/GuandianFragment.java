/*
 * Shows a paged, pull-to-refresh list of articles fetched from the topic endpoint with category
 * "2", built lazily once the fragment's view exists and it is visible. onCreateView inflates and
 * injects the view a single time, registers with EventBus and calls lazyLoad, whose checks guard
 * initArticle, where the list, adapters and listeners are set up. The page field is shared by the
 * refresh and load-more listeners and the response callback, which clears or appends items, flags
 * the end of data, or steps page back when the result is null. Like and unlike events are sent to
 * the server, and events of type 3 or 6 rebuild the list.
 */
package com.symevex.nrw.fragment.niuren;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.symevex.base.LibraryLazyFragment;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.me.ArticleActivity;
import com.symevex.nrw.adapter.NiuArticleAdapter;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.AddZanBean;
import com.symevex.nrw.bean.EventBusEntity;
import com.symevex.nrw.bean.EventBusZanEntity;
import com.symevex.nrw.bean.NRTopicBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.stringutils.CommonUtil;
import com.symevex.nrw.view.SharePreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 观点（随笔）
 */
public class GuandianFragment extends LibraryLazyFragment {

    /**
     * Injected by x.view().inject in onCreateView; null before the first inflation.
     */
    @ViewInject(R.id.lv_content)
    LRecyclerView lv_content;
    private LRecyclerViewAdapter lRecyclerViewAdapter1;
    NiuArticleAdapter mHomeArticleAdapter;

    protected boolean isPrepared;
    String uid;//用户id

    /**
     * Becomes true after the first initArticle so lazyLoad will not run it again; init called from
     * the refresh event ignores it.
     */
    protected boolean mHasLoadedOnce;


    /**
     * 1-based page of the most recent request; a value of 1 makes the callback replace the list
     * instead of appending.
     */
    int page = 1;
    int pagesize = 10;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, injection and EventBus registration happen only for the first view, since
        // EventBus throws when one subscriber registers twice.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_article, container, false);
            isPrepared = true;
            x.view().inject(this, mMainView);
            EventBus.getDefault().register(this);
            lazyLoad();
        }
        // The cached view can still belong to a previous container, and Android will not add a
        // view that already has a parent.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }
        return mMainView;
    }

    @Override
    protected void lazyLoad() {
        // Loads only when prepared, visible and not yet loaded; an early call returns and
        // onCreateView retries after setting isPrepared.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        if (isVisible) {
            init();
        }
    }

    private void init() {
        initData();
    }

    private void initData() {
        initArticle();
        mHasLoadedOnce = true;
    }

    private void initArticle() {
        uid = SharePreferenceUtils.getString(getActivity(), "userid", "");
        LinearLayoutManager ms = new LinearLayoutManager(getActivity());
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        lv_content.setLayoutManager(ms);
        mHomeArticleAdapter = new NiuArticleAdapter(getActivity());
        lRecyclerViewAdapter1 = new LRecyclerViewAdapter(mHomeArticleAdapter);
        lv_content.setFooterViewColor(R.color.darkgrey, R.color.darkgrey, R.color.white);
        lv_content.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        lv_content.setAdapter(lRecyclerViewAdapter1);

        lv_content.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;

                GetarticleList();
            }
        });

        lv_content.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {


                // Advanced before requesting; the callback moves it back if the response is null.
                page++;
                GetarticleList();

            }
        });

        lRecyclerViewAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                try {
                    Intent intent1 = new Intent(getActivity(), ArticleActivity.class);
                    // The position indexes the adapter's data list directly; any exception is
                    // caught and printed, leaving the tap without effect.
                    intent1.putExtra("ArticleID", mHomeArticleAdapter.getDataList().get(position).getId());
                    startActivity(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        GetarticleList();

        lv_content.refresh();
    }

    private void GetarticleList() {
        String nid = "";
        Intent _intent = getActivity().getIntent();
        if (_intent != null && _intent.hasExtra("nid")) {
            nid = _intent.getStringExtra("nid") + "";
        }
        // Page at request time: a reply whose page no longer matches, e.g. page 2 arriving after a
        // refresh reset page to 1, is ignored.
        final int requestPage = page;
        NrwHttpNetWork.gettopic(getActivity(), "2", page + "", pagesize + "", new IOnCallBack<NRTopicBean>() {
            @Override
            public void callBack(NRTopicBean resultBean, MyBaseProgressCallbackImpl<NRTopicBean> alert) {
                if (requestPage != page) {
                    return;
                }
                if (null != resultBean) {
                    try {

                        // On page 1 the list is replaced, later pages are appended; fewer than
                        // pagesize items, e.g. 4 of 10, means no more pages.
                        if (resultBean.getData() != null && resultBean.getData().size() > 0) {
                            lv_content.setVisibility(View.VISIBLE);
                            if(page==1){
                                mHomeArticleAdapter.clear();
                                mHomeArticleAdapter.addAll(resultBean.getData());
                            }else{
                                mHomeArticleAdapter.addAll(resultBean.getData());
                            }
                            if(resultBean.getData().size()<pagesize){
                                lv_content.setNoMore(true);
                            }
                        } else {
                            // An empty first page clears the list; an empty later page sets the
                            // no-more state.
                            if(page==1){
                                mHomeArticleAdapter.clear();
                            }else{
                                lv_content.setNoMore(true);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Passes this page's item count, 0 when data is null, to end the refresh or
                    // load-more indicator.
                    lv_content.refreshComplete(resultBean.getData()!=null?resultBean.getData().size():0);
                    lRecyclerViewAdapter1.notifyDataSetChanged();
                } else {
                    // A null result rolls back the load-more increment: page 4 fails, page returns
                    // to 3, the next load-more asks for 4 again. Page 1 is left as is.
                    if (page > 1) {
                        page--;
                    }
                    lv_content.refreshComplete(0);
                }
            }
        });
    }

    //点赞接口
    private void addZan(String wid) {
        NrwHttpNetWork.getaddZan(getActivity(), wid, new IOnCallBack<AddZanBean>() {
            @Override
            public void callBack(AddZanBean resultBean, MyBaseProgressCallbackImpl<AddZanBean> alert) {
                // Toast only when the server returns code 100.
                if (null != resultBean&&resultBean.getCode()==100) {
                    CommonUtil.showToast("点赞成功");
                }
            }
        });
    }

    private void delZan(String wid) {
        NrwHttpNetWork.getdelZan(getActivity(), wid, new IOnCallBack<AddZanBean>() {
            @Override
            public void callBack(AddZanBean resultBean, MyBaseProgressCallbackImpl<AddZanBean> alert) {
                // Also requires code 100 before showing the unlike toast.
                if (null != resultBean&&resultBean.getCode()==100) {
                    CommonUtil.showToast("取消点赞");
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Main(EventBusZanEntity Bean) {
        // Only the visible, resumed fragment handles the event, so other subscribed fragments do
        // not repeat the request; type 0 unlikes and type 1 likes the id in getValue.
        if (!isVisible || !isResumed()) {
            return;
        }
        if (Bean.getType() == 0) {
            //取消点赞
            delZan(Bean.getValue());
        } else if (Bean.getType() == 1) {
            //点赞
            addZan(Bean.getValue());
        }
    }


    //刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Main(EventBusEntity Bean) {
        // Types 6 and 3 each rerun init, building new adapters and reloading without the
        // visibility or mHasLoadedOnce checks.
        if (Bean.getType() == 6) {
            init();
        }

        if(Bean.getType() == 3){
            init();
        }

    }

}
