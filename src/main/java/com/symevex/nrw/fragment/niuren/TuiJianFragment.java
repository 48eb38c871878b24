/*
 * Shows recommended people, a live list, two ad banners and a category-driven video grid, all
 * filled from network callbacks. onCreateView inflates and injects once, and lazyLoad then runs
 * init when the fragment is both prepared and visible. init builds lists and adapters through
 * initData and calls getRecommend. Its callback fills the people and live lists, stores ad links
 * and posts message 3 to the handler. Message 3 builds one radio button per category from the
 * "video" argument, and each selection posts message 2, which fetches that category's videos and
 * refreshes the grid through message 1.
 */
package com.symevex.nrw.fragment.niuren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.symevex.base.LibraryLazyFragment;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.home.ADWebViewActivity;
import com.symevex.nrw.activity.home.LiveWebViewActivity;
import com.symevex.nrw.activity.niuren.NiuRenRankActivity;
import com.symevex.nrw.activity.niuren.NiurenActivity;
import com.symevex.nrw.adapter.LivingListAdapter;
import com.symevex.nrw.adapter.NrRecommendAdapter;
import com.symevex.nrw.adapter.TuiJianVideoAdapter;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.LivingListBean;
import com.symevex.nrw.bean.NiuRenCategoryBean;
import com.symevex.nrw.bean.NrRecommendBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 牛人推荐
 */
