/*
 * Lists the user's collected courses with pull-to-refresh, and lets items be selected and deleted
 * in an edit mode driven by EventBus events. onCreateView inflates and injects the view once,
 * registers with EventBus and calls lazyLoad, which builds the list once the fragment is prepared
 * and visible. In check mode a tap opens the course in WebViewActivity; in edit mode a tap toggles
 * the item's select flag and updates index, the count of selected rows. Event 201 runs deleteitem,
 * whose confirm button removes the selected rows locally and sends their collect ids to the server
 * through getdelcollect.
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
import com.symevex.nrw.activity.home.WebViewActivity;
import com.symevex.nrw.adapter.MeCourseAdapter;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.AddfansBean;
import com.symevex.nrw.bean.EventBusEntity;
import com.symevex.nrw.bean.MycollectCourseBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.SharePreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的视频
 */
public class VideoFragment extends LibraryLazyFragment {

    MeCourseAdapter mMeCourseAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter1;

    @ViewInject(R.id.lv_content)
    LRecyclerView lv_content;
    @ViewInject(R.id.btn_delete)
    Button mBtnDelete;
    @ViewInject(R.id.empty_view)
    View empty_view;
    protected boolean isPrepared;
    protected boolean mHasLoadedOnce;

    /**
     * Mode constants for the adapter; updataEditMode keeps editorStatus true exactly when
     * mEditMode is MYLIVE_MODE_EDIT.
     */
    private static final int MYLIVE_MODE_CHECK = 0;
    private static final int MYLIVE_MODE_EDIT = 1;
    private int mEditMode = MYLIVE_MODE_CHECK;
    private boolean editorStatus = false;
    /**
     * Number of rows currently selected; the item click raises and lowers it, and the delete
     * confirmation resets it to 0.
     */
    private int index = 0;

