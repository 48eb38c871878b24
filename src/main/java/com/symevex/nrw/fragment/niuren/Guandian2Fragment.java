/*
 * Shows a paged, pull-to-refresh list of articles fetched from the topic endpoint with category
 * "1", loading it lazily the first time the fragment has its view and is visible. onCreateView
 * inflates and injects the view once, registers with EventBus and calls lazyLoad, which runs
 * initArticle to wire the layout manager, adapters and listeners. The shared page field drives
 * GetarticleList: refresh sets it to 1, load-more increments it, and the callback replaces or
 * appends items, marks the end of data, or steps page back on a null result. Like and unlike
 * events become network calls, and events of type 3 or 6 rebuild the list.
 */
package com.symevex.nrw.fragment.niuren;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 观点（随笔）
 */
public class Guandian2Fragment extends LibraryLazyFragment {

    /**
     * Filled by x.view().inject in onCreateView, so it is null until the view is first inflated.
     */
    @ViewInject(R.id.lv_content)
    LRecyclerView lv_content;
    private LRecyclerViewAdapter lRecyclerViewAdapter1;
    NiuArticleAdapter mHomeArticleAdapter;

    protected boolean isPrepared;
    String uid;//用户id

    /**
     * Set after the first initArticle so later lazyLoad calls do not rebuild the list; the
     * EventBusEntity handler calls init directly and skips this check.
     */
    protected boolean mHasLoadedOnce;

    ImageOptions imageOptions = new ImageOptions.Builder().setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY).setIgnoreGif(true).setFailureDrawableId(R.mipmap.caopan_top_icon).build();


    /**
     * Page number of the latest request, starting at 1; the response callback reads it to tell
     * first-page results from later ones.
     */
    int page=1;
    int pagesize=10;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused, so EventBus registration also runs once; EventBus
        // throws if the same subscriber registers twice.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_article, container, false);
            isPrepared = true;
            x.view().inject(this, mMainView);
            EventBus.getDefault().register(this);
            lazyLoad();
        }
        // A reused view may still be attached to its old container, and Android refuses to add a
        // view that already has a parent.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }
        return mMainView;
    }

    @Override
    protected void lazyLoad() {
        // All three must hold: a call made while visible but before onCreateView returns here, and
        // onCreateView calls lazyLoad again once prepared.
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
        uid = SharePreferenceUtils.getString(getActivity(), "userid", "0");
        LinearLayoutManager ms = new LinearLayoutManager(getActivity());
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        lv_content.setLayoutManager(ms);


        lv_content.setFooterViewColor(R.color.darkgrey, R.color.darkgrey, R.color.white);
        lv_content.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        mHomeArticleAdapter = new NiuArticleAdapter(getActivity());
        lRecyclerViewAdapter1 = new LRecyclerViewAdapter(mHomeArticleAdapter);
        lv_content.setAdapter(lRecyclerViewAdapter1);
        lv_content.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page=1;
                GetarticleList();
            }
        });

        lv_content.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; a null response steps it back.
                page++;
                GetarticleList();

            }
        });

        lRecyclerViewAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                try {
                    Intent intent1 = new Intent(getActivity(), ArticleActivity.class);
                    // The click position is used directly as an index into the adapter's data; any
                    // exception is caught and printed, so the tap does nothing.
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
        // Snapshot of page for this request: if a refresh resets page to 1 while page 2 is
        // loading, the page 2 reply no longer matches and is dropped.
        final int requestPage = page;
        NrwHttpNetWork.gettopic(getActivity(), "1", page + "", pagesize+"", new IOnCallBack<NRTopicBean>() {
            @Override
            public void callBack(NRTopicBean resultBean, MyBaseProgressCallbackImpl<NRTopicBean> alert) {
                if (requestPage != page) {
                    return;
                }
                if (null != resultBean) {

                    try {

                        // Page 1 replaces the list and later pages append; a page shorter than
                        // pagesize, e.g. 7 of 10, puts the footer in its end-of-data state.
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
                            // An empty first page empties the list; an empty later page marks the
                            // end of data.
                            if(page==1){
                                mHomeArticleAdapter.clear();
                            }else{
                                lv_content.setNoMore(true);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Ends the refresh or load-more state with this page's item count, 0 when data
                    // is null.
                    lv_content.refreshComplete(resultBean.getData()!=null?resultBean.getData().size():0);
                    lRecyclerViewAdapter1.notifyDataSetChanged();
                } else {
                    // A null result undoes a load-more so the next one asks again: page 3 fails,
                    // page returns to 2, the next load-more requests 3. Page 1 stays 1.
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
                // The success toast shows only for result code 100.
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
                // Shows the toast for any non-null result, whatever its code.
                if (null != resultBean) {
                    CommonUtil.showToast("取消点赞");
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Main(EventBusZanEntity Bean) {
        // Only a visible, resumed fragment acts, so other subscribed fragments do not send the
        // same request; type 0 unlikes and type 1 likes the id from getValue.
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
        // Types 6 and 3 both rerun init, creating new adapters and requesting data again,
        // regardless of visibility or mHasLoadedOnce.
        if (Bean.getType() == 6) {
            init();
        }
        if(Bean.getType() == 3){
            init();
        }

    }

}