public class TuiJianFragment extends LibraryLazyFragment {
    @ViewInject(R.id.nr_tuijian_grid_view)
    GridView nr_tuijian_grid_view;
    @ViewInject(R.id.tuijian_video_grid_view)
    GridView tuijian_video_grid_view;
    @ViewInject(R.id.tuijian_viedo_radio_group)
    RadioGroup tuijian_viedo_radio_group;
    @ViewInject(R.id.living_list_view)
    ListView living_list_view;
    @ViewInject(R.id.ll_nodata)
    LinearLayout ll_nodata;
    @ViewInject(R.id.ll_data)
    LinearLayout ll_data;
    @ViewInject(R.id.prl_refresh)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @ViewInject(R.id.tuijian_bottom_img)
    ImageView tuijian_bottom_img;
    @ViewInject(R.id.tuijian_top_img)
    ImageView tuijian_top_img;
    @ViewInject(R.id.no_data_tips)
    RelativeLayout no_data_tips;
    /**
     * Stays null until initData runs; onResume treats an existing but empty list as "not loaded
     * yet" and fetches again.
     */
    ArrayList<NrRecommendBean.NrRecommend> nrRecommendArrayList;
    ArrayList<NrRecommendBean.Live> livingList;
    ArrayList<LivingListBean.DataBean.RowsBean> rowsBeanArrayList;
    TuiJianVideoAdapter<LivingListBean.DataBean.RowsBean> rowsBeanTuiJianVideoAdapter;
    LivingListAdapter<NrRecommendBean.Live> livingListAdapter;
    NrRecommendAdapter<NrRecommendBean.NrRecommend> nrRecommendAdapter;
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setIgnoreGif(true)
            .setFailureDrawableId(R.mipmap.ic_banner).build();
    ArrayList<NiuRenCategoryBean.VideoData> videoDatas;
    /**
     * Set true at the end of initData, so init runs at most once per fragment instance.
     */
    protected boolean mHasLoadedOnce;
    protected boolean isPrepared;
    /**
     * Sent as strings with every video request; pageIndex is never changed here, so each call asks
     * for page 1 with 10 rows.
     */
    int pageSize = 10;
    int pageIndex = 1;
    /**
     * The ad links and titles are filled only by a getRecommend response that carries an ad
     * object, and are read by Click; until then they are null.
     */
    String categoryid, topRedictUrl,bottomRedictUrl, toptitle,bottomtitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mMainView and reused when the view is recreated, so
        // injection and lazyLoad happen only on first inflation.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_recommend, container, false);
            x.view().inject(TuiJianFragment.this, mMainView);
            // Injection must come first and isPrepared must be true before lazyLoad, because init
            // touches the injected views.
            isPrepared = true;
            lazyLoad();
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned for reattachment.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }
        return mMainView;
    }

    private void init() {
        // The empty layout stays up until a successful getRecommend callback swaps it for the data
        // layout.
        ll_nodata.setVisibility(View.VISIBLE);
        ll_data.setVisibility(View.GONE);
        initData();
        ptrClassicFrameLayout.autoRefresh(true);
        getRecommend();
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ptrClassicFrameLayout.refreshComplete();
                ll_nodata.setVisibility(View.VISIBLE);
                ll_data.setVisibility(View.GONE);
                getRecommend();
            }
        });
    }
    @Override
    protected void lazyLoad() {
        // isVisible comes from the base class; init needs both the injected views and a visible
        // fragment.
        if (isPrepared && isVisible) {
            if (!mHasLoadedOnce) {
                if (isVisible) {
                    init();
                }
            }
        }
    }

    /**
     * Requires fragment arguments: getArguments() returning null would throw here. The adapters
     * for the live list and the people grid receive the handler, so they can post its codes.
     */
    private void initData() {
        if (livingList != null) {
            livingList.clear();
        }
        // Overwritten below by the "video" argument; if that key is absent videoDatas becomes
        // null, and message 3 then builds no radio buttons.
        videoDatas = new ArrayList<>();
        livingList = new ArrayList<>();
        livingListAdapter = new LivingListAdapter<NrRecommendBean.Live>(getActivity(), handler);
        living_list_view.setAdapter(livingListAdapter);

        rowsBeanArrayList = new ArrayList<>();
        rowsBeanTuiJianVideoAdapter = new TuiJianVideoAdapter<LivingListBean.DataBean.RowsBean>(getActivity());
        tuijian_video_grid_view.setAdapter(rowsBeanTuiJianVideoAdapter);

        nrRecommendArrayList = new ArrayList<>();
        nrRecommendAdapter = new NrRecommendAdapter<NrRecommendBean.NrRecommend>(getActivity(), handler);
        nr_tuijian_grid_view.setAdapter(nrRecommendAdapter);
        videoDatas = (ArrayList<NiuRenCategoryBean.VideoData>) getArguments().getSerializable("video");
        categoryid = getArguments().getString("categoryid");
        mHasLoadedOnce = true;
    }

    /**
     * Message codes: 1 refreshes the video grid from rowsBeanArrayList, 2 fetches videos for the
     * category id in obj, 3 rebuilds the category buttons, 4 and 5 reload the recommendations.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                rowsBeanTuiJianVideoAdapter.notifyDataSetChanged();
                rowsBeanTuiJianVideoAdapter.refersh(rowsBeanArrayList);
            } else if (msg.what == 2) {
                String id = msg.obj.toString();
                getRecommendVideo(id);
            } else if (msg.what == 3) {
                if (videoDatas != null)
                    addRadioButton();
            } else if (msg.what == 4) {//重新加载
                getRecommend();
            } else if (msg.what == 5) {//重新加载
                getRecommend();
            }
        }

    };

    /**
     * Fetches one page of videos for a category and replaces rowsBeanArrayList with it; a null
     * response leaves the previous rows and grid untouched.
     */
    public void getRecommendVideo(String categoryId) {
        NrwHttpNetWork.getRecommendVideo(getActivity().getApplicationContext(), categoryId, pageSize + "", pageIndex + "", new IOnCallBack<LivingListBean>() {
            @Override
            public void callBack(LivingListBean livingListBean, MyBaseProgressCallbackImpl<LivingListBean> alert) {
                if (livingListBean != null) {
                    if (rowsBeanArrayList != null)
                        rowsBeanArrayList.clear();

                    // Example: zero rows leaves the list empty, shows the no-data tip, and message
                    // 1 redraws an empty grid; any rows hide the tip.
                    if (livingListBean.getData().getRows().size() == 0) {
                        no_data_tips.setVisibility(View.VISIBLE);
                    } else {
                        rowsBeanArrayList.addAll(livingListBean.getData().getRows());
                        no_data_tips.setVisibility(View.GONE);
                    }
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before initData runs the list is null, so this takes the else branch and shows the data
        // layout; after an empty load it requests again.
        if (nrRecommendArrayList != null && nrRecommendArrayList.size() == 0) {
            getRecommend();
        } else {
            ll_nodata.setVisibility(View.GONE);
            ll_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the recommendations page; the callback dereferences the lists and adapters, so
     * initData must have run before a response arrives.
     */
    public void getRecommend() {
        NrwHttpNetWork.getRecommend(getActivity().getApplicationContext(), new IOnCallBack<NrRecommendBean>() {
            @Override
            public void callBack(NrRecommendBean nrRecommendBean, MyBaseProgressCallbackImpl<NrRecommendBean> alert) {
                // A null response means nothing changes: the empty layout stays visible and no
                // category buttons are built.
                if (nrRecommendBean != null) {
                    if (nrRecommendArrayList != null) {
                        nrRecommendArrayList.clear();
                    }
                    if (livingList != null) {
                        livingList.clear();
                    }
                    nrRecommendArrayList.addAll(nrRecommendBean.getData().getNrRecommend());
                    nrRecommendAdapter.refersh(nrRecommendArrayList);

                    livingList.addAll(nrRecommendBean.getData().getLive());
                    livingListAdapter.refersh(livingList);
                    // A missing ad part throws and is caught here. Example: bottom present but top
                    // missing sets the bottom link and title, then fails on the top, leaving the
                    // top fields as they were and binding neither image.
                    try {
                        if (nrRecommendBean.getData().getAd() != null) {
                            bottomRedictUrl=nrRecommendBean.getData().getAd().getBottom().getRedirectUrl();
                            bottomtitle=nrRecommendBean.getData().getAd().getBottom().getTitle();
                            topRedictUrl=nrRecommendBean.getData().getAd().getTop().getRedirectUrl();
                            toptitle=nrRecommendBean.getData().getAd().getTop().getTitle();
                            x.image().bind(tuijian_bottom_img, nrRecommendBean.getData().getAd().getBottom().getThumb_href());
                            x.image().bind(tuijian_top_img, nrRecommendBean.getData().getAd().getTop().getThumb_href());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ptrClassicFrameLayout.refreshComplete();
                    ll_nodata.setVisibility(View.GONE);
                    ll_data.setVisibility(View.VISIBLE);
                    // Posted after each successful load, so every refresh rebuilds the category
                    // buttons and fetches videos for the first category.
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    /**
     * Each button gets its list index as view id, so findViewById(checkedId) in the listener finds
     * it. Its tag holds the category id that message 2 carries. An empty category list adds no
     * buttons and triggers no video fetch.
     */
    public void addRadioButton() {
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        tuijian_viedo_radio_group.setLayoutParams(params);
        if (tuijian_viedo_radio_group != null) {
            tuijian_viedo_radio_group.removeAllViews();
        }
        for (int i = 0; i < videoDatas.size(); i++) {
            RadioButton rdbtn = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.add_radiobutton, tuijian_viedo_radio_group, false);
            rdbtn.setId(i);
            rdbtn.setTag(videoDatas.get(i).getCategoryid());
            rdbtn.setText(videoDatas.get(i).getCategory());
            tuijian_viedo_radio_group.addView(rdbtn);
            tuijian_viedo_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    handler.sendMessage(handler.obtainMessage(2, radioButton.getTag().toString()));
                }
            });
            // Selects the first category and requests its videos, so the grid is filled without a
            // tap.
            if (i == 0) {
                rdbtn.setChecked(true);
                handler.sendMessage(handler.obtainMessage(2, videoDatas.get(0).getCategoryid()));
            }

        }
    }

    /**
     * Registered by xUtils during inject; the switch on the parent's id tells the three lists
     * apart. Any exception, such as a missing tag or an out-of-range position, is printed, and the
     * click does nothing.
     */
    @Event(value = {R.id.nr_tuijian_grid_view, R.id.living_list_view, R.id.tuijian_video_grid_view}, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.nr_tuijian_grid_view:
                try {
                    Intent intent = new Intent(getActivity(), NiurenActivity.class);
                    // The person id comes from the tag on the item's name view, not from the
                    // backing list.
                    intent.putExtra("nid",((TextView)(view.findViewById(R.id.nr_item_name))).getTag().toString());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.living_list_view:
                try {
                    Intent intent = new Intent(getActivity(), LiveWebViewActivity.class);
                    // position indexes livingList, the same list handed to the adapter through
                    // refersh, so rows and beans line up.
                    NrRecommendBean.Live _bean = livingList.get(position);
                    String nid = _bean.getNid();
                    String liveid = _bean.getID();
                    String state = _bean.getStatus();
                    intent.putExtra("nid", nid);
                    intent.putExtra("state", state);
                    intent.putExtra("liveid", liveid);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tuijian_video_grid_view:
                try {
                    Intent intent = new Intent(getActivity(), LiveWebViewActivity.class);
                    // Same lookup for the video grid, using rowsBeanArrayList, which message 1
                    // passed to that grid's adapter.
                    LivingListBean.DataBean.RowsBean _bean = rowsBeanArrayList.get(position);
                    String nid = _bean.getNid();
                    String liveid = _bean.getID();
                    String state = _bean.getStatus();
                    intent.putExtra("nid", nid);
                    intent.putExtra("state", state);
                    intent.putExtra("liveid", liveid);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The banners open the web view with the title and link stored by getRecommend, which are null
     * before an ad has loaded. The three rank buttons open the same ranking screen and differ only
     * in the type extra 1, 2 or 3.
     */
    @Event(value = {R.id.niu_radio__button_renqi, R.id.niu_radio__button_dianzan, R.id.tuijian_top_img, R.id.niu_radio__button_topic,R.id.tuijian_bottom_img},
            type = View.OnClickListener.class)
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.tuijian_top_img:
                Intent top=new Intent(getActivity(), ADWebViewActivity.class);
                top.putExtra("adtitle",toptitle);
                top.putExtra("webviewurl",topRedictUrl);
                startActivity(top);
                break;
            case R.id.tuijian_bottom_img:
                Intent bottom=new Intent(getActivity(), ADWebViewActivity.class);
                bottom.putExtra("adtitle",bottomtitle);
                bottom.putExtra("webviewurl",bottomRedictUrl);
                startActivity(bottom);
                break;
            case R.id.niu_radio__button_renqi:
                Intent intent = new Intent(getActivity(), NiuRenRankActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.niu_radio__button_dianzan:
                Intent intent1 = new Intent(getActivity(), NiuRenRankActivity.class);
                intent1.putExtra("type", 2);
                startActivity(intent1);
                break;
            case R.id.niu_radio__button_topic:
                Intent intent2 = new Intent(getActivity(), NiuRenRankActivity.class);
                intent2.putExtra("type", 3);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }
}
