/*
 * Shows a paged list of video rows for the nid passed in the fragment arguments, and loads the
 * first page once the view exists and the fragment is visible. onCreateView inflates and injects
 * the view only once and calls lazyLoad. lazyLoad builds the list, the adapter and the first
 * request. Each reply appends its rows to rowsArrayList and hands the whole list to the adapter.
 * The "more" footer moves pageIndex forward and requests again, so pages build up in order.
 */
package com.symevex.nrw.fragment.niuren;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.symevex.base.LibraryLazyFragment;
import com.symevex.nrw.R;
import com.symevex.nrw.adapter.NiuRenGkkAdapter;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.NiuRenGkkBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.view.morelistview.ListViewForScrollViewAddFoot;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NiuRenGongKkFragment extends LibraryLazyFragment {
    public static final String TAG = "NiuRenGongKkFragment";
    /**
     * Set after the first load, so later lazyLoad calls, such as when the fragment becomes visible
     * again, do not rebuild the adapter or fetch again.
     */
    protected boolean mHasLoadedOnce;
    protected boolean isPrepared;
    @ViewInject(R.id.nr_video_list_view)
    ListViewForScrollViewAddFoot nr_video_list_view;
    NiuRenGkkAdapter<NiuRenGkkBean.DataBean.RowsBean> rowsNiuRenPointsAdapter;
    ArrayList<NiuRenGkkBean.DataBean.RowsBean> rowsArrayList;
    String nid;
    int pageSize = 10;
    /**
     * Pages start at 1. Only the footer click changes this value, adding one per click.
     */
    int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_niuren_video, container, false);
            isPrepared = true;
            x.view().inject(this, mMainView);
            lazyLoad();
        }
        // The cached view may still be attached to the container from an earlier onCreateView.
        // Detaching it lets the same view be returned again.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            //如果该视图对象mMainView存在，且之前已经加载过一次，那么删除一次
            parent.removeView(mMainView);
        }
        return mMainView;

    }

    @Override
    protected void lazyLoad() {
        //当fragment是可见状态且isPrepared为true即mMainView已创建时
        if (isPrepared && isVisible) {
            if (!mHasLoadedOnce) {
                nid = getArguments().getString("NiuRenGongKkFragment");
                rowsArrayList = new ArrayList<>();
                rowsNiuRenPointsAdapter=new NiuRenGkkAdapter<NiuRenGkkBean.DataBean.RowsBean>(getActivity());
                nr_video_list_view.setAdapter(rowsNiuRenPointsAdapter);

                getNrVideoList();
                mHasLoadedOnce = true;
            }
        }
    }

    public void getNrVideoList() {
        NrwHttpNetWork.getNrVideoList(getActivity().getApplicationContext(), nid, pageSize + "", pageIndex + "", new IOnCallBack<NiuRenGkkBean>() {
            @Override
            public void callBack(NiuRenGkkBean niuRenGkkBean, MyBaseProgressCallbackImpl<NiuRenGkkBean> alert) {
                if (niuRenGkkBean != null) {
                    nr_video_list_view.hidderHeader();
                    nr_video_list_view.showMore(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The index goes up before the request. With pageSize 10, the first
                            // click asks for page 2 (rows 11 to 20) and the next click asks for
                            // page 3.
                            pageIndex++;
                            getNrVideoList();
                        }
                    }, "点击查看更多");

                    // An empty page keeps the rows already loaded and only shows a toast.
                    // pageIndex has already moved on, so another click asks for the page after it.
                    if (niuRenGkkBean.getData().getRows().size() == 0) {
                        Toast.makeText(getActivity(), "暂无更多数据.......", Toast.LENGTH_SHORT).show();
                    } else {
                        rowsArrayList.addAll(niuRenGkkBean.getData().getRows());
                        // The adapter gets the whole accumulated list, not just the new page.
                        rowsNiuRenPointsAdapter.refersh(rowsArrayList);
                    }
                }
            }

        });

    }




}
