/*
 * Shows a paged list of entries with a tappable banner image, fetched over the network once the
 * fragment first becomes visible. init shows the empty-state layout, starts the first request
 * through initData and installs a pull handler. Each pull resets pageIndex, and initData swaps in
 * a fresh list and adapter before fetching again. A footer added after each response loads the
 * next page and appends it. A response is applied only if caoPanList is still the list that was
 * current when its request started, so requests made before a refresh are ignored.
 */
package com.symevex.nrw.fragment.niuren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.symevex.base.LibraryLazyFragment;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.home.ADWebViewActivity;
import com.symevex.nrw.activity.niuren.CaoPanDetailActivity;
import com.symevex.nrw.adapter.CaoPanListAdapter;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.CaoPanListBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.view.morelistview.ListViewForScrollViewAddFoot;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功    能：热点评
 */
public class CaoPanFragment extends LibraryLazyFragment {

    /**
     * Gate lazyLoad: set once the view is inflated and once the first load has started.
     */
    protected boolean isPrepared;
    protected boolean mHasLoadedOnce;

    String redirectUrl;
    String adtitle;
    @ViewInject(R.id.ll_nodata)
    LinearLayout ll_nodata;
    @ViewInject(R.id.ll_data)
    LinearLayout ll_data;

    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setIgnoreGif(true)
            .setFailureDrawableId(R.mipmap.caopan_top_icon)
            .build();

    String categoryid;
    //上下拉
    @ViewInject(R.id.prl_refresh)
    PtrClassicFrameLayout ptrClassicFrameLayout;

    //  布局
    @ViewInject(R.id.caopan_top_img)
    ImageView caopan_top_img;
    @ViewInject(R.id.caopan_list_view)
    ListViewForScrollViewAddFoot caopan_list_view;

    //热点评
    ArrayList<CaoPanListBean.DataBean.RowsBean> caoPanList;
    CaoPanListAdapter<CaoPanListBean.DataBean.RowsBean> caoPanListAdapter;

    //分页
    int pageSize = 10;
    /**
     * Starts at 1, goes back to 1 on each pull and rises by one per footer tap.
     */
    int pageIndex = 1;

    Handler handler = new Handler();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view, injection and analytics event happen only on first inflation; later calls
        // reuse mMainView.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_caopan, container, false);
            isPrepared = true;
            x.view().inject(this,mMainView);
            //统计
            MobclickAgent.onEvent(getActivity(), "NR-CP");
            lazyLoad();
        }
        ViewGroup parent = (ViewGroup)mMainView.getParent();
        if(parent!=null){
            parent.removeView(mMainView);
        }
        return mMainView;
    }

    @Override
    protected void lazyLoad() {
        // mHasLoadedOnce is set inside initData, so after the first init every later call returns
        // here.
        if(!isPrepared || !isVisible || mHasLoadedOnce ) {
            return ;
        }
        if (isVisible) {
            init();
        }
    }


    private void init() {
        // The empty-state layout stays up until a non-empty page arrives.
        ll_nodata.setVisibility(View.VISIBLE);
        ll_data.setVisibility(View.GONE);
        initData();
        ptrClassicFrameLayout.autoRefresh(true);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The indicator is dismissed at once, before data arrives; the list then reverts
                // to the empty state and starts again from page 1.
                ptrClassicFrameLayout.refreshComplete();
                ll_nodata.setVisibility(View.VISIBLE);
                ll_data.setVisibility(View.GONE);
                pageIndex = 1;
                initData();

            }
        });


    }

    private void initData(){
        caopan_list_view.setFocusable(false);
        // A new list object per load; callbacks compare against it to drop responses from before a
        // refresh.
        caoPanList = new ArrayList<>();
        caoPanListAdapter = new CaoPanListAdapter<>(getActivity());
        caopan_list_view.setAdapter(caoPanListAdapter);
        getPretionList(pageIndex);
        // Needs an arguments bundle; without one this throws NullPointerException after the
        // request has already been sent.
        categoryid = getArguments().getString("categoryid");
        mHasLoadedOnce = true;
    }


    @Event(type = View.OnClickListener.class,
            value={R.id.caopan_top_img})
    private void Click(View v) {
        // The extras carry redirectUrl and adtitle as they stand when the banner is tapped.
        switch (v.getId()){//热点评顶部广告
            case R.id.caopan_top_img:
                Intent i = new Intent(getActivity(),ADWebViewActivity.class);
                i.putExtra("webviewurl",redirectUrl);
                i.putExtra("adtitle",adtitle);
                startActivity(i);
                break;
        }
    }




    @Event(value={R.id.caopan_list_view},type=AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, final View view, int position, long id){
        switch (parent.getId()){
            case R.id.caopan_list_view:
                try{
                    Intent intent = new Intent(getActivity(),CaoPanDetailActivity.class);
                    // The id is the tag on the row's title view; a missing view or tag throws, is
                    // caught and logged, and the tap does nothing.
                    intent.putExtra("id",((TextView)view.findViewById(R.id.caopan_item_title)).getTag().toString());
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    /*拿到热点评列表
    * */
    public void  getPretionList(int index){
        caopan_list_view.hidderHeader();

        // Captures the list current at request time for the check in the callback.
        final ArrayList<CaoPanListBean.DataBean.RowsBean> requestList = caoPanList;
        NrwHttpNetWork.getPpretionList(getActivity().getApplicationContext(), pageSize+"", pageIndex+"", new IOnCallBack<CaoPanListBean>() {
            @Override
            public void callBack(CaoPanListBean caoPanListBean, MyBaseProgressCallbackImpl<CaoPanListBean> alert) {
                // Example: a pull while page 2 is in flight replaces caoPanList, so page 2's
                // response fails this check and is discarded; null responses are ignored too.
                if (null != caoPanListBean && requestList == caoPanList){
                    caopan_list_view.hidderHeader();
                    // The footer is set again on every accepted response; its tap raises pageIndex
                    // and fetches that page.
                    caopan_list_view.showMore(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pageIndex++;
                            getPretionList(pageIndex);
                        }
                    },"点击查看更多");

                    // An empty page only shows a toast; the rows and the visible layout are left
                    // unchanged.
                    if(caoPanListBean.getData().getRows().size() == 0){
                        //全部加载完毕
                        Toast.makeText(getActivity(),"暂无更多数据.......",Toast.LENGTH_SHORT).show();
                    }else{
                        // The adapter is refreshed with the whole accumulated list, then the data
                        // layout replaces the empty state.
                        caoPanList.addAll(caoPanListBean.getData().getRows());
                        caoPanListAdapter.refersh(caoPanList);

                        ptrClassicFrameLayout.refreshComplete();
                        ll_nodata.setVisibility(View.GONE);
                        ll_data.setVisibility(View.VISIBLE);

                    }
                }

            }
        });
    }


}
