/*
 * Shows the signed-in user's collected articles in a pull-to-refresh list and lets the user select
 * rows and delete them. The view is inflated, injected and registered with EventBus once, then
 * reused. lazyLoad builds the list on first visibility, and a refresh fetches articles over the
 * network into MeArticleAdapter. Bus events switch the mode that decides what a row tap does: in
 * edit mode taps mark rows and count them in index, otherwise they open the article. Deletion asks
 * for confirmation, removes the marked rows locally and sends their ids to the server.
 */
package com.symevex.nrw.fragment.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.symevex.base.LibraryLazyFragment;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.me.ArticleActivity;
import com.symevex.nrw.adapter.MeArticleAdapter;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.AddfansBean;
import com.symevex.nrw.bean.EventBusEntity;
import com.symevex.nrw.bean.MycollectArticleBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.SharePreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Lazily loaded list of collected articles. EventBus events of type 100 toggle edit mode and type
 * 101 delete the selected rows and leave edit mode.
 */
public class WZFragment extends LibraryLazyFragment {
    /**
     * Values of mEditMode; the adapter receives the same value through setEditMode.
     */
    private static final int MYLIVE_MODE_CHECK = 0;
    private static final int MYLIVE_MODE_EDIT = 1;
    @ViewInject(R.id.lv_content)
    LRecyclerView lv_content;
    MeArticleAdapter mMeArticleAdapter;
    String nid;
    private LRecyclerViewAdapter lRecyclerViewAdapter1;
    protected boolean isPrepared;
    protected boolean mHasLoadedOnce;
    @ViewInject(R.id.btn_delete)
    Button mBtnDelete;
    private int mEditMode = MYLIVE_MODE_CHECK;
    /**
     * Mirrors mEditMode == MYLIVE_MODE_EDIT; the item click listener reads it to choose between
     * selecting and opening.
     */
    private boolean editorStatus = false;
    /**
     * Number of rows currently marked; it sets the dialog wording and is brought back to 0 after a
     * confirmed delete.
     */
    private int index = 0;
    /**
     * A refresh sets it to 1, and the callback replaces the list when it is 1 and appends
     * otherwise.
     */
    int page = 1;
    int pagesize = 10;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mMainView survives view recreation, so inflation, injection and EventBus registration
        // happen only once per fragment instance.
        if (mMainView == null) {
            mMainView =  inflater.inflate(R.layout.fragment_wz, container, false);
            isPrepared = true;
            x.view().inject(this,mMainView);
            EventBus.getDefault().register(this);
            lazyLoad();
        }
        // A cached view may still be attached to the previous container; it is detached so the new
        // container can add it.
        ViewGroup parent = (ViewGroup)mMainView.getParent();
        if(parent!=null){
            parent.removeView(mMainView);
        }
        return mMainView;

    }

    @Override
    protected void lazyLoad() {
        // Runs only once the view exists and the fragment is visible; mHasLoadedOnce keeps later
        // visibility changes from rebuilding the list.
        if(!isPrepared || !isVisible || mHasLoadedOnce) {
            return ;
        }
        initArticle();
        mHasLoadedOnce = true;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Main(EventBusEntity bus) {
        // For 101 the dialog is only shown by deleteitem, so the mode toggle right after it runs
        // before the user answers.
        if (bus.getType() == 100) {//编辑
            updataEditMode();
        } else if (bus.getType() == 101) {//删除
            deleteitem();
            updataEditMode();
        }
    }
    /**
     * 根据当前模式变换编辑和完成状态
     */
    private void updataEditMode() {
        // Before the first load the adapter is null, so the toggled mode is only stored and
        // applied later in initArticle.
        mEditMode = mEditMode == MYLIVE_MODE_CHECK ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;
        if (mEditMode==1){
            editorStatus = true;
        }else{
            editorStatus =false;
        }
        if (mMeArticleAdapter != null) {
            mMeArticleAdapter.setEditMode(mEditMode);
        }
    }
    private void initArticle() {
        nid = SharePreferenceUtils.getString(getActivity(),"userid","");
                LinearLayoutManager ms = new LinearLayoutManager(getActivity());
                ms.setOrientation(LinearLayoutManager.VERTICAL);
                lv_content.setLayoutManager(ms);
                mMeArticleAdapter = new MeArticleAdapter(getActivity());
                // Applies any mode toggled before the adapter existed.
                mMeArticleAdapter.setEditMode(mEditMode);

                lRecyclerViewAdapter1 = new LRecyclerViewAdapter(mMeArticleAdapter);
                lv_content.setAdapter(lRecyclerViewAdapter1);
                lv_content.setPullRefreshEnabled(true);
                // With load-more off, only pull-to-refresh triggers a fetch, so page stays 1 and
                // each response replaces the list.
                lv_content.setLoadMoreEnabled(false);
                lv_content.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        page = 1;
                        GetarticleList();
                    }
                });
                lRecyclerViewAdapter1.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Tapping flips the row's isSelect flag and adjusts index; selecting two
                        // rows and then unselecting one leaves index at 1.
                        if (editorStatus) {
                            MycollectArticleBean.DataBean dataBean = mMeArticleAdapter.getDataList().get(position);
                            boolean isSelect = dataBean.isSelect();
                            if (!isSelect) {
                                index++;
                                dataBean.setSelect(true);
                            } else {
                                dataBean.setSelect(false);
                                index--;
                            }
                            mMeArticleAdapter.notifyDataSetChanged();
                        } else {
                            Intent intent = new Intent(getActivity(), ArticleActivity.class);
                            intent.putExtra("ArticleID", mMeArticleAdapter.getDataList().get(position).getCollect_id());
                            startActivity(intent);
                        }

                    }
                });
                // Starts the refresh programmatically, which runs the listener above and fetches
                // the first page.
                lv_content.refresh();

    }
    /**
     * 获取图文提容列表
     */
    private void GetarticleList() {
        NrwHttpNetWork.getmycollectArticle(getActivity().getApplicationContext(), new IOnCallBack<MycollectArticleBean>() {
            @Override
            public void callBack(MycollectArticleBean resultBean, MyBaseProgressCallbackImpl<MycollectArticleBean> alert) {
                if (null != resultBean) {
                    try {
                        // A non-empty page 1 replaces the rows; fewer rows than pagesize, for
                        // example 7 of 10, marks the list as having no more.
                        if (resultBean.getData() != null && resultBean.getData().size() > 0) {
                            lv_content.setVisibility(View.VISIBLE);
                            if (page == 1) {
                                mMeArticleAdapter.clear();
                                mMeArticleAdapter.setDataList(resultBean.getData());

                            } else {
                                mMeArticleAdapter.addAll(resultBean.getData());
                            }
                            if (resultBean.getData().size() < pagesize) {
                                lv_content.setNoMore(true);
                            }
                        } else {
                            // An empty first page clears the list so rows from an earlier load
                            // disappear.
                            if (page == 1) {
                                mMeArticleAdapter.clear();
                            } else {
                                lv_content.setNoMore(true);
                            }


                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Outside the try so the refresh indicator stops even if filling the adapter
                    // threw; the count is 0 when data is null.
                    lv_content.refreshComplete(resultBean.getData() != null ? resultBean.getData().size() : 0);
                    lRecyclerViewAdapter1.notifyDataSetChanged();
                } else {
                    // A null result still ends the refresh, leaving the current rows in place.
                    lv_content.refreshComplete(0);
                }
            }
        });
    }
    private void deleteitem() {
        // With nothing marked, the delete button is disabled and no dialog opens.
        if (index==0){
            mBtnDelete.setEnabled(false);
        }else {
            final AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
            builder.show();
            // The custom layout is set after show() so it replaces the dialog's default content.
            if(builder.getWindow() == null) return;
            builder.getWindow().setContentView(R.layout.layout_deleteitem);
            TextView msg = (TextView) builder.findViewById(R.id.tv_msg);
            Button cancle = (Button) builder.findViewById(R.id.btn_cancle);
            Button sure = (Button) builder.findViewById(R.id.btn_sure);
            // Stops if the layout lacks any of the three views, leaving the dialog open without
            // handlers.
            if (msg==null||cancle==null||sure==null)return;
            // Singular wording for one row, otherwise the count from index is put into the
            // message.
            if (index==1){
                msg.setText("删除后不可恢复，是否删除该条目？");
            }else{
                msg.setText("删除后不可恢复，是否删除这" + index + "个条目？");
            }
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringBuffer sBuffer = new StringBuffer("");
                    // Walks from the end so a removal never shifts rows not yet visited; with
                    // three rows and rows 0 and 2 marked, i=3 removes row 2, then i=1 removes row
                    // 0, and the ids are collected in reverse order.
                    for (int i = mMeArticleAdapter.getDataList().size(); i > 0; i--) {
                        MycollectArticleBean.DataBean dataBean = mMeArticleAdapter.getDataList().get(i - 1);
                        if (dataBean.isSelect()) {
                            sBuffer.append(dataBean.getCollect_id()).append(",");
                            mMeArticleAdapter.getDataList().remove(dataBean);
                            index--;
                        }

                    }
                    // Drops the trailing comma, so "12,7," becomes "12,7".
                    if (sBuffer.length()>0){
                        sBuffer.replace(sBuffer.length()-1,sBuffer.length(),"");
                    }
                    String _collecttype = sBuffer.toString();
                    // The rows are already removed locally, and the request is sent without
                    // waiting for its result.
                    getdelcollect(_collecttype);
                    index=0;
                    lRecyclerViewAdapter1.notifyDataSetChanged();
                    builder.dismiss();
                }
            });
        }
    }

    private void getdelcollect(String collecttype) {
        // Sends the comma-separated collect ids; the response does not change the list.
        NrwHttpNetWork.getdelcollect(getActivity(), collecttype, "1", new IOnCallBack<AddfansBean>() {
            @Override
            public void callBack(AddfansBean resultBean, MyBaseProgressCallbackImpl<AddfansBean> alert) {
                if (null != resultBean) {
                    if (resultBean.getCode()==108){

                    }

                }

            }
        });
    }



}
