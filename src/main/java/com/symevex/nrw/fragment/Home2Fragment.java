/*
 * Builds a home screen whose sections fill in through a chain of network requests, started on the
 * first visible load and again on every resume. getHomePage2 opens a progress dialog and fetches
 * the home page. That callback, and each later one, moves the chain forward by posting a step
 * number to handler, in this order: home page (1), server address, then time news and today's
 * stocks (2), live marquee (4), hot headlines (5), recommended people (6) and token refresh (7).
 * The stock codes go to a quote service, whose answer arrives in sshq; sshq fills in prices and
 * closes the dialog. The activity feed in lv_dt pages on its own through refresh and load-more
 * listeners. Click handlers, bound through xUtils @Event annotations, open web views or other
 * activities, or switch MainActivity's pager and post an EventBus event.
 */
package com.symevex.nrw.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.symevex.base.LibraryLazyFragment;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.MainActivity;
import com.symevex.nrw.activity.home.ADWebViewActivity;
import com.symevex.nrw.activity.home.JRXGWebViewActivity;
import com.symevex.nrw.activity.home.WebViewActivity;
import com.symevex.nrw.activity.home.XNZBJWebViewActivity;
import com.symevex.nrw.activity.home.ZaocanDetailActivity;
import com.symevex.nrw.activity.home.ZhiBoListActivity;
import com.symevex.nrw.activity.niuren.NiuRenRank2Activity;
import com.symevex.nrw.activity.niuren.NiuRenRank3Activity;
import com.symevex.nrw.activity.niuren.NiuRenRankActivity;
import com.symevex.nrw.activity.niuren.NiurenActivity;
import com.symevex.nrw.adapter.FindNiurenListAdapter;
import com.symevex.nrw.adapter.GszjAdapter;
import com.symevex.nrw.adapter.HomeDontaiAdapter;
import com.symevex.nrw.adapter.NiuRenDongTaiListAdapter;
import com.symevex.nrw.adapter.RankAdapter;
import com.symevex.nrw.adapter.TodayStockListAdapter;
import com.symevex.nrw.adapter.TouTiaoHotListAdapter;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.EventBusEntity;
import com.symevex.nrw.bean.FindNiurenListBean;
import com.symevex.nrw.bean.GszjResult;
import com.symevex.nrw.bean.HomePageBean;
import com.symevex.nrw.bean.NiuRenDongTaiListBean;
import com.symevex.nrw.bean.NiuRenZhenGuListBean;
import com.symevex.nrw.bean.RankResult;
import com.symevex.nrw.bean.ServeripBean;
import com.symevex.nrw.bean.TimeNewsListBean;
import com.symevex.nrw.bean.TodayStockList2Bean;
import com.symevex.nrw.bean.TodayStockListBean;
import com.symevex.nrw.bean.TokenBean;
import com.symevex.nrw.bean.TouTiaoDetailBean;
import com.symevex.nrw.bean.TouTiaoHotListBean;
import com.symevex.nrw.bean.XnliveListBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.service.MsgPublishPushService;
import com.symevex.nrw.stringutils.CommonUtil;
import com.symevex.nrw.view.CustomDialog;
import com.symevex.nrw.view.GlideImageLoader;
import com.symevex.nrw.view.ProgressDialogManager;
import com.symevex.nrw.view.SharePreferenceUtils;
import com.symevex.nrw.view.marqueeView.MarqueeView;
import com.symevex.view.LibraryNoScrollGridView;
import com.symevex.webstock.http.BaseActivityUtils;
import com.symevex.webstock.http.Network;
import com.symevex.webstock.stock.entity.StockHQBJEntity;
import com.symevex.webstock.stock.entity.StockSSHQEntity;
import com.symevex.webstock.stock.iinterf.ISSHQ;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Acts as the banner click listener through OnBannerListener and as the quote receiver through
 * ISSHQ. That is why setmBanner passes this fragment to the banner and GetTodayStockList passes it
 * to Network.getSSHQ.
 */
public class Home2Fragment extends LibraryLazyFragment implements OnBannerListener, ISSHQ{
    int pageSize=10;
    /**
     * Page number sent to GetFindNiurenList. It starts at 1, and only the tv_change click moves
     * it, wrapping back to 1 after 5.
     */
    int pageIndex=1;
    GszjAdapter gszjAdapter;
    ArrayList<GszjResult> gszjResultList;
    RankAdapter rankAdapter;
    ArrayList<RankResult> rankResultList;
    @ViewInject(R.id.btn_deep)
    Button btn_deep;
    @ViewInject(R.id.btn_online)
    Button btn_online;
    @ViewInject(R.id.btn_operate)
    Button btn_operate;
    @ViewInject(R.id.btn_receive)
    Button btn_receive;
    @ViewInject(R.id.lv_jrxg)
    ListView lv_jrxg;
    /**
     * todayStockList keeps the rows as the server returned them. todayStockList2 holds what the
     * adapter shows: one row per stock in the same order, with prices as formatted strings. sshq
     * relies on this shared order when it rebuilds the displayed rows.
     */
    ArrayList<TodayStockListBean.DataBean.ListBean> todayStockList;
    ArrayList<TodayStockList2Bean> todayStockList2;
    TodayStockListAdapter<TodayStockList2Bean> todayStockListAdapter;
    @ViewInject(R.id.lv_hotlive)
    ListView lv_hotlive;
    ArrayList<TouTiaoHotListBean.DataBean.ListBean> touTiaoHotList;
    TouTiaoHotListAdapter<TouTiaoHotListBean.DataBean.ListBean> touTiaoHotListAdapter;
    ArrayList<FindNiurenListBean.DataBean.ListBean> findNiurenList;
    FindNiurenListAdapter<FindNiurenListBean.DataBean.ListBean> findNiurenListAdapter;
    @ViewInject(R.id.gv_nr)
    LibraryNoScrollGridView gv_nr;
    @ViewInject(R.id.rv_rank)
    RecyclerView rv_rank;
    @ViewInject(R.id.rv_gszj)
    RecyclerView rv_gszj;
    @ViewInject(R.id.banner)
    Banner mBanner;
    ProgressDialogManager mProgressDialogManager;
    boolean isRefresh=false;
    boolean isFinish=false;
    private List<SpannableString> titleList;
    private List<SpannableString> timeList;
    @ViewInject(R.id.mqv_zbj)
    MarqueeView mqv_zbj;
    private boolean isFailed=true;
    TimeNewsListBean mTimeNewsListBean;
    HomePageBean mHomePageBean;
    List<HomePageBean.DataBean.BannerBean> bannerList;
    ServeripBean mServeripBean;
    String id;

