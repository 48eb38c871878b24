/*
 * Recommendation page that loads lazily and fills a card gallery, an article list, a two-column
 * course grid and a follower count from NrwHttpNetWork requests. These requests run on the first
 * visible load and again on every pull-to-refresh. Card and article callbacks store their data in
 * fields and post a message to the Handler, which updates the gallery or starts a live quote
 * request for one stock. The quote comes back through sshq(), which rewrites that article entry's
 * stock list with formatted prices. getVip() caches permission flags in shared preferences, and
 * Click() reads those flags to choose which web page and activity to open. EventBus events can
 * trigger a refresh or a permission check.
 */
package com.symevex.nrw.fragment.niuren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.symevex.base.LibraryLazyFragment;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.home.ADWebViewActivity;
import com.symevex.nrw.activity.home.JXWebViewActivity;
import com.symevex.nrw.activity.home.WebViewActivity;
import com.symevex.nrw.activity.me.ArticleActivity;
import com.symevex.nrw.adapter.TuijianArticleAdapter;
import com.symevex.nrw.adapter.TuijianCardViewAdapter;
import com.symevex.nrw.adapter.TuijianCourseAdapter;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.CourseBean;
import com.symevex.nrw.bean.EventBusEntity;
import com.symevex.nrw.bean.InvestNewBean;
import com.symevex.nrw.bean.JueJinSumBean;
import com.symevex.nrw.bean.ThemeGoldBean;
import com.symevex.nrw.bean.UserInfoBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.NoScrollviewGallery;
import com.symevex.nrw.view.SharePreferenceUtils;
import com.symevex.webstock.http.Network;
import com.symevex.webstock.stock.entity.StockHQBJEntity;
import com.symevex.webstock.stock.entity.StockSSHQEntity;
import com.symevex.webstock.stock.iinterf.ISSHQ;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 牛人列表推荐模块
 */

public class TuiJian2Fragment extends LibraryLazyFragment implements ISSHQ {

    /**
     * Theme card gallery; its adapter is attached only when Handler message 1 arrives, not when
     * the card section is set up.
     */
    @ViewInject(R.id.rv_cardview)
    NoScrollviewGallery rv_cardview;

    @ViewInject(R.id.rv_article)
    LRecyclerView rv_article;
    @ViewInject(R.id.rv_course)
    LRecyclerView rv_course;

    @ViewInject(R.id.prl_refresh)
    PtrClassicFrameLayout ptrClassicFrameLayout;

    @ViewInject(R.id.tv_follownum)
    TextView tv_follownum;
    @ViewInject(R.id.ll_nodata)
    LinearLayout ll_nodata;
    @ViewInject(R.id.ll_data)
    LinearLayout ll_data;
    @ViewInject(R.id.no_data_tips)
    RelativeLayout no_data_tips;


    /**
     * All three adapters are recreated on every refresh by the matching init method, so no adapter
     * instance outlives a refresh.
     */
    TuijianCardViewAdapter tuijianCardViewAdapter;
    TuijianArticleAdapter tuijianArticleAdapter;
    TuijianCourseAdapter tuijianCourseAdapter;

