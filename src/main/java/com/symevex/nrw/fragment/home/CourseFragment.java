/*
 * Shows a paged list of courses with pull-to-refresh and load-more, and opens a tapped course in
 * WebViewActivity. onCreateView inflates and injects the root view once, keeps it in mMainView,
 * then calls lazyLoad, which builds the list only when the fragment is prepared and visible and
 * has not loaded yet. initArticle wires the adapters and listeners and starts the first refresh.
 * Both refresh and load-more go through GetarticleList, which sends the shared page and pagesize
 * fields; its callback replaces or appends rows and ignores replies whose page no longer matches
 * the current page.
 */
package com.symevex.nrw.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.symevex.base.LibraryLazyFragment;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.home.WebViewActivity;
import com.symevex.nrw.adapter.HomeCourseAdapter;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.CourseBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.SharePreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CourseFragment extends LibraryLazyFragment {

    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setIgnoreGif(true)
            .setFailureDrawableId(R.mipmap.caopan_top_icon)
            .build();

    HomeCourseAdapter mHomeCourseAdapter;

    @ViewInject(R.id.lv_content)
    LRecyclerView lv_content;
    @ViewInject(R.id.empty_view)
    View empty_view;

    /**
     * One-based page number sent to the server: refresh resets it to 1, load-more increments it,
     * and a null reply for a later page rolls it back by one.
     */
    int page = 1;
    int pagesize = 10;

    protected boolean isPrepared;
    protected boolean mHasLoadedOnce;

    Handler handler = new Handler();
    private LRecyclerViewAdapter lRecyclerViewAdapter1;
    String redirectUrl;
    String adtitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only while mMainView is null keeps the same view tree and its injected fields
        // across repeated onCreateView calls, so lazyLoad runs from here only the first time.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_article, container, false);
            isPrepared = true;

            x.view().inject(this, mMainView);
            lazyLoad();
        }
        //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }

        return mMainView;
    }

    @Override
    protected void lazyLoad() {
        // isPrepared guarantees the injected views exist before init touches them, and
        // mHasLoadedOnce stops a second build when the fragment becomes visible again.
        if (isPrepared && isVisible && !mHasLoadedOnce && isVisible) {
            init();
        }
    }

    private void init() {
        initData();

    }

    private void initData() {
        initArticle();
        // Set after initArticle, which has already started the first refresh request.
        mHasLoadedOnce = true;
    }

    private void initArticle() {
        LinearLayoutManager ms = new LinearLayoutManager(getActivity());
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        lv_content.setLayoutManager(ms);
        mHomeCourseAdapter = new HomeCourseAdapter(getActivity());
        lRecyclerViewAdapter1 = new LRecyclerViewAdapter(mHomeCourseAdapter);
        lv_content.setAdapter(lRecyclerViewAdapter1);

        lv_content.setFooterViewColor(R.color.darkgrey, R.color.darkgrey, R.color.white);
        // The three hints show while loading, after setNoMore(true) marks the end, and after a
        // network failure, which the user can tap to retry.
        lv_content.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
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
                // Incremented before the request; the callback undoes it if the reply is null.
                page++;
                GetarticleList();
            }
        });

        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv_content.forceToRefresh();
            }
        });

        lRecyclerViewAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    MobclickAgent.onEvent(getActivity(), "Detal-K");
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    // position indexes the wrapped adapter's data list; any failure here, such as
                    // an out-of-range position, is caught and only logged.
                    CourseBean.DataBean dataBean = mHomeCourseAdapter.getDataList().get(position);
                    String userid = SharePreferenceUtils.getString(getActivity(), "userid", "");
                    // The query carries the course id, its nid and the saved user id, which is
                    // empty when none is stored.
                    intent.putExtra("webviewurl", "http://h5.videohost.example/niu_video/course.html?kid=" + dataBean.getId() + "&nid=" + dataBean.getNid() + "&uid=" + userid);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Triggers onRefresh, so the first load always requests page 1.
        lv_content.refresh();
    }

    @Event(type = AdapterView.OnItemClickListener.class, value = {R.id.lv_content})
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_content:


                break;
        }
    }


    private void GetarticleList() {
        Intent _intent = getActivity().getIntent();
        String nid;
        // Uses the host activity's "nid" extra when present and falls back to "1" otherwise.
        if (_intent != null && _intent.hasExtra("nid")) {
            nid = _intent.getStringExtra("nid");
        } else {
            nid = "1";
        }
        // Captured at send time so stale replies can be dropped: if a page 3 request is in flight
        // and a refresh sets page to 1, the late page 3 reply has requestPage 3 != 1 and is
        // ignored.
        final int requestPage = page;
        NrwHttpNetWork.getcourse(getActivity().getApplicationContext(), nid, page + "", pagesize + "", new IOnCallBack<CourseBean>() {
            @Override
            public void callBack(CourseBean courseBean, MyBaseProgressCallbackImpl<CourseBean> bean) {
                if (requestPage != page) {
                    return;
                }
                if (null != courseBean) {
                    try {
                        if (null != courseBean.getData() && courseBean.getData().size() > 0) {
                            lv_content.setVisibility(View.VISIBLE);
                            // Page 1 replaces the list; later pages append to it.
                            if (page == 1) {
                                mHomeCourseAdapter.clear();
                                mHomeCourseAdapter.setDataList(courseBean.getData());
                            } else {
                                mHomeCourseAdapter.addAll(courseBean.getData());
                            }
                            // A short page ends paging: 7 rows against a pagesize of 10 sets
                            // no-more.
                            if (courseBean.getData().size() < pagesize) {
                                lv_content.setNoMore(true);
                            }
                        } else {
                            // An empty first page shows empty_view, whose click forces a refresh;
                            // an empty later page only marks the end.
                            if (page == 1) {
                                lv_content.setEmptyView(empty_view);
                                mHomeCourseAdapter.clear();
                            } else {
                                lv_content.setNoMore(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The row count is passed on, or 0 when the data list is null.
                    lv_content.refreshComplete(courseBean.getData() != null ? courseBean.getData().size() : 0);
                    lRecyclerViewAdapter1.notifyDataSetChanged();
                } else {
                    // Undoes the load-more increment so the next load-more retries the same page:
                    // a failed page 3 sets page back to 2, and the next load-more requests 3
                    // again.
                    if (page > 1) {
                        page--;
                    }
                    lv_content.refreshComplete(0);
                }

            }
        });
    }
}