    /**
     * Only onRefresh ever sets page, always to 1, and load-more is disabled, so every reply
     * replaces the whole list.
     */
    int page = 1;
    int pagesize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_article, container, false);
            isPrepared = true;
            x.view().inject(this, mMainView);
            // Registered once, together with the cached view, so that Main receives the edit and
            // delete events.
            EventBus.getDefault().register(this);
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
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            // Set before building, so initArticle runs at most once per fragment instance.
            mHasLoadedOnce = true;
            initArticle();
        }
    }

    /**
     * Delivered on the main thread because both branches touch the adapter or views. Type 200
     * toggles edit mode and type 201 asks to delete the selected items and leaves edit mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Main(EventBusEntity bus) {
        if (bus.getType() == 200) {
            updataEditMode();
        } else if (bus.getType() == 201) {
            // deleteitem returns as soon as the dialog is shown, so edit mode is toggled off
            // before the user answers; the confirm handler still deletes by each item's select
            // flag.
            deleteitem();
            updataEditMode();
        }
    }

    private void updataEditMode() {
        // Flips between the two modes: CHECK (0) becomes EDIT (1), and EDIT becomes CHECK.
        mEditMode = mEditMode == MYLIVE_MODE_CHECK ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;
        if (mEditMode == MYLIVE_MODE_EDIT) {
            editorStatus = true;
        } else {
            editorStatus = false;
        }
        // The adapter is null until lazyLoad has built the list; the mode kept in mEditMode is
        // applied when initArticle creates the adapter.
        if (mMeCourseAdapter != null) {
            mMeCourseAdapter.setEditMode(mEditMode);
        }
    }

    private void initArticle() {
        LinearLayoutManager ms = new LinearLayoutManager(getActivity());
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        lv_content.setLayoutManager(ms);
        mMeCourseAdapter = new MeCourseAdapter(getActivity());
        mMeCourseAdapter.setEditMode(mEditMode);
        lRecyclerViewAdapter1 = new LRecyclerViewAdapter(mMeCourseAdapter);
        lv_content.setAdapter(lRecyclerViewAdapter1);
        lv_content.setPullRefreshEnabled(true);
        // Only pull-to-refresh is enabled, because the collect request takes no page arguments.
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

                // In edit mode a tap toggles the row's select flag and keeps index in step:
                // selecting adds one and deselecting subtracts one.
                if (editorStatus) {
                    MycollectCourseBean.DataBean dataBean = mMeCourseAdapter.getDataList().get(position);
                    boolean isSelect = dataBean.isSelect();
                    if (!isSelect) {
                        index++;
                        dataBean.setSelect(true);
                    } else {
                        dataBean.setSelect(false);
                        index--;
                    }
                    mMeCourseAdapter.notifyDataSetChanged();
                } else {
                    MobclickAgent.onEvent(getActivity(), "Detal-K");
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    MycollectCourseBean.DataBean dataBean = mMeCourseAdapter.getDataList().get(position);
                    String userid = SharePreferenceUtils.getString(getActivity(), "userid", "");
                    // The query carries the course id, the saved user id (empty when none is
                    // stored) and the course's nid.
                    intent.putExtra("webviewurl", "http://h5.videohost.example/niu_video/course.html?kid=" + dataBean.getId() + "&uid=" + userid+"&nid="+dataBean.getNid());
                    startActivity(intent);
                }
            }
        });

        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv_content.refresh();
            }
        });
        lv_content.refresh();
    }

    private void GetarticleList() {
        String userid = SharePreferenceUtils.getString(getActivity(), "userid", "");
        NrwHttpNetWork.getmycollectCourse(getActivity(),  new IOnCallBack<MycollectCourseBean>() {
            @Override
            public void callBack(MycollectCourseBean courseBean, MyBaseProgressCallbackImpl<MycollectCourseBean> bean) {
                if (null != courseBean) {
                    try {
                        if (null != courseBean.getData() && courseBean.getData().size() > 0) {
                            lv_content.setVisibility(View.VISIBLE);
                            // Always true here, since page is never changed from 1, so the reply
                            // replaces the current rows.
                            if (page == 1) {
                                mMeCourseAdapter.clear();
                                mMeCourseAdapter.setDataList(courseBean.getData());
                            } else {
                                mMeCourseAdapter.addAll(courseBean.getData());
                            }
                            // Fewer rows than pagesize marks the list as complete.
                            if (courseBean.getData().size() < pagesize) {
                                lv_content.setNoMore(true);
                            }
                        } else {
                            if (page == 1) {
                                lv_content.setEmptyView(empty_view);
                                mMeCourseAdapter.clear();
                            } else {
                                lv_content.setNoMore(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    lv_content.refreshComplete(courseBean.getData() != null ? courseBean.getData().size() : 0);
                    lRecyclerViewAdapter1.notifyDataSetChanged();
                } else {
                    lv_content.refreshComplete(0);
                }
            }
        });
    }

    private void deleteitem() {
        // With nothing selected, no dialog opens; the delete button is only disabled.
        if (index == 0) {
            mBtnDelete.setEnabled(false);
        } else {
            final AlertDialog builder = new AlertDialog.Builder(getActivity())
                    .create();
            builder.show();
            if (null != builder.getWindow()) {
                builder.getWindow().setContentView(R.layout.layout_deleteitem);
                TextView msg = (TextView) builder.findViewById(R.id.tv_msg);
                Button cancle = (Button) builder.findViewById(R.id.btn_cancle);
                Button sure = (Button) builder.findViewById(R.id.btn_sure);
                if (null != msg && null != cancle && null != sure) {
                    // One selected row gets the singular message; otherwise the message includes
                    // the count, for example 3.
                    if (index == 1) {
                        msg.setText("删除后不可恢复，是否删除该条目？");
                    } else {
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
                            // Walks from last to first so that removing a row does not shift rows
                            // not yet visited: with rows 0 and 2 selected in a list of 3, i=3
                            // removes row 2, i=2 skips, and i=1 removes row 0.
                            for (int i = mMeCourseAdapter.getDataList().size(); i > 0; i--) {
                                MycollectCourseBean.DataBean dataBean = mMeCourseAdapter.getDataList().get(i-1);
                                if (dataBean.isSelect()) {
                                    sBuffer.append(dataBean.getCollect_id()).append(",");

                                    mMeCourseAdapter.getDataList().remove(dataBean);
                                    index--;
                                }
                            }
                            // Strips the trailing comma, so ids 9 and 5 become "9,5"; the ids
                            // appear in reverse list order.
                            if (sBuffer.length() > 0) {
                                sBuffer.replace(sBuffer.length() - 1, sBuffer.length(), "");
                            }
                            String _collecttype = sBuffer.toString();
                            getdelcollect(_collecttype);
                            // Reset after the loop, because every selected row has now been
                            // removed.
                            index = 0;
                            lRecyclerViewAdapter1.notifyDataSetChanged();
                            builder.dismiss();
                        }
                    });
                }
            }
        }
    }

    private void getdelcollect(String collecttype) {
        // Sends the comma-joined collect ids with type "2"; the reply does not change the list,
        // since the rows have already been removed locally.
        NrwHttpNetWork.getdelcollect(getActivity(), collecttype,"2",new IOnCallBack<AddfansBean>() {
            @Override
            public void callBack(AddfansBean courseBean, MyBaseProgressCallbackImpl<AddfansBean> bean) {
                if (null != courseBean) {
                    if (courseBean.getCode() == 108) {

                    }
                }
            }
        });
    }

}