    /**
     * FIT_XY scaling for placeholder and image, memory cache on, GIFs ignored, and ic_banner shown
     * when a load fails.
     */
    ImageOptions imageOptions = new ImageOptions.Builder().setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY).setUseMemCache(true).setIgnoreGif(true).setFailureDrawableId(R.mipmap.ic_banner)
            .build();
    /**
     * Backing lists for the three sections; each init method replaces its list with a new empty
     * one, so a section stays empty after a refresh until its request answers with data.
     */
    List<ThemeGoldBean.DataBean> mThemeGoldBeanList;
    List<InvestNewBean.DataBean> mInvestNewBeanList;
    List<CourseBean.DataBean> mCourseBeanList;

    private LRecyclerViewAdapter lRecyclerViewAdapter1;
    private LRecyclerViewAdapter lRecyclerViewAdapter2;
    /**
     * Set once the view is inflated and injected; lazyLoad, onVisible and onResume test it so they
     * never touch views that have not been injected yet.
     */
    protected boolean isPrepared;
    protected boolean mHasLoadedOnce;

    /**
     * Created during field initialisation, so it binds to the looper of the thread that constructs
     * the fragment; message 1 means card data is ready and message 2 means article data is ready.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Refreshing the adapter and then setting it again on the gallery makes the
                // gallery show the list that getThemeGold just filled.
                tuijianCardViewAdapter.refersh(mThemeGoldBeanList);
                rv_cardview.setAdapter(tuijianCardViewAdapter);
                // Starts the gallery on its second card rather than its first.
                rv_cardview.setSelection(1);
                // Receiving card data is what switches the page from the no-data layout to the
                // data layout.
                ll_nodata.setVisibility(View.GONE);
                ll_data.setVisibility(View.VISIBLE);
                ptrClassicFrameLayout.refreshComplete();
            } else if (msg.what == 2) {
                // mStock is reset on every message, so a quote from a previous load is never
                // matched against a new article list.
                mStock = new InvestNewBean.DataBean.StokecodeBean();
                StringBuffer code = new StringBuffer();
                // A quote is requested only when exactly four articles came back and the fourth
                // one's label contains "淘个股"; any other count skips the request.
                if (mInvestNewBeanList.size() == 4 && mInvestNewBeanList.get(3).getA_label().contains("淘个股")) {
                    if (mInvestNewBeanList.get(3).getStokecode() != null && mInvestNewBeanList.get(3).getStokecode().size() != 0
                            && !mInvestNewBeanList.get(3).getStokecode().get(0).getDestcode().isEmpty()) {
                        mStock = mInvestNewBeanList.get(3).getStokecode().get(0);
                        // The prefix depends on the first digit: "600000" becomes "SH600000,"
                        // while "000001" becomes "sz000001,".
                        if (mStock.getDestcode().substring(0, 1).equals("6")) {
                            code.append("SH" + mStock.getDestcode() + ",");
                        } else {
                            code.append("sz" + mStock.getDestcode() + ",");
                        }
                    }
                    // code stays empty when the fourth entry has no stock code, and no request is
                    // sent in that case; the reply arrives in sshq().
                    if (!code.toString().isEmpty()) {
                        Network.getInstance().getSSHQ(code.toString(), TuiJian2Fragment.this, 0);
                    }
                }

            }
        }
    };
    /**
     * Stock from the fourth article whose live quote is pending; sshq() matches incoming quotes
     * against its destcode.
     */
    InvestNewBean.DataBean.StokecodeBean mStock;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated, injected and registered with EventBus only once; later calls
        // reuse the cached view.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_tuijian, container, false);
            x.view().inject(this, mMainView);
            EventBus.getDefault().register(this);

            // Must be set before lazyLoad(), otherwise lazyLoad returns at once and nothing loads.
            isPrepared = true;
            lazyLoad();
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }
        return mMainView;
    }


    /**
     * Starts with the no-data layout showing; Handler message 1 or getRecommend() switches to the
     * data layout.
     */
    private void init() {
        ll_nodata.setVisibility(View.VISIBLE);
        ll_data.setVisibility(View.GONE);

        initData();
        ptrClassicFrameLayout.autoRefresh(true);
        getVip();
        getFollowNum();

        initRvCardView();
        initArticle();
        initCourse();
        // Each pull-to-refresh repeats the same requests as init(), including rebuilding all three
        // sections.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The spinner is closed at once instead of waiting for the requests; message 1
                // closes it again when card data arrives.
                ptrClassicFrameLayout.refreshComplete();
                getVip();
                getFollowNum();
                initRvCardView();
                initArticle();
                initCourse();
            }
        });
    }

    @Override
    protected void lazyLoad() {

        // Loading happens only when the view is ready, the fragment is visible and mHasLoadedOnce
        // is false.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {

            return;
        }

        //填充各控件的数据
        if (isVisible) {
            init();
        }
    }

    private void initData() {
    }

    /**
     * Runs on the main thread: type 105 starts an automatic refresh, type 3 rechecks permissions,
     * and type 6 is accepted but does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Main(EventBusEntity bus) {
        if (bus.getType() == 6) {
        } else if (bus.getType() == 105) {
            ptrClassicFrameLayout.autoRefresh();
        } else if (bus.getType() == 3) {
            getVip();
        }
    }

    /**
     * Replaces the card list and adapter; the gallery keeps showing its previous adapter until
     * message 1 sets the new one.
     */
    private void initRvCardView() {
        mThemeGoldBeanList = new ArrayList<>();
        tuijianCardViewAdapter = new TuijianCardViewAdapter(getActivity());
        getThemeGold();
    }

    private void initArticle() {
        // Vertical scrolling is disabled through the layout manager, so the list does not scroll
        // on its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_article.setLayoutManager(linearLayoutManager);

        mInvestNewBeanList = new ArrayList<>();
        tuijianArticleAdapter = new TuijianArticleAdapter(getActivity());
        lRecyclerViewAdapter1 = new LRecyclerViewAdapter(tuijianArticleAdapter);
        rv_article.setAdapter(lRecyclerViewAdapter1);

        rv_article.setPullRefreshEnabled(false);
        rv_article.setLoadMoreEnabled(false);
        getinvestNew();

        lRecyclerViewAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ArticleActivity.class);
                // The id is read from the adapter's current list, which getinvestNew and sshq keep
                // replacing.
                intent.putExtra("ArticleID", tuijianArticleAdapter.getDataList().get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Same pattern as initArticle, with a two-column grid and a course list of up to the page size
     * asked for in getcourse.
     */
    private void initCourse() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_course.setLayoutManager(gridLayoutManager);

        mCourseBeanList = new ArrayList<>();
        tuijianCourseAdapter = new TuijianCourseAdapter(getActivity());
        getcourse();

        lRecyclerViewAdapter2 = new LRecyclerViewAdapter(tuijianCourseAdapter);
        rv_course.setAdapter(lRecyclerViewAdapter2);

        rv_course.setPullRefreshEnabled(false);
        rv_course.setLoadMoreEnabled(false);
        // 内容监听

        lRecyclerViewAdapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    CourseBean.DataBean dataBean = tuijianCourseAdapter.getDataList().get(position);
                    MobclickAgent.onEvent(getActivity(), "Detal-K");
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    String userid = SharePreferenceUtils.getString(getActivity(), "userid", "");
                    // The URL carries the course id, the course's nid and the stored userid, which
                    // is an empty string when none is saved; any exception, such as a bad
                    // position, is caught and only printed.
                    intent.putExtra("webviewurl", "http://h5.app.example/niu_video/course.html?kid=" + dataBean.getId() + "&nid=" + dataBean.getNid() + "&uid=" +userid);
                    intent.putExtra("nid", dataBean.getNid());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Triggers the list's own refresh once the adapter and click listener are in place.
        rv_course.refresh();
    }

    /**
     * After the first setup, every time the fragment becomes visible again it reloads through the
     * refresh handler.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        if (isPrepared) {
            ptrClassicFrameLayout.autoRefresh();
        }
    }

    /**
     * Also refreshes on resume, so returning from an opened activity reloads the page.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isPrepared) {
            ptrClassicFrameLayout.autoRefresh();
        }
    }

    /**
     * Public hook that shows the data layout without loading anything.
     */
    public void getRecommend() {
        ll_nodata.setVisibility(View.GONE);
        ll_data.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the three strategy images and the "more" link; the two permission flags come from
     * getVip().
     */
    @Event(value = {R.id.iv_wpjj, R.id.iv_ryzx, R.id.iv_zyxf, R.id.tv_more}, type = View.OnClickListener.class)
    private void Click(View v) {

        Intent intent;
        switch (v.getId()) {
            case R.id.tv_more:
                // Asks other EventBus subscribers to handle "more" by posting type 103; this class
                // does not handle 103 itself.
                EventBus.getDefault().post(new EventBusEntity(103));

                break;
            case R.id.iv_wpjj:
                String _wpjj = SharePreferenceUtils.getString(getActivity(), "WPJJ", "");
                String _tel = SharePreferenceUtils.getString(getActivity(), "telephone", "");

                // Three cases: WPJJ flag "1" opens the product page with the phone number;
                // otherwise a stored phone number opens the intro page with login=0; with no phone
                // number the intro page opens without that parameter.
                if (_wpjj.equals("1")) {
                    intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("adtitle", "尾盘狙击");
                    intent.putExtra("webviewurl", "http://h5.app.example/juji/index.html?tel=" + _tel);
                    startActivity(intent);
                } else if (!_tel.equals("") && !_wpjj.equals("1")) {
                    intent = new Intent(getActivity(), JXWebViewActivity.class);
                    MobclickAgent.onEvent(getActivity(), "QD-CLXC");
                    intent.putExtra("adtitle", "尾盘狙击");
                    intent.putExtra("webviewurl", "http://h5.app.example/apph/juji.html?login=0");
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), JXWebViewActivity.class);
                    MobclickAgent.onEvent(getActivity(), "QD-CLXC");
                    intent.putExtra("adtitle", "尾盘狙击");
                    intent.putExtra("webviewurl", "http://h5.app.example/apph/juji.html?");
                    startActivity(intent);
                }
                break;
            case R.id.iv_ryzx:
                String _ryzx = SharePreferenceUtils.getString(getActivity(), "RYZX", "");
                String uid = SharePreferenceUtils.getString(getActivity(), "userid", "");

                // Same three-way choice as the WPJJ case, keyed on the RYZX flag and the stored
                // userid instead of the phone number.
                if (_ryzx.equals("1")) {
                    intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("adtitle", "睿盈智选");
                    intent.putExtra("webviewurl", "http://h5.app.example/ruiying/index.html?uid=" + uid);
                    startActivity(intent);
                } else if (!uid.equals("") && !_ryzx.equals("1")) {
                    intent = new Intent(getActivity(), JXWebViewActivity.class);
                    MobclickAgent.onEvent(getActivity(), "QD-CLXC");
                    intent.putExtra("adtitle", "睿盈智选");
                    intent.putExtra("webviewurl", "http://h5.app.example/apph/ryzx.html?login=0");
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), JXWebViewActivity.class);
                    MobclickAgent.onEvent(getActivity(), "QD-CLXC");
                    intent.putExtra("adtitle", "睿盈智选");
                    intent.putExtra("webviewurl", "http://h5.app.example/apph/ryzx.html?");
                    startActivity(intent);
                }
                break;
            // Opens its page in ADWebViewActivity with no permission check.
            case R.id.iv_zyxf:
                intent = new Intent(getActivity(), ADWebViewActivity.class);
                MobclickAgent.onEvent(getActivity(), "QD-CLXC");
                intent.putExtra("adtitle", "智赢先锋");
                intent.putExtra("webviewurl", "http://h5.app.example/apph/zyxf.html");
                startActivity(intent);
                break;
        }

    }

    /**
     * Opens the article for the tapped card, using the field list that Handler message 1 gave to
     * the gallery; an index out of range is caught and only printed.
     */
    @Event(value = {R.id.rv_cardview}, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, final View view,
                             final int position, long id) {
        Intent intent;
        switch (parent.getId()) {
            case R.id.rv_cardview:
                try {
                    intent = new Intent(getActivity(), ArticleActivity.class);
                    intent.putExtra("ArticleID", mThemeGoldBeanList.get(position).getId());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Writes the count followed by "人关注中", for example 120 becomes "120人关注中"; a null result or
     * null data leaves the old text in place.
     */
    private void getFollowNum() {
        NrwHttpNetWork.getnJueJinSum(getActivity(), new IOnCallBack<JueJinSumBean>() {
            @Override
            public void callBack(JueJinSumBean resultBean, MyBaseProgressCallbackImpl<JueJinSumBean> alert) {
                if (resultBean != null) {
                    if (resultBean.getData() != null) {
                        tv_follownum.setText(resultBean.getData().getNum() + "人关注中");
                    }
                }
            }
        });

    }

    /**
     * The list is replaced only when at least one card came back; a null or empty reply sends no
     * message, so the page stays on the no-data layout after init.
     */
    private void getThemeGold() {
        NrwHttpNetWork.getthemeGold(getActivity(), "1", new IOnCallBack<ThemeGoldBean>() {
            @Override
            public void callBack(ThemeGoldBean resultBean, MyBaseProgressCallbackImpl<ThemeGoldBean> alert) {
                try {
                    if (resultBean != null) {
                        if (resultBean.getData() != null) {
                            if (resultBean.getData().size() > 0) {
                                mThemeGoldBeanList.clear();
                                mThemeGoldBeanList.addAll(resultBean.getData());
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Non-empty results replace the list and trigger the quote lookup through message 2.
     */
    private void getinvestNew() {
        NrwHttpNetWork.getinvestNew(getActivity(), "2", "12,13,14,15", new IOnCallBack<InvestNewBean>() {
            @Override
            public void callBack(InvestNewBean resultBean, MyBaseProgressCallbackImpl<InvestNewBean> alert) {
                if (resultBean != null) {
                    try {
                        if (resultBean.getData() != null) {
                            if (resultBean.getData().size() > 0) {
                                mInvestNewBeanList.clear();
                                mInvestNewBeanList.addAll(resultBean.getData());
                                tuijianArticleAdapter.setDataList(mInvestNewBeanList);
                                handler.sendEmptyMessage(2);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs for every non-null reply, even an empty one, so the list redraws
                    // whatever data the adapter already holds.
                    lRecyclerViewAdapter1.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Same flow as getinvestNew without the Handler; a non-empty reply replaces the grid data.
     */
    private void getcourse() {
        NrwHttpNetWork.getjinPincourse(getActivity(), "3", "1", "10", new IOnCallBack<CourseBean>() {
            @Override
            public void callBack(CourseBean resultBean, MyBaseProgressCallbackImpl<CourseBean> alert) {
                if (resultBean != null) {
                    try {
                        if (resultBean.getData() != null) {
                            if (resultBean.getData().size() > 0) {
                                mCourseBeanList.clear();
                                mCourseBeanList.addAll(resultBean.getData());
                                tuijianCourseAdapter.setDataList(mCourseBeanList);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    lRecyclerViewAdapter2.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Quote callback for the request sent from Handler message 2; it rewrites the fourth article's
     * stock list with display strings, and any failure is caught and printed.
     */
    @Override
    public void sshq(List<StockSSHQEntity> stockList) {
        try {
            if (stockList != null && stockList.size() > 0) {
                ArrayList<StockHQBJEntity> list = new ArrayList<>();

                Iterator<StockSSHQEntity> iter = stockList.iterator();
                while (iter.hasNext()) {
                    StockSSHQEntity sshq = iter.next();
                    // Only the first quote whose code equals mStock's destcode is kept, so list
                    // holds at most one entry; the entity is built with the fixed label "SH".
                    if (sshq.getM_szcode().equals(mStock.getDestcode())) {
                        list.add(new StockHQBJEntity("SH", mStock.getDestcode(), sshq));
                        break;
                    }
                }
                // The old stock entries are cleared even when no quote matched, which leaves that
                // article with an empty stock list.
                mInvestNewBeanList.get(3).getStokecode().clear();
                for (int j = 0; j < list.size(); j++) {
                    // Prices use two decimals in the default locale and the change gets a percent
                    // sign, so 12.3456, 12.1 and 1.5 become "12.35", "12.10" and "1.50%".
                    InvestNewBean.DataBean.StokecodeBean _mStock = new InvestNewBean.DataBean.StokecodeBean(mStock.getCodename(), mStock.getDestcode(), String.format("%.2f", list.get(j).getM_fNewPrice()), String.format("%.2f", list.get(j).getM_fLastClose()), String.format("%.2f", list.get(j).getM_zf()) + "%");
                    mInvestNewBeanList.get(3).getStokecode().add(_mStock);
                }
                tuijianArticleAdapter.setDataList(mInvestNewBeanList);
                lRecyclerViewAdapter1.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the request once WPJJ is already "1", so after that RYZX is no longer rechecked here.
     */
    private synchronized void getVip() {
        String _wpjj = SharePreferenceUtils.getString(getActivity(), "WPJJ", "");
        if (!_wpjj.equals("1")) {
            NrwHttpNetWork.getUseInfo(getActivity(), new IOnCallBack<UserInfoBean>() {
                @Override
                public void callBack(UserInfoBean userInfoBean, MyBaseProgressCallbackImpl<UserInfoBean> alert) {
                    if (userInfoBean != null) {
                        //权限：2 睿盈智选，8 尾盘狙击
                        for (int i = 0; i < userInfoBean.getData().getAuthorizeinfolist().size(); i++) {
                            if (userInfoBean.getData().getAuthorizeinfolist().get(i).getStrategyid() == 2) {
                                SharePreferenceUtils.putString(getActivity(), "RYZX", "1");
                            }
                        }
                        for (int i = 0; i < userInfoBean.getData().getAuthorizeinfolistv2().size(); i++) {
                            if (userInfoBean.getData().getAuthorizeinfolistv2().get(i).getStrategyid() == 8) {
                                SharePreferenceUtils.putString(getActivity(), "WPJJ", "1");
                            }
                        }
                    }
                }
            });
        }
    }
}
