/*
 * Shows a paged, pull-to-refresh list of articles and opens ArticleActivity for a tapped item. On
 * the first visible load it sets up the list and triggers a refresh. Refresh resets page to 1 and
 * load-more advances it; GetarticleList then requests that page, filtered by the host activity's
 * nid extra, and replaces or appends adapter rows. Like events from the EventBus call the add or
 * remove endpoint and show a toast on success.
 */
package com.symevex.nrw.fragment.home;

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
import com.symevex.nrw.adapter.HomeArticleAdapter;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.AddZanBean;
import com.symevex.nrw.bean.ArticleBean;
import com.symevex.nrw.bean.EventBusZanEntity;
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

public class ArticleFragment extends LibraryLazyFragment {
    @ViewInject(R.id.lv_content)
    LRecyclerView lv_content;
    @ViewInject(R.id.empty_view)
    View empty_view;
    protected boolean isPrepared;
    protected boolean mHasLoadedOnce;
    String uid;
    HomeArticleAdapter mHomeArticleAdapter;
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY).setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setIgnoreGif(true).setFailureDrawableId(R.mipmap.caopan_top_icon)
            .build();
    private LRecyclerViewAdapter lRecyclerViewAdapter1;
    int page = 1;
    int pagesize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, injection and EventBus registration happen once per cached view, so the
        // subscriber is not registered twice when the view is reused.
        if (null == mMainView) {

            mMainView = inflater.inflate(R.layout.fragment_article, container, false);
            isPrepared = true;
            //注入控件
            x.view().inject(this, mMainView);
            EventBus.getDefault().register(this);
            lazyLoad();

        }
        ViewGroup vp = (ViewGroup) mMainView.getParent();
        if (vp != null) vp.removeView(mMainView);
        return mMainView;
    }

    @Override
    protected void lazyLoad() {
        // Loads only after the view exists, while the fragment is visible, and before the first
        // load has run.
        if (isPrepared && isVisible && !mHasLoadedOnce && isVisible) {
            init();
        }
    }

    private void init() {
        // Reads the stored user id, falling back to an empty string when none is stored.
        uid = SharePreferenceUtils.getString(getActivity(), "userid", "");
        initData();

    }

    private void initData() {
        initArticle();


        // Marked done right after setup, before any response arrives, so later visibility changes
        // don't rebuild the list even if the first request fails.
        mHasLoadedOnce = true;

    }

    /**
     * Main-thread subscriber: type 0 removes a like and type 1 adds one, for the id in getValue();
     * other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Main(EventBusZanEntity bus) {
        if (bus.getType() == 0) {
            delZan(bus.getValue());

        } else if (bus.getType() == 1) {
            addZan(bus.getValue());

        }


    }


    private void initArticle() {
        LinearLayoutManager ms = new LinearLayoutManager(getActivity());
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        lv_content.setLayoutManager(ms);
        mHomeArticleAdapter = new HomeArticleAdapter(getActivity());
        lRecyclerViewAdapter1 = new LRecyclerViewAdapter(mHomeArticleAdapter);
        lv_content.setAdapter(lRecyclerViewAdapter1);

        //设置底部加载颜色
        lv_content.setFooterViewColor(R.color.darkgrey, R.color.darkgrey, R.color.white);
        //设置底部加载文字提示
        lv_content.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        // Pull-to-refresh always restarts at page 1, which makes the response replace the list.
        lv_content.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                GetarticleList();
            }
        });
        // The page number is raised before the request; GetarticleList lowers it again if the
        // response is null.
        lv_content.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;

                GetarticleList();

            }
        });

        // Tapping the empty view starts a new refresh, which loads page 1 again.
        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv_content.refresh();
            }
        });
        lRecyclerViewAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is used directly as an index into the adapter's data, and any
                // failure to open the article is caught and logged.
                try {
                    Intent intent1 = new Intent(getActivity(), ArticleActivity.class);
                    intent1.putExtra("ArticleID", mHomeArticleAdapter.getDataList().get(position).getId());
                    startActivity(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Starts the first load through the list's refresh, which runs the refresh listener above.
        lv_content.refresh();

    }

    /**
     * Requests the current page using the nid extra from the host activity's intent, or an empty
     * nid when there is none.
     */
    private void GetarticleList() {
        String nid = "";
        Intent _intent = getActivity().getIntent();
        if (_intent != null && _intent.hasExtra("nid")) {
            nid = _intent.getStringExtra("nid");
        }


        // Captures the page so each response can be matched to its request. For example, if the
        // user refreshes to page 1 while page 3 is loading, the page-3 response sees page 1 and is
        // dropped.
        final int requestPage = page;
        NrwHttpNetWork.getarticle(getActivity(), nid, "" + page, "" + pagesize, new IOnCallBack<ArticleBean>() {
            @Override
            public void callBack(ArticleBean resultBean, MyBaseProgressCallbackImpl<ArticleBean> alert) {
                if (requestPage != page) {
                    return;
                }
                if (resultBean != null) {

                    try {
                        if (resultBean.getData() != null && resultBean.getData().size() > 0) {
                            lv_content.setVisibility(View.VISIBLE);
                            // Page 1 replaces the rows, and later pages append to them.
                            if (page == 1) {
                                mHomeArticleAdapter.clear();
                                mHomeArticleAdapter.addAll(resultBean.getData());
                            } else {
                                mHomeArticleAdapter.addAll(resultBean.getData());
                            }
                            // A short page ends paging: with pagesize 10, receiving 7 rows sets
                            // no-more, while exactly 10 leaves load-more open.
                            if (resultBean.getData().size() < pagesize) {
                                lv_content.setNoMore(true);
                            }
                        } else {
                            // An empty first page clears the rows and shows empty_view, while an
                            // empty later page just ends paging.
                            if (page == 1) {
                                lv_content.setEmptyView(empty_view);
                                mHomeArticleAdapter.clear();


                            } else {
                                lv_content.setNoMore(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reports how many rows arrived, or 0 when data is null.
                    lv_content.refreshComplete(resultBean.getData() != null ? resultBean.getData().size() : 0);
                    lRecyclerViewAdapter1.notifyDataSetChanged();
                } else {
                    // On a null response, a load-more increment is undone so the retry asks for
                    // the same page. For example, page 3 fails, page goes back to 2, and the next
                    // load-more requests 3 again.
                    if (page > 1) {
                        page--;
                    }
                    lv_content.refreshComplete(pagesize);
                }
            }
        });
    }


    /**
     * Sends a like for the article id and shows a toast only when the server returns code 100; any
     * other result is silent.
     */
    private void addZan(String wid) {
        NrwHttpNetWork.getaddZan(getActivity(), wid, new IOnCallBack<AddZanBean>() {
            @Override
            public void callBack(AddZanBean resultBean, MyBaseProgressCallbackImpl<AddZanBean> alert) {
                if (resultBean != null && resultBean.getCode() == 100) {
                    CommonUtil.showToast("点赞成功");
                }
            }
        });

    }

    /**
     * Works like addZan but removes the like, again showing a toast only on code 100.
     */
    private void delZan(String wid) {
        NrwHttpNetWork.getdelZan(getActivity(), wid, new IOnCallBack<AddZanBean>() {
            @Override
            public void callBack(AddZanBean resultBean, MyBaseProgressCallbackImpl<AddZanBean> alert) {
                if (resultBean != null && resultBean.getCode() == 100) {
                    CommonUtil.showToast("取消点赞");
                }
            }
        });

    }


}