    /**
     * Paired by index with rankStrs: entry i of each array makes rank card i in iniView. iniView
     * reads indexes 0 to 3, so both arrays need at least four entries.
     */
    private Integer[] imageInteger = new Integer[]{
            R.mipmap.bg_rank1,
            R.mipmap.bg_rank2,
            R.mipmap.bg_rank3,
            R.mipmap.bg_rank4, };
    /**
     * Paired by index with gszjStrs in the same way for the four cards of rv_gszj. A card's text
     * is the name passed on when that card is clicked.
     */
    private Integer[] gszjImageInteger = new Integer[]{
            R.mipmap.js_0yq,
            R.mipmap.js_1cw,
            R.mipmap.js_2gjj,
            R.mipmap.js_3hzy, };
    private String[] rankStrs = new String[]{
            "投资达人",
            "本周人气",
            "粉丝最多",
            "股评高手" };
    private String[] gszjStrs = new String[]{
            "张明",
            "李华",
            "王芳",
            "赵磊" };
    /**
     * isPrepared becomes true once the view is inflated and injected, and mHasLoadedOnce becomes
     * true at the end of iniView. lazyLoad proceeds only while the first is set and the second is
     * still clear.
     */
    protected boolean isPrepared;
    protected boolean mHasLoadedOnce;
    @ViewInject(R.id.sv_home)
    NestedScrollView sv_home;
    @ViewInject(R.id.tv_stockcode1)
    TextView tv_stockcode1;
    @ViewInject(R.id.tv_advice1)
    TextView tv_advice1;
    @ViewInject(R.id.tv_advice2)
    TextView tv_advice2;
    @ViewInject(R.id.tv_stockcode2)
    TextView tv_stockcode2;
    @ViewInject(R.id.tv_more)
    TextView tv_more;
    @ViewInject(R.id.tv_change)
    TextView tv_change;
    @ViewInject(R.id.tv_gszc)
    TextView tv_gszc;
    @ViewInject(R.id.tv_ywqz)
    TextView tv_ywqz;
    @ViewInject(R.id.tv_scts)
    TextView tv_scts;
    @ViewInject(R.id.iv_zbz)
    ImageView iv_zbz;
    @ViewInject(R.id.ll_hotlive)
    LinearLayout ll_hotlive;
    @ViewInject(R.id.iv_gszj)
    ImageView iv_gszj;
    @ViewInject(R.id.iv_jpkc)
    ImageView iv_jpkc;
    //牛人动态数据
    int page=1;
    NiuRenDongTaiListAdapter<NiuRenDongTaiListBean.DataBean> niuRenDongTaiListAdapter;
    //recyclerview
    HomeDontaiAdapter mHomeDontaiAdapter;
    /**
     * Wraps mHomeDontaiAdapter for lv_dt. Item click positions and notifyDataSetChanged go through
     * this wrapper, while the rows themselves are held by mHomeDontaiAdapter.
     */
    private LRecyclerViewAdapter lRecyclerViewAdapter1;
    int zg_page=0;
    /**
     * Row count per feed request, sent with page (which counts from 1). Every load more sets it
     * back to 10 before asking for the next page.
     */
    int size=10;
    @ViewInject(R.id.lv_dt)
    LRecyclerView lv_dt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in mMainView, so inflation, injection and lazyLoad happen
        // only on the first call. Later calls return the same view tree with its data already in
        // place. isPrepared is set before lazyLoad so that lazyLoad's first check passes.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_home2, container, false);
            isPrepared = true;
            // Fills the @ViewInject fields and binds the @Event methods on the new view. This must
            // run before lazyLoad, because iniView uses these fields straight away and they would
            // still be null.
            x.view().inject(this, mMainView);
            lazyLoad();
        }
        //缓存的mMainView需要判断是否已经被加载过parent， 如果有parent需要从parent删除， 要不然会发生mMainView已经有parent的错误
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null)
        {
            parent.removeView(mMainView);
        }
        return mMainView;
    }



    @Override
    protected void lazyLoad()
    {
        // Waits until the view exists and the fragment is visible, and skips once the first full
        // setup is done. Only iniView sets mHasLoadedOnce, so later calls return here. onResume,
        // however, calls init directly and is not held back by this check.
        if (!isPrepared || !isVisible || mHasLoadedOnce)
        {
            return;
        }
        // init starts the loading chain, and showXIEYI then opens the agreement dialog if it has
        // not yet been accepted, so the dialog appears while the content loads.
        init();
        showXIEYI();
    }

    private void init()
    {
        // iniView must run first. It creates bannerList, the lists and the adapters that the
        // callbacks started by getHomePage2 clear and fill.
        iniView();
        getHomePage2();
    }

    //设置数据
    private void initData()
    {
        getHomePage();
    }

    private void iniView() {

        // Both horizontal carousels use layout managers that refuse vertical scrolling, so a
        // vertical drag over them is left to the surrounding NestedScrollView.
        LinearLayoutManager ms = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
                return false;
            }
        };
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_rank.setLayoutManager(ms);
        LinearLayoutManager ms2 = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
                return false;
            }
        };
        ms2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_gszj.setLayoutManager(ms2);


        // Every list and adapter is created afresh here. Because onResume calls init again, each
        // resume replaces them, and the views are bound to the new adapters further down.
        todayStockList = new ArrayList<TodayStockListBean.DataBean.ListBean>();
        todayStockList2 = new ArrayList<TodayStockList2Bean>();
        todayStockListAdapter = new TodayStockListAdapter<TodayStockList2Bean>(getActivity());

        touTiaoHotList = new ArrayList<TouTiaoHotListBean.DataBean.ListBean>();
        touTiaoHotListAdapter = new TouTiaoHotListAdapter<TouTiaoHotListBean.DataBean.ListBean>(getActivity());
        findNiurenList = new ArrayList<FindNiurenListBean.DataBean.ListBean>();
        findNiurenListAdapter = new FindNiurenListAdapter<FindNiurenListBean.DataBean.ListBean>(getActivity());
        //牛人动态
        niuRenDongTaiListAdapter=new NiuRenDongTaiListAdapter<NiuRenDongTaiListBean.DataBean>(getActivity());
        //牛人动态end
        bannerList=new ArrayList<HomePageBean.DataBean.BannerBean>();
        // An empty bean rather than null, so the ll_gszc click can test getData() before any time
        // news has arrived. GetTimeNewsList replaces it when a usable response comes in.
        mTimeNewsListBean=new TimeNewsListBean();
        //rank start
        rankResultList = new ArrayList<>();
        // Builds the four rank cards from the paired arrays; the cards appear in array order.
        rankResultList.add(new RankResult(imageInteger[0], rankStrs[0]));
        rankResultList.add(new RankResult(imageInteger[1], rankStrs[1]));
        rankResultList.add(new RankResult(imageInteger[2], rankStrs[2]));
        rankResultList.add(new RankResult(imageInteger[3], rankStrs[3]));
        rankAdapter = new RankAdapter(getActivity());
        rv_rank.setAdapter(rankAdapter);
        rankAdapter.refersh(rankResultList);
        //rank end
        //gszj start
        gszjResultList = new ArrayList<>();
        gszjResultList.add(new GszjResult(gszjImageInteger[0], gszjStrs[0]));
        gszjResultList.add(new GszjResult(gszjImageInteger[1], gszjStrs[1]));
        gszjResultList.add(new GszjResult(gszjImageInteger[2], gszjStrs[2]));
        gszjResultList.add(new GszjResult(gszjImageInteger[3], gszjStrs[3]));
        gszjAdapter = new GszjAdapter(getActivity());
        // Opens the live list for the clicked card and passes the card's name as jsname. An
        // exception while starting the activity is caught and only printed.
        gszjAdapter.setOnItemClickListener(new GszjAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String name) {
                try
                {
                    Intent intent1 = new Intent(getActivity(), ZhiBoListActivity.class);
                    String uid= SharePreferenceUtils.getString(getActivity(),"userid","");
                    intent1.putExtra("jsname",name);
                    startActivity(intent1);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        // Each click records an analytics event first. Only the card whose title matches
        // rankStrs[0] opens NiuRenRank3Activity. The other three titles open NiuRenRank2Activity.
        // Both activities receive the title as TITLE.
        rankAdapter.setOnItemClickListener(new RankAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String name) {
                try
                {
                    MobclickAgent.onEvent( getActivity(), "HP-NRPH");
                    if(name.equals("投资达人")) {
                        Intent intent = new Intent(getActivity(), NiuRenRank3Activity.class);
                        intent.putExtra("TITLE", name);
                        startActivity(intent);
                    }else{
                        Intent intent2 = new Intent(getActivity(), NiuRenRank2Activity.class);
                        intent2.putExtra("TITLE",name);
                        startActivity(intent2);
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        //gszj end

        //牛人动态
        initArticle();

        rv_gszj.setAdapter(gszjAdapter);
        gszjAdapter.refersh(gszjResultList);
        // These adapters start empty. GetTodayStockList, GetTouTiaoHotList and GetFindNiurenList
        // later fill them through refersh.
        lv_jrxg.setAdapter(todayStockListAdapter);
        lv_hotlive.setAdapter(touTiaoHotListAdapter);
        gv_nr.setAdapter(findNiurenListAdapter);

        //开启消息推送服务
        if (SharePreferenceUtils.getBoolean(getActivity(), "ISTONGHZHI", true)) {
            // The preference defaults to true, so the push service starts on every setup unless
            // the flag has been stored as false.
            getActivity().startService(new Intent(getActivity(), MsgPublishPushService.class));
        }
        //设置直播显示
        setSPHK();
        // Set only after the rest of the setup has run, so that lazyLoad will not call init again.
        mHasLoadedOnce = true;
        if(sv_home!= null) {

            // Only logs the scroll direction and the top and bottom positions; it changes no
            // state.
            sv_home.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY > oldScrollY) {
                        Log.i("xx", "Scroll DOWN");
                    }
                    if (scrollY < oldScrollY) {
                        Log.i("xx", "Scroll UP");
                    }

                    if (scrollY == 0) {
                        Log.i("xx", "TOP SCROLL");
                    }

                    // The bottom is reached when the offset equals content height minus viewport
                    // height. For content 3000 px tall in a 1200 px view, that is scrollY 1800.
                    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                        Log.i("xx", "BOTTOM SCROLL");

                    }
                }
            });

        }
    }

    /**
     * 牛人动态
     */
    private void initArticle() {
        // Sets up the activity feed in lv_dt: a vertical list whose rows are held by
        // mHomeDontaiAdapter and fetched page by page using page and size.
        LinearLayoutManager ms2 = new LinearLayoutManager(getActivity());
        ms2.setOrientation(LinearLayoutManager.VERTICAL);

        lv_dt.setLayoutManager(ms2);
        lv_dt.setHasFixedSize(true);//RecyclerView尺寸固定，可以增加RecyclerView的效率。
        lv_dt.setFooterViewColor(R.color.darkgrey, R.color.darkgrey, R.color.white);//设置尾部刷新时字体颜色,和背景颜色
        lv_dt.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");//设置尾部字体
        mHomeDontaiAdapter=new HomeDontaiAdapter(getActivity());
        lRecyclerViewAdapter1 = new LRecyclerViewAdapter(mHomeDontaiAdapter);
        lv_dt.setAdapter(lRecyclerViewAdapter1);
        // Pull to refresh always restarts at page 1, which makes GetNiuRenDongTaiList replace the
        // rows instead of appending to them.
        lv_dt.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                GetNiuRenDongTaiList();
            }
        });
        // Load more advances page before the request. If the request returns nothing,
        // GetNiuRenDongTaiList steps page back, so the next attempt asks for the same page again.
        lv_dt.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                size = 10;
                GetNiuRenDongTaiList();
            }
        });
        lRecyclerViewAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MobclickAgent.onEvent(getActivity(), "HP-DT");
                // Rows are told apart by their name. A row with this literal name opens the live
                // web page, with the stored user id and NrwHttpNetWork.getIsUpdate() appended to
                // the address; the id is empty if none is stored. Every other row opens that
                // person's page, with nid passed as a string.
                if(mHomeDontaiAdapter.getDataList().get(position).getNiu_name().equals("牛人好股"))
                {
                    try
                    {
                        String URL="http://h5.portal.example/niu-live.html?uid=";
                        Intent intent1 = new Intent(getActivity(), XNZBJWebViewActivity.class);
                        String uid=SharePreferenceUtils.getString(getActivity(),"userid","");
                        intent1.putExtra("webviewurl",URL+uid+"&show=app"+NrwHttpNetWork.getIsUpdate());
                        startActivity(intent1);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }else{
                    try
                    {
                        Intent intent1 = new Intent(getActivity(), NiurenActivity.class);
                        intent1.putExtra("nid",""+mHomeDontaiAdapter.getDataList().get(position).getNid());
                        startActivity(intent1);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

            }
        });
        // Starts the first load through the refresh path, so page is 1 and the rows are replaced.
        lv_dt.refresh();
    }


    private Boolean getZHIBO()
    {
        Date now = new Date();
        int hours = now.getHours();
        int minutes = now.getMinutes();
        if(hours==9&&minutes>=0&&minutes<30)
        {
            return false;
        }else if((hours==9&&minutes>=30)||(hours>9&&hours<14)||(hours==14&&minutes<30))
        {
            return false;
        }else if((hours==14&&minutes>=30)||(hours==14&&minutes<=59))
        {
            return true;
        }else if((hours==15&&minutes>=0&&minutes<30))
        {
            return false;
        }else if((hours==15&&minutes>=30&&minutes<=59))
        {
            return false;
        }else if(hours>=16&&hours<=24)
        {
            return false;
        }
        return false;

    }
    /**
     * Fetches two tokens with independent requests and saves them in preferences as newtoken and
     * nrtoken. Each value is saved only when the response, its data and the host activity are all
     * present, so a fragment detached before the answer arrives stores nothing.
     */
    private void getNewToken()
    {
        NrwHttpNetWork.getToken(getActivity(), new IOnCallBack<TokenBean>() {
            @Override
            public void callBack(TokenBean tokenBean, MyBaseProgressCallbackImpl<TokenBean> alert) {
                if(tokenBean!=null && getActivity()!=null) {
                    if(tokenBean.getData()!=null) {
                        SharePreferenceUtils.putString(getActivity(), "newtoken", tokenBean.getData());
                    }
                }
            }
        });
        NrwHttpNetWork.getnNRToken(getActivity(), new IOnCallBack<TokenBean>() {
            @Override
            public void callBack(TokenBean tokenBean, MyBaseProgressCallbackImpl<TokenBean> alert) {
                if(tokenBean!=null && getActivity()!=null) {
                    if(tokenBean.getData()!=null) {
                        SharePreferenceUtils.putString(getActivity(), "nrtoken", tokenBean.getData());

                    }
                }
            }
        });
    }
    /**
     * Starts the loading chain. A non-null response is stored in mHomePageBean and step 1 is
     * posted. A null response closes the dialog and ends the chain there, leaving the previous
     * content in place.
     */
    private void getHomePage2()
    {
        // Shows the dialog that sshq, the failed-icon branch of the handler, or a failed request on
        // the way to sshq dismisses.
        mProgressDialogManager=ProgressDialogManager.getInstance(getActivity());
        mProgressDialogManager.show();
        NrwHttpNetWork.getHomePage(getActivity().getApplicationContext(), new IOnCallBack<HomePageBean>() {
            @Override
            public void callBack(HomePageBean homePageBean, MyBaseProgressCallbackImpl<HomePageBean> alert) {
                if(homePageBean!=null) {
                    // Refilled in the handler. With a bad icon count the list stays empty.
                    bannerList.clear();
                    mHomePageBean=homePageBean;
                    handler.sendEmptyMessage(1);
                }else if(mProgressDialogManager!=null)
                {
                    mProgressDialogManager.dismiss();
                }
            }
        });
    }
    private void getHomePage()
    {
        NrwHttpNetWork.getHomePage(getActivity().getApplicationContext(), new IOnCallBack<HomePageBean>() {
            @Override
            public void callBack(HomePageBean homePageBean, MyBaseProgressCallbackImpl<HomePageBean> alert) {
                if(homePageBean!=null) {
                    bannerList.clear();
                    mHomePageBean=homePageBean;
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }
    String nrzxUrl;
    String lqncUrl;
    String adtitle;
    /**
     * Runs the loading chain by step number. Each network callback posts the number of the next
     * step rather than calling it directly. Steps 2, 4, 5, 6 and 7 are posted only on success, so
     * a failure skips every later step. Step 1 is the exception: it continues in both of its
     * branches. Created without a Looper argument, this handler binds to the Looper of the thread
     * that constructs the fragment.
     */
    Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1)
            {
                // The four icons map by index 0 to 3 onto the four buttons, so exactly four are
                // required. Any other count, or missing data, takes the else branch and leaves the
                // button titles and the stored addresses unchanged.
                if(mHomePageBean.getData()!=null&&mHomePageBean.getData().getIcons().size()==4)
                {
                    btn_deep.setText(mHomePageBean.getData().getIcons().get(0).getTitle());
                    btn_online.setText(mHomePageBean.getData().getIcons().get(1).getTitle());
                    btn_operate.setText(mHomePageBean.getData().getIcons().get(2).getTitle());
                    btn_receive.setText(mHomePageBean.getData().getIcons().get(3).getTitle());
                    bannerList.clear();
                    bannerList.addAll(mHomePageBean.getData().getBanner());
                    // Only the addresses of icons 1 and 3 are kept, plus icon 3's title. The
                    // btn_receive click later opens lqncUrl under that title.
                    nrzxUrl=mHomePageBean.getData().getIcons().get(1).getRedirectUrl();
                    lqncUrl=mHomePageBean.getData().getIcons().get(3).getRedirectUrl();
                    adtitle=mHomePageBean.getData().getIcons().get(3).getTitle();
                    // getLive starts the server-address request and rebuilds the banner from
                    // bannerList as it stands right now.
                    getLive();
                }else{
                    if(mProgressDialogManager!=null)
                    {
                        mProgressDialogManager.dismiss();
                    }
                    CommonUtil.showToast("网络连接不上");
                    // The chain goes on to the server address even when the home page is unusable,
                    // so the quotes and lists can still load.
                    getLive();
                }
            }else if(msg.what==2)
            {
                //获取今日选股
                GetTimeNewsList(getZaocan());
                // Both requests start together and run independently. Only GetTodayStockList moves
                // the chain forward, so a failed time-news request does not stop the later steps.
                GetTodayStockList();
            }else if(msg.what==3)
            {

            }else if(msg.what==4)
            {
                // Steps 4, 5 and 6 each fetch one section, and each callback posts the next step
                // number only when its own condition holds.
                GetXnliveList();
            }else if(msg.what==5)
            {
                GetTouTiaoHotList();
            }else if(msg.what==6)
            {
                GetFindNiurenList();
            }else if(msg.what==7)
            {
                //重新获取token
                getNewToken();
            }else if(msg.what==8)
            {
            }
        }
    };
    /**
     * 获取一天的时间
     */
    private int getZaocan()
    {
        // Maps the local hour and minute to a time-news period. 8:15 to 11:59 gives 1, 12:00 to
        // 15:59 gives 2, and every other time gives 3. For example, 13:05 gives 2, while 7:50 and
        // 16:00 both give 3. Date.getHours and getMinutes read the device's default time zone.
        Date now = new Date();
        int hours = now.getHours();
        int minutes = now.getMinutes();
        System.out.println(hours+" "+minutes);
        if(hours==8&&minutes>=15)
        {
            return 1;
        }else if((hours>8&&hours<=11))
        {
            return 1;
        }else if(hours>=12&&hours<=15)
        {
            return 2;
        }else{
            return 3;
        }

    }

    /**
     * Relabels the three time-news headings for period 1, 2 or 3 and records an analytics event.
     * Any other value still records the event but leaves the labels as they are.
     */
    private void setZaocan(int mtype)
    {
        MobclickAgent.onEvent( getActivity(), "HP-FS");
        switch (mtype)
        {
            case 1:
                tv_gszc.setText("股市早参");
                tv_ywqz.setText("要市前瞻");
                tv_scts.setText("市场透视");
                break;
            case 2:
                tv_gszc.setText("盘中午评");
                tv_ywqz.setText("操盘内线");
                tv_scts.setText("后市预测");
                break;
            case 3:
                tv_gszc.setText("收盘快报");
                tv_ywqz.setText("复盘逻辑");
                tv_scts.setText("策略点金");
                break;
        }
    }


    /**
     * Asks for the time news of period mtype. A usable response replaces mTimeNewsListBean, which
     * the ll_gszc click reads, and relabels the headings for the period that answered. A null
     * response is ignored, and no earlier period is tried.
     */
    private void GetTimeNewsList(int mtype)
    {
        NrwHttpNetWork.GetTimeNewsList(mtype+"", getActivity().getApplicationContext(), new IOnCallBack<TimeNewsListBean>() {
            @Override
            public void callBack(TimeNewsListBean timeNewsListBean, MyBaseProgressCallbackImpl<TimeNewsListBean> alert) {
                if(timeNewsListBean!=null)
                {
                    try
                    {
                        // A response is usable only when it carries data and its code is 100.
                        // Anything else leads to the fallback below and leaves mTimeNewsListBean
                        // as it was.
                        if(timeNewsListBean.getData()!=null&&timeNewsListBean.getCode()==100)
                        {
                            mTimeNewsListBean=timeNewsListBean;
                            setZaocan(mtype);
                            if(mtype==1) {
                            }
                            else if(mtype==3) {
                            }

                        }else{
                            // If the response is not usable, try one period earlier, 3 → 2 → 1.
                            // Type 1 is the earliest period, so nothing further is requested.
                            if(mtype-1==0)
                            {
                                return;
                            }else{
                                GetTimeNewsList(mtype-1);
                            }
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Loads today's stock picks, requests their quotes, and fills the list with zero-price rows
     * until sshq replaces them. A null response closes the dialog and ends the chain, because step
     * 4 is posted only after a non-null response.
     */
    private void GetTodayStockList()
    {
        NrwHttpNetWork.GetTodayStockList("3", getActivity().getApplicationContext(), new IOnCallBack<TodayStockListBean>() {
            @Override
            public void callBack(TodayStockListBean todayStockListBean, MyBaseProgressCallbackImpl<TodayStockListBean> alert) {
                if(todayStockListBean!=null)
                {
                    if(todayStockList!=null)
                    {
                        // Both lists are emptied together, so each response replaces the rows
                        // rather than adding to them.
                        todayStockList.clear();
                        todayStockList2.clear();
                    }
                    if(todayStockListBean.getData().getList()!=null)
                    {
                        todayStockList.addAll(todayStockListBean.getData().getList());
                        StringBuffer code = new StringBuffer();
                        for (int i = 0; todayStockList != null && i < todayStockList.size(); i++) {
                            // Codes that start with 6 get an SH prefix and all others get sz, each
                            // followed by a comma. For 612345 and 012345 the request string
                            // becomes SH612345,sz012345, including the trailing comma.
                            if (todayStockList.get(i).getSTOCKCODE().substring(0, 1).equals("6"))
                            {
                                code.append("SH" + todayStockList.get(i).getSTOCKCODE() + ",");
                            } else {
                                code.append("sz" + todayStockList.get(i).getSTOCKCODE() + ",");
                            }
                        }
                        // With no stocks, the quote request is skipped and sshq will not run for
                        // this response, so the dialog is closed here instead.
                        if(!code.toString().isEmpty()) {
                            Network.getInstance().getSSHQ(code.toString(), Home2Fragment.this, 0);
                        }else if(mProgressDialogManager!=null)
                        {
                            mProgressDialogManager.dismiss();
                        }
                    }else if(mProgressDialogManager!=null)
                    {
                        mProgressDialogManager.dismiss();
                    }
                    // Placeholder rows with price and previous close set to 0.0 let the names show
                    // straight away. sshq clears todayStockList2 and rebuilds it with real prices
                    // once the quotes arrive.
                    for(int j=0;j<todayStockList.size();j++)
                    {
                        todayStockList2.add(new TodayStockList2Bean(todayStockList.get(j).getSTOCKCODE(),todayStockList.get(j).getSTOCKNAME(),"0.0","0.0"));
                    }
                    todayStockListAdapter.refersh(todayStockList2);
                    // Step 4 is posted whether or not the response contained any stocks.
                    handler.sendEmptyMessage(4);
                }else if(mProgressDialogManager!=null)
                {
                    mProgressDialogManager.dismiss();
                }
            }
        });
    }

    //小牛直播室List
    private void GetXnliveList()
    {
        // Fills the live marquee. Each entry becomes one line: its create time in brackets, a tab,
        // then its text. On success the click listener is set and step 5 is posted. A null
        // response or null data ends the chain here.
        NrwHttpNetWork.GetXnliveList(getActivity().getApplicationContext(), new IOnCallBack<XnliveListBean>() {
            @Override
            public void callBack(XnliveListBean xnliveListBean, MyBaseProgressCallbackImpl<XnliveListBean> alert) {
                if (xnliveListBean != null && xnliveListBean.getData() != null)
                {
                    titleList=new ArrayList<>();
                    for(XnliveListBean.DataBean.ListBean item:xnliveListBean.getData().getList())
                    {
                        SpannableString _cs = new SpannableString("["+"<b><b>"+item.getCREATETIME()+"</b></b>"+"]"+"\t"+item.getXIAONIUTEXT());

                        titleList.add(_cs);
                    }
                    mqv_zbj.startWithList(titleList);

                    // Every marquee line opens the same live web page, whatever position was
                    // clicked. The stored user id and getIsUpdate() are appended to the address.
                    mqv_zbj.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, TextView textView) {
                            try
                            {
                                String URL="http://h5.portal.example/niu_video/niu-live.html?&show=app&uid=";
                                Intent intent1 = new Intent(getActivity(), XNZBJWebViewActivity.class);
                                String uid= SharePreferenceUtils.getString(getActivity(),"userid","");
                                intent1.putExtra("webviewurl",URL+uid+NrwHttpNetWork.getIsUpdate());
                                startActivity(intent1);
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });

                    handler.sendEmptyMessage(5);
                }
            }
        });
    }

    /**
     * Calls init on every resume, not only the first, so iniView rebuilds the lists and adapters
     * and the whole loading chain, with its progress dialog, starts again. If the fragment was
     * visible when its view was created, lazyLoad has already called init once before this.
     */
    @Override
    public void onResume() {
        super.onResume();
        init();
    }

    //设置直播显示
    private void setSPHK()
    {
        Date now = new Date();
        int hours = now.getHours();
        int minutes = now.getMinutes();
        System.out.println(hours+" "+minutes);
        if ((hours==9&&minutes>=30)||(hours>9&&hours<15)||(hours==15&&minutes<30))
        {
            ll_hotlive.setVisibility(View.VISIBLE);
            iv_zbz.setVisibility(View.GONE);
        } else {
            ll_hotlive.setVisibility(View.VISIBLE);
            iv_zbz.setVisibility(View.GONE);
        }

    }

    //获取牛人头条
    private void GetTouTiaoHotList()
    {
        // Loads the hot headlines. Step 6 is posted for any non-null response, even one with a
        // null list; only a null response stops the chain here.
        NrwHttpNetWork.GetTouTiaoHotList("1", "3",getActivity().getApplicationContext(), new IOnCallBack<TouTiaoHotListBean>() {
            @Override
            public void callBack(TouTiaoHotListBean touTiaoHotListBean, MyBaseProgressCallbackImpl<TouTiaoHotListBean> alert) {
                if(touTiaoHotListBean!=null)
                {
                    if(touTiaoHotList!=null)
                    {
                        touTiaoHotList.clear();
                    }
                    if(touTiaoHotListBean.getData().getList()!=null)
                    {
                        touTiaoHotList.addAll(touTiaoHotListBean.getData().getList());
                        touTiaoHotListAdapter.refersh(touTiaoHotList);

                    }
                    handler.sendEmptyMessage(6);
                }
            }
        });
    }

    //获取牛人头条明细
    private void GetTouTiaoDetail(int ID,int NEWSTYPE)
    {
        NrwHttpNetWork.GetTouTiaoDetail(ID+"",NEWSTYPE+"", getActivity().getApplicationContext(), new IOnCallBack<TouTiaoDetailBean>() {
            @Override
            public void callBack(TouTiaoDetailBean touTiaoDetailBean, MyBaseProgressCallbackImpl<TouTiaoDetailBean> alert) {
                if(touTiaoDetailBean!=null)
                {
                    Intent intent1 = new Intent(getActivity(), ZaocanDetailActivity.class);
                    intent1.putExtra("mTitle",touTiaoDetailBean.getData().getNEWSTITLE());
                    intent1.putExtra("mTime",touTiaoDetailBean.getData().getCREATETIME());
                    intent1.putExtra("mContent",touTiaoDetailBean.getData().getNEWSCONTENT());
                    startActivity(intent1);
                }
            }
        });
    }

    private void GetFindNiurenList()
    {
        // Loads one page of recommended people, using pageIndex as the page. The adapter is
        // refreshed and step 7 posted only when the response has a list, so a response without one
        // stops the chain before the token refresh.
        NrwHttpNetWork.GetFindNiurenList(pageIndex+"","2", getActivity().getApplicationContext(), new IOnCallBack<FindNiurenListBean>() {
            @Override
            public void callBack(FindNiurenListBean findNiurenListBean, MyBaseProgressCallbackImpl<FindNiurenListBean> alert) {
                if(findNiurenListBean!=null)
                {
                    if(findNiurenList!=null)
                    {
                        findNiurenList.clear();
                    }
                    if(findNiurenListBean.getData().getList()!=null)
                    {
                        findNiurenList.addAll(findNiurenListBean.getData().getList());
                        findNiurenListAdapter.refersh(findNiurenList);
                        handler.sendEmptyMessage(7);
                    }
                }
            }
        });
    }

    private void GetNiuRenZhenGuList()
    {
        NrwHttpNetWork.GetNiuRenZhenGuList("1","10", getActivity().getApplicationContext(), new IOnCallBack<NiuRenZhenGuListBean>() {
            @Override
            public void callBack(NiuRenZhenGuListBean niuRenZhenGuListBean, MyBaseProgressCallbackImpl<NiuRenZhenGuListBean> alert) {
                if(niuRenZhenGuListBean!=null)
                {
                    final int _size=niuRenZhenGuListBean.getData().getList().size();
                    handler.sendEmptyMessage(8);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(zg_page>=_size)
                            {
                                zg_page=-1;
                            }
                            zg_page++;
                            if (zg_page + 1 < _size) {
                                tv_stockcode2.setVisibility(View.VISIBLE);
                                tv_advice1.setText(niuRenZhenGuListBean.getData().getList().get(zg_page).getOPERATOR());
                                tv_stockcode1.setText(getCode(niuRenZhenGuListBean.getData().getList().get(zg_page).getSTOCKCODE()));
                                tv_advice2.setText(niuRenZhenGuListBean.getData().getList().get(zg_page + 1).getOPERATOR());
                                tv_stockcode2.setText(getCode(niuRenZhenGuListBean.getData().getList().get(zg_page + 1).getSTOCKCODE()));
                            } else if(zg_page<_size&&zg_page+1==_size){
                                tv_stockcode2.setVisibility(View.INVISIBLE);
                                tv_advice1.setText(niuRenZhenGuListBean.getData().getList().get(zg_page).getOPERATOR());
                                tv_stockcode1.setText(getCode(niuRenZhenGuListBean.getData().getList().get(zg_page).getSTOCKCODE()));
                                tv_advice2.setText("");
                                tv_stockcode2.setText("");
                            }
                            mHandler.postDelayed(this, 3000);
                        }
                    });
                }
            }
        });
    }

    /**
     * Masks a stock code: the first two digits are kept, the next three become ***, and the digit
     * after them is kept. For 612345 the result is 61***5. Every run of six digits is masked, and
     * a string with no six digits in a row comes back unchanged.
     */
    public static String getCode(String code)
    {
        String phone_s
                = code.replaceAll("(\\d{2})\\d{3}(\\d{1})", "$1***$2");
        return phone_s;
    }

    /**
     * Loads one page of the feed. requestPage records which page this particular request asked
     * for.
     */
    private void GetNiuRenDongTaiList()
    {
        final int requestPage = page;
        NrwHttpNetWork.GetNiuRenDongTaiList(page + "", size + "", getActivity(), new IOnCallBack<NiuRenDongTaiListBean>() {
            @Override
            public void callBack(final NiuRenDongTaiListBean niuRenDongTaiListBean, MyBaseProgressCallbackImpl<NiuRenDongTaiListBean> alert) {
                // A response for a page that is no longer current is dropped. For example, if load
                // more asks for page 3 and a refresh resets page to 1 before that answer arrives,
                // the page 3 rows are not appended to the fresh list.
                if (requestPage != page) {
                    return;
                }
                if (niuRenDongTaiListBean != null) {
                    try {
                        if (niuRenDongTaiListBean.getData() != null&&niuRenDongTaiListBean.getData().size()>0) {
                            // Page 1 replaces the rows; later pages are appended.
                            if (page == 1) {
                                mHomeDontaiAdapter.setDataList(niuRenDongTaiListBean.getData());
                            } else {
                                mHomeDontaiAdapter.addAll(niuRenDongTaiListBean.getData());
                            }
                        } else {
                            // An empty answer on page 1 clears the list. On a later page it marks
                            // the end instead, so load more stops.
                            if (page == 1) {
                                //当下无数据
                                mHomeDontaiAdapter.clear();
                            }else{
                                lv_dt.setNoMore(true);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // refreshComplete receives the number of rows that arrived, or 0 for null
                    // data, and ends the refresh or load-more state either way.
                    lv_dt.refreshComplete(niuRenDongTaiListBean.getData()==null?0:niuRenDongTaiListBean.getData().size());
                    lRecyclerViewAdapter1.notifyDataSetChanged();
                } else {
                    // A failed request rolls page back so the next load more asks for the same
                    // page. A failure on page 3 leaves page at 2, and the next load more requests
                    // 3 again. Page 1 is never decremented.
                    if (page > 1) {
                        page--;
                    }
                    lv_dt.refreshComplete(0);
                }
            }
        });
    }

    //获取服务器ip
    private void getServerIp()
    {
        // Fetches the live server address, hands it to NrwHttpNetWork, saves it under serverip and
        // posts step 2. If the response is null or the fragment is no longer attached, the dialog
        // is closed and neither the quotes nor the later lists are loaded.
        NrwHttpNetWork.getServerip(getActivity().getApplicationContext(), new IOnCallBack<ServeripBean>() {
            @Override
            public void callBack(ServeripBean serveripBean, MyBaseProgressCallbackImpl<ServeripBean> alert) {
                if(serveripBean!=null && getActivity()!=null)
                {
                    String _ip=serveripBean.getData().getIp();
                    NrwHttpNetWork.setLIVEURL(_ip);
                    SharePreferenceUtils.putString(getActivity().getApplicationContext(),"serverip",_ip);
                    handler.sendEmptyMessage(2);
                }else if(mProgressDialogManager!=null)
                {
                    mProgressDialogManager.dismiss();
                }
            }
        });
    }

    /**
     * Collects each banner's thumbnail address in bannerList order, so banner position i matches
     * bannerList entry i. OnBannerClick relies on this.
     */
    private List<String> getImage()
    {
        List<String> imageList=new ArrayList<>();
        for(int i=0;i<bannerList.size();i++)
        {
            imageList.add(bannerList.get(i).getThumb_href());
            Log.i("cc","image"+i+":"+bannerList.get(i).getThumb_href());
        }
        return imageList;
    }
    /**
     * Rebuilds the banner from the current bannerList and registers this fragment for banner
     * clicks. Any exception is caught and printed.
     */
    private void setmBanner()
    {
        try
        {
            mBanner.setImageLoader(new GlideImageLoader());
            mBanner.setImages(getImage());
            mBanner.setOnBannerListener(this);
            mBanner.start();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * getServerIp only starts a request, so setmBanner runs immediately, with bannerList as step 1
     * left it.
     */
    private void getLive()
    {
        getServerIp();
        setmBanner();
    }

    /**
     * xUtils binds this method as the item click listener of the listed views, and the branch is
     * chosen by the id of the list that was clicked.
     */
    @Event(type = AdapterView.OnItemClickListener.class,value = {
            2131690049,
            2131690047,
            2131690039,
            2131690029,
            2131690030,
            2131690026,
            2131690048
    })
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch(parent.getId()){
            case R.id.lv_hotlive:
                try
                {
                    MobclickAgent.onEvent( getActivity(), "HP-RD");
                    Intent intent1 = new Intent(getActivity(), ZaocanDetailActivity.class);
                    // Passes the headline's title, time, id and type, the last two as strings.
                    // position indexes touTiaoHotList, which the adapter shows in the same order.
                    intent1.putExtra("mTitle",touTiaoHotList.get(position).getNEWSTITLE());
                    intent1.putExtra("mTime",touTiaoHotList.get(position).getCREATETIME());
                    intent1.putExtra("TTRDID",""+touTiaoHotList.get(position).getID());
                    intent1.putExtra("TTRDNEWSTYPE",""+touTiaoHotList.get(position).getNEWSTYPE());
                    startActivity(intent1);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.lv_popular:
                try
                {
                    Intent intent1 = new Intent(getActivity(), NiurenActivity.class);
                    // The person's id is read from the tag on the row's tv_name view. A row
                    // without a tag throws, and the catch only prints the exception.
                    intent1.putExtra("nid",((TextView)view.findViewById(R.id.tv_name)).getTag().toString());
                    startActivity(intent1);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.lv_jrxg:
                try
                {
                    MobclickAgent.onEvent( getActivity(), "HP-3G");
                    String URL="http://h5.portal.example/select.html?&show=app&uid=";
                    Intent intent1 = new Intent(getActivity(), JRXGWebViewActivity.class);
                    String uid=SharePreferenceUtils.getString(getActivity(),"userid","");
                    intent1.putExtra("webviewurl",URL+uid+NrwHttpNetWork.getIsUpdate());
                    startActivity(intent1);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.gv_nr:
                try
                {
                    MobclickAgent.onEvent( getActivity(), "HP-ZNR");
                    Intent intent1 = new Intent(getActivity(), NiurenActivity.class);
                    // Reads the id from the tv_name tag in the same way; a missing tag ends in the
                    // catch, and nothing opens.
                    intent1.putExtra("nid",((TextView)view.findViewById(R.id.tv_name)).getTag().toString());
                    startActivity(intent1);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.rv_rank:
                try
                {
                    Intent intent2 = new Intent(getActivity(), NiuRenRankActivity.class);
                    intent2.putExtra("type",position);
                    startActivity(intent2);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * xUtils binds this method as the click listener of the listed views. Most branches record an
     * analytics event and then either start an activity or switch MainActivity's pager.
     */
    @Event(type = View.OnClickListener.class,value = {
            2131690040,
            2131690031,
            2131690032,
            2131690050,
            2131690056,
            2131690017,
            2131690018,
            2131690019,
            2131690020,
            2131690028,
            2131690024,
            2131690027,
            2131690044,
            2131690041
    })
    private void Click(View v) {
        // The pager is read from MainActivity's static instance on every click, and the pager
        // branches do nothing when it is null.
        ViewPager _viewPager=MainActivity.mainActivity.viewpage;
        switch(v.getId()) {
            // The pager branches all follow one pattern: set MainActivity's flag (0 here, 1 for
            // btn_online and iv_gszj, 3 for tv_more, 2 for ll_celue), move to page 1, and post
            // EventBusEntity(104).
            case R.id.btn_deep:
                    if(_viewPager!=null) {
                        MobclickAgent.onEvent( getActivity(), "HP-B1");
                        MainActivity.setMflag(0);
                        _viewPager.setCurrentItem(1);
                        EventBus.getDefault().post(new EventBusEntity(104));
                    }
                break;
            case R.id.btn_online:
                if(_viewPager!=null) {
                    MobclickAgent.onEvent( getActivity(), "HP-B2");
                    MainActivity.setMflag(1);
                    _viewPager.setCurrentItem(1);
                    EventBus.getDefault().post(new EventBusEntity(104));
                }
                break;
            case R.id.btn_operate:
                try
                {
                    MobclickAgent.onEvent( getActivity(), "HP-B3");
                    Intent intent1 = new Intent(getActivity(), XNZBJWebViewActivity.class);
                    startActivity(intent1);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_receive:
                //领取牛彩
                if(lqncUrl!=null&&!lqncUrl.equals(""))
                {
                    // Opens the address and title stored from icon 3 in step 1. Until a home page
                    // with four icons has arrived, lqncUrl is null and a short toast shows
                    // instead.
                    MobclickAgent.onEvent( getActivity(), "HP-B4");
                    String _url=lqncUrl;
                    Log.i("cc","_url:"+_url);
                    Intent intent1 = new Intent(getActivity(), ADWebViewActivity.class);
                    intent1.putExtra("webviewurl",_url);
                    intent1.putExtra("adtitle",adtitle);
                    startActivity(intent1);
                }else{
                    Toast.makeText(getContext(),"开发中",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_more:
                if (_viewPager!=null) {
                    MainActivity.setMflag(3);
                    _viewPager.setCurrentItem(1);
                    EventBus.getDefault().post(new EventBusEntity(104));
                }
                break;
            case R.id.ll_celue:
                if (_viewPager!=null) {
                    MainActivity.setMflag(2);
                    _viewPager.setCurrentItem(1);
                    EventBus.getDefault().post(new EventBusEntity(104));
                }
                break;
            case R.id.tv_change:
                MobclickAgent.onEvent( getActivity(), "HP-HYH");
                // Pages cycle 1 to 5, then back to 1.
                pageIndex++;
                if(pageIndex>5)
                {
                    pageIndex=1;
                }
                // Loading a new page also posts step 7 on success, so each change refreshes the
                // tokens as well.
                GetFindNiurenList();
                break;
            case R.id.tb_sy:
                // The scroll is posted to handler, so it runs after any messages already queued
                // there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sv_home.fullScroll(View.FOCUS_UP);
                    }
                });
                break;
            case R.id.ll_gszc:
                try
                {
                    // mTimeNewsListBean is created empty in iniView, so until usable time news
                    // arrives, getData() is null and a toast shows instead.
                    if(mTimeNewsListBean.getData()!=null) {
                        Intent intent1 = new Intent(getActivity(), ZaocanDetailActivity.class);
                        intent1.putExtra("mTitle", mTimeNewsListBean.getData().getNEWSTITLE());
                        // Replaces every T in the time with a space, turning a date and time
                        // joined by T into two parts separated by a space.
                        intent1.putExtra("mTime", mTimeNewsListBean.getData().getCREATETIME().replace("T"," "));
                        intent1.putExtra("mContent", mTimeNewsListBean.getData().getNEWSCONTENT());
                        startActivity(intent1);
                    }else{
                        CommonUtil.showToast("没有数据");
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;

            case R.id.iv_jrxg:
                try
                {
                    MobclickAgent.onEvent( getActivity(), "HP-3G");
                    String URL="http://h5.portal.example/select.html?&show=app&uid=";
                    Intent intent1 = new Intent(getActivity(), JRXGWebViewActivity.class);
                    String uid=SharePreferenceUtils.getString(getActivity(),"userid","");
                    intent1.putExtra("webviewurl",URL+uid+NrwHttpNetWork.getIsUpdate());
                    startActivity(intent1);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_xnzbj:
                try
                {
                    MobclickAgent.onEvent( getActivity(), "HP-XN");
                    Intent intent1 = new Intent(getActivity(), XNZBJWebViewActivity.class);
                    startActivity(intent1);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_gszj:
                if (_viewPager!=null) {
                    try
                    {
                        MobclickAgent.onEvent( getActivity(), "HP-B2");
                        MainActivity.setMflag(1);
                        _viewPager.setCurrentItem(1);
                        EventBus.getDefault().post(new EventBusEntity(104));
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.iv_jpkc:
                try
                {
                    MobclickAgent.onEvent( getActivity(), "HP-BANNER2");
                    String URL="http://edu.portal.example/";
                    Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                    intent1.putExtra("webviewurl",URL);
                    startActivity(intent1);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_zhengu:
                try {
                    Intent intent1 = new Intent(getActivity(), ADWebViewActivity.class);
                    intent1.putExtra("adtitle","牛人诊股");
                    intent1.putExtra("webviewurl", "http://diag.portal.example/zhengu/pc/index.html?from=nrw");
                    startActivity(intent1);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * position indexes bannerList in the order getImage built the images, and both the address and
     * the title come from that same entry.
     */
    @Override
    public void OnBannerClick(int position) {
        //广告
        String  _url=bannerList.get(position).getRedirectUrl();
        Log.i("cc","_url"+position+":"+_url);
        MobclickAgent.onEvent( getActivity(), "HP-banner");
        Intent intent1 = new Intent(getActivity(), ADWebViewActivity.class);
        intent1.putExtra("adtitle",bannerList.get(position).getTitle());
        intent1.putExtra("webviewurl",_url);
        startActivity(intent1);
    }

    private void  setGridViewHeightByChildren(GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter != null) {
            View item = listAdapter.getView(0, null, gridView);
            item.measure(0, 0);
            int lineNum = 4;
            int totalHeight = item.getMeasuredHeight() * lineNum;

            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.height = totalHeight;
            ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) gridView.getLayoutParams();
            mParams.setMargins(20, 10, 20, 10);
            gridView.setLayoutParams(params);
        }
    }

    /**
     * Receives the quotes requested in GetTodayStockList and rebuilds the displayed rows with each
     * stock's new price and previous close. Any exception is printed, and the dialog is still
     * closed below.
     */
    @Override
    public void sshq(List<StockSSHQEntity> ssl) {
        try
        {
            // A null or empty answer changes no rows.
            if(ssl!=null&&ssl.size()>0)
            {
                ArrayList<StockHQBJEntity> list=new ArrayList<>();
                // Quotes are matched to stocks by code; list is filled in stock order.
                for(int j=0;j<todayStockList.size();j++) {
                    // Each stock scans the whole quote list from the start and takes the first
                    // quote with the same code. A stock with no quote adds nothing to list.
                    Iterator<StockSSHQEntity> iter = ssl.iterator();
                    while (iter.hasNext()) {
                        StockSSHQEntity sshq = iter.next();
                        if (sshq.getM_szcode().equals(todayStockList.get(j).getSTOCKCODE()))
                        {
                            list.add(new StockHQBJEntity("SH", todayStockList.get(j).getSTOCKCODE(), sshq));
                            break;
                        }
                    }
                }
                // Clearing first makes the rebuild replace the placeholder rows from
                // GetTodayStockList rather than append to them.
                if(todayStockList2.size()!=0)
                {
                    todayStockList2.clear();
                }
                    // list.get(j) is indexed by stock position, so this needs one matching quote
                    // per stock. A shorter list throws
                    // IndexOutOfBoundsException, the catch below takes it, and the "0.0"
                    // placeholders stay. %.2f rounds, so 12.3456 shows as "12.35".
                    for(int j=0;j<todayStockList.size();j++)
                    {
                        todayStockList2.add(new TodayStockList2Bean(todayStockList.get(j).getSTOCKCODE(),todayStockList.get(j).getSTOCKNAME(),String.format("%.2f",list.get(j).getM_fNewPrice()),String.format("%.2f",list.get(j).getM_fLastClose())));
                    }
                    todayStockListAdapter.refersh(todayStockList2);

            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // The progress dialog from getHomePage2 closes once any quote answer arrives, even an
        // empty one or one that cannot be matched.
        if(mProgressDialogManager!=null)
        {
            mProgressDialogManager.dismiss();
        }

    }


    /**
     * Shows the user agreement from a bundled HTML file until it is accepted. Acceptance is stored
     * as the string "true" under ISXIEYI. Any other stored value, or none, shows the dialog again
     * on the next setup.
     */
    private void showXIEYI()
    {
        String isxieyi=SharePreferenceUtils.getString(getActivity(),"ISXIEYI","");
        if(!isxieyi.equals("true")) {
            final CustomDialog dialog = new CustomDialog(getActivity(), R.style.mystyle, R.layout.layout_xieyi);
            dialog.show();
            WebView wvContent = (WebView) dialog.findViewById(R.id.wb_content);
            wvContent.getSettings().setJavaScriptEnabled(true);
            wvContent.loadUrl("file:///android_asset/yhxy.html");

            dialog.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepting stores the flag before closing, so later setups skip the dialog.
                    SharePreferenceUtils.putString(getActivity(), "ISXIEYI", "true");
                    dialog.cancel();
                }
            });
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    // Declining closes the dialog and then calls the shared exit routine; the flag
                    // stays unset.
                    BaseActivityUtils.getInstance().exit();
                }
            });
        }
    }

}
