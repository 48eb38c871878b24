/*
 * Shows one category's videos in a grid, loaded once the fragment is both inflated and visible.
 * lazyLoad creates the list and adapter and requests page 1 for the category id stored in the
 * arguments under the TAG key. The callback replaces the list, refreshes the adapter and then
 * resizes the grid to a fixed four item heights.
 */
package com.symevex.nrw.fragment.niuren;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.symevex.base.LibraryLazyFragment;
import com.symevex.nrw.R;
import com.symevex.nrw.adapter.TuiJianVideoAdapter;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.LivingListBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 牛人推荐
 */
public class TuiJianVideoFragment extends LibraryLazyFragment {
    @ViewInject(R.id.tuijian_video_grid_view)
    GridView tuijian_video_grid_view;
    ArrayList<LivingListBean.DataBean.RowsBean> rowsBeanArrayList;
    TuiJianVideoAdapter<LivingListBean.DataBean.RowsBean> rowsBeanTuiJianVideoAdapter;
    @ViewInject(R.id.no_data_tips)
    TextView no_data_tips;
    protected boolean isPrepared;
    protected boolean mHasLoadedOnce;
    int pageSize = 10;
    int pageIndex = 1;
    /**
     * Also used as the arguments key under which the category id is read.
     */
    public static final String TAG = "TuiJianVideoFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the cached view; on first inflation it is injected and lazyLoad is tried.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_tuijian_video, container, false);
            isPrepared = true;
            x.view().inject(this,mMainView);
            lazyLoad();
        }
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }
        return mMainView;
    }

    @Override
    protected void lazyLoad() {
        // Needs the injected grid and a visible fragment; requires arguments, since getArguments()
        // returning null would throw.
        if (isPrepared && isVisible) {
            if (!mHasLoadedOnce) {
                rowsBeanArrayList = new ArrayList<>();
                rowsBeanTuiJianVideoAdapter = new TuiJianVideoAdapter<LivingListBean.DataBean.RowsBean>(getActivity());
                tuijian_video_grid_view.setAdapter(rowsBeanTuiJianVideoAdapter);
                getRecommendVideo(getArguments().getString(TAG));
            }
        }
    }

    /**
     * Measures the first item with an unspecified size and sets the grid height to four times its
     * height, whatever the item count. Example: a 120 px item gives 480 px. The cast requires the
     * grid's layout params to be margin params.
     */
    private void setGridViewHeightByChildren(GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int columns=4;
        View view = listAdapter.getView(0, null, gridView);
        view.measure(0, 0);
        int totalHeight = (view.getMeasuredHeight())*columns;
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        gridView.setLayoutParams(params);
    }

    public void getRecommendVideo(String categoryId) {
        // A null response is ignored. Zero rows show the no-data tip and leave the list empty, but
        // the adapter is still refreshed and the grid resized.
        NrwHttpNetWork.getRecommendVideo(getActivity().getApplicationContext(), categoryId, pageSize + "", pageIndex + "", new IOnCallBack<LivingListBean>() {
            @Override
            public void callBack(LivingListBean livingListBean, MyBaseProgressCallbackImpl<LivingListBean> alert) {
                if (livingListBean != null) {
                    if (rowsBeanArrayList != null)
                        rowsBeanArrayList.clear();
                    if(livingListBean.getData().getRows().size()==0){
                        no_data_tips.setVisibility(View.VISIBLE);
                    }else{
                        rowsBeanArrayList.addAll(livingListBean.getData().getRows());
                    }
                    rowsBeanTuiJianVideoAdapter.refersh(rowsBeanArrayList);
                    setGridViewHeightByChildren(tuijian_video_grid_view);
                }
            }
        });
    }
}
