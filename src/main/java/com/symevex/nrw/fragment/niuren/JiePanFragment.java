/*
 * Shows a page with a video list above a paged topic list, under a quote header (topView) whose
 * polling starts on every reload and stops when the fragment becomes invisible. The first visible
 * load and every pull-to-refresh run initData. It rebuilds both lists and adapters, fetches the
 * videos and, only after they arrive, fetches the current topic page. Vote taps from topic rows
 * arrive through handler, which checks the saved login flag and calls doGood or doBad. On success,
 * refreshHandler re-fetches the current page in place. pageIndex is shared by the show-more
 * button, the pull-to-refresh reset and the vote path.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.symevex.base.LibraryLazyFragment;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.home.VideoWebViewActivity;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.adapter.JinPaiJieMuListAdapter;
import com.symevex.nrw.adapter.ShenduJiePanListAdapter;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.CommonUpBean;
import com.symevex.nrw.bean.JinPaiListBean;
import com.symevex.nrw.bean.ShenDuListBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.SharePreferenceUtils;
import com.symevex.view.morelistview.ListViewForScrollViewAddFoot;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 解盘
 */
public class JiePanFragment extends LibraryLazyFragment {

    /**
     * Codes 1, 2 and 5 arrive on handler from the list adapter, and REFRESH goes to refreshHandler
     * after a successful vote.
     */
    public static final int LIST_GOOD_JIEPAN = 1;
    public static final int LIST_BAD_JIEPAN = 2;
    public static final int LIST_REFRESH = 5;
    public static final int REFRESH = 3;
    @ViewInject(R.id.jiepan_jinpai_jiemu_list_view)
    ListView jiepan_jinpai_jiemu_list_view;

    @ViewInject(R.id.jiepan_shendu_jiepan_list_view)
    ListViewForScrollViewAddFoot jiepan_shendu_jiepan_list_view;

    @ViewInject(R.id.prl_refresh)
    PtrClassicFrameLayout ptrClassicFrameLayout;

    @ViewInject(R.id.ll_nodata)
    LinearLayout ll_nodata;

    @ViewInject(R.id.ll_data)
    LinearLayout ll_data;

    /**
     * Replaced by a new list on every initData; the video callback compares the list it captured
     * with this field, so a response to an earlier load is dropped.
     */
    ArrayList<JinPaiListBean.ExplainVideo> jinPaiListBeen;
    /**
     * Holds every topic row loaded so far across pages; getExplainTopic trims it back to the
     * requested page and appends that page.
     */
    ArrayList<ShenDuListBean.JiePanBean> mshenDuListBeen;

    JinPaiJieMuListAdapter<JinPaiListBean.ExplainVideo> jinPaiJieMuListAdapter;
    ShenduJiePanListAdapter<ShenDuListBean.JiePanBean> shenduJiePanListAdapter;

    protected boolean isPrepared;    //确保view存在的标志
    protected boolean mHasLoadedOnce;   //确保数据只加载一次的标志
    /**
     * Read from the fragment arguments on each load and sent with every vote request.
     */
    String categoryid;
    /**
     * Row id of the last vote, taken from the handler message.
     */
    String id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and injection happen only on the first call, and later calls return the same
        // view. isPrepared must be set before lazyLoad, or its guard returns at once.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_jiepan, container, false);
            x.view().inject(this, mMainView);

            isPrepared = true;

            lazyLoad();
        }
        // A reused view may still be attached to the previous container, and Android throws if a
        // view that has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }
        return mMainView;
    }

    @ViewInject(R.id.jiepan_top_fragment)
    JiePanTopFramgent topView;

    /**
     * 第一步先初始化UI
     */
    private void init() {
        // The empty-state panel stays up until a non-empty topic page arrives and swaps the
        // panels.
        ll_nodata.setVisibility(View.VISIBLE);
        ll_data.setVisibility(View.GONE);

        //初始化数据
        initData();
        //自动进行一次下拉刷新
        ptrClassicFrameLayout.autoRefresh(true);
        //设置处理器
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The pull indicator is closed at once rather than when data arrives. The panels
                // go back to empty-state and paging restarts at page 1 before the full reload.
                ptrClassicFrameLayout.refreshComplete();
                ll_nodata.setVisibility(View.VISIBLE);
                ll_data.setVisibility(View.GONE);
                pageIndex = 1;
                initData();
            }
        });

    }

    @Override
    protected void lazyLoad() {
        // init runs only when the views are injected, the fragment is visible and nothing has been
        // loaded yet. initData sets mHasLoadedOnce, so later visibility changes do not reload.
        if (!isPrepared || !isVisible || mHasLoadedOnce || !isVisible) {
            return;
        }

        init();
    }

    private void initData() {
        // Each call posts the header's polling runnable; onInvisible is what removes it.
        topView.startRefresh();
        jinPaiListBeen = new ArrayList<>();
        mshenDuListBeen = new ArrayList<>();
        jiepan_jinpai_jiemu_list_view.setFocusable(false);
        jiepan_shendu_jiepan_list_view.setFocusable(false);

        // Fresh adapters are bound on every reload. The topic adapter receives handler so its rows
        // can send vote and refresh messages.
        jinPaiJieMuListAdapter = new JinPaiJieMuListAdapter(getActivity());
        shenduJiePanListAdapter = new ShenduJiePanListAdapter(getActivity(), handler);
        jiepan_jinpai_jiemu_list_view.setAdapter(jinPaiJieMuListAdapter);
        jiepan_shendu_jiepan_list_view.setAdapter(shenduJiePanListAdapter);

        if (mshenDuListBeen != null) {
            // Captures the list this load created; if another initData has replaced jinPaiListBeen
            // before the response, the identity check drops the stale result.
            final ArrayList<JinPaiListBean.ExplainVideo> requestList = jinPaiListBeen;
            NrwHttpNetWork.getExplainVideo(getActivity().getApplicationContext(), new IOnCallBack<JinPaiListBean>
                    () {
                @Override
                public void callBack(JinPaiListBean list, MyBaseProgressCallbackImpl<JinPaiListBean> aler) {
                    if (list != null && requestList == jinPaiListBeen) {
                        jinPaiListBeen.addAll(list.getData().getVideo());
                        jinPaiJieMuListAdapter.refersh(jinPaiListBeen);
                        // Topics are requested only after a non-null video response, so a failed
                        // video request leaves the topic list empty.
                        getExplainTopic(pageIndex);

                    }
                }
            });

        }
        // The vote calls send this category together with the row id.
        categoryid = getArguments().getString("categoryid");
        mHasLoadedOnce = true;


    }

    /**
     * 1-based number of the topic page last requested; pull-to-refresh resets it to 1 and the
     * show-more button advances it.
     */
    int pageIndex = 1;
    int pageSize = 10;

    /**
     * Requests pageSize rows of the page held in the pageIndex field, not the argument, and merges
     * that page into mshenDuListBeen.
     */
    public void getExplainTopic(int pageindex) {

        NrwHttpNetWork.getExplainTopic(getActivity().getApplicationContext(), pageSize + "", pageIndex + "", new
                IOnCallBack<ShenDuListBean>() {
                    @Override
                    public void callBack(ShenDuListBean list, MyBaseProgressCallbackImpl<ShenDuListBean> aler) {
                        if (list != null) {
                            // The requested page replaces its own rows and those after it, so a
                            // re-fetched page is not doubled.
                            int keep = Math.min((pageIndex - 1) * pageSize, mshenDuListBeen.size());
                            // Example: with pageIndex 3 and 30 rows held, keep is 20 and rows 20
                            // to 29 are cleared before the page is added again. With only 15 rows
                            // held, keep is 15 and nothing is cleared.
                            mshenDuListBeen.subList(keep, mshenDuListBeen.size()).clear();
                            jiepan_shendu_jiepan_list_view.hidderHeader();

                            // The footer button advances pageIndex before fetching, so the next
                            // callback keeps every earlier page.
                            jiepan_shendu_jiepan_list_view.showMore(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pageIndex++;
                                    getExplainTopic(pageIndex);
                                }
                            }, "点击查看更多");
                            // An empty page shows a toast and leaves the adapter and both panels
                            // untouched.
                            if (list.getData().getShendujp().size() == 0) {
                                Toast.makeText(getActivity(), "暂无更多数据.......", Toast.LENGTH_SHORT).show();
                            } else {
                                mshenDuListBeen.addAll(list.getData().getShendujp());
                                shenduJiePanListAdapter.refersh(mshenDuListBeen);
                                shenduJiePanListAdapter.notifyDataSetChanged();
                                ll_nodata.setVisibility(View.GONE);
                                ll_data.setVisibility(View.VISIBLE);
                                // Only a non-empty page closes the refresh indicator here and
                                // swaps to the data panel.
                                ptrClassicFrameLayout.refreshComplete();

                            }

                        }

                    }
                });


    }

    /**
     * Only the video list is wired to this listener. The row's name TextView carries the video id
     * as its tag, which is passed on as the nid extra. A missing tag throws and is only logged.
     */
    @Event(value = {R.id.jiepan_jinpai_jiemu_list_view}, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {


            case R.id.jiepan_jinpai_jiemu_list_view:
                try {

                    Intent intent = new Intent(getActivity(), VideoWebViewActivity.class);

                    intent.putExtra("nid", ((TextView) view.findViewById(R.id.jianpai_jiemu_item_name)).getTag()
                            .toString());
                    startActivity(intent);

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;

        }
    }

    //顶
    public void doGood(String id) {
        // Sends an upvote; code 100 means accepted and re-fetches the current page through
        // refreshHandler, and any other code shows the already-downvoted message. A null response
        // throws inside the try and is only logged.
        NrwHttpNetWork.commonUp(getActivity().getApplicationContext(), "1", categoryid, id, new IOnCallBack<CommonUpBean>() {

            @Override
            public void callBack(CommonUpBean entity, MyBaseProgressCallbackImpl<CommonUpBean> aler) {
                try {
                    if (entity.getCode() == 100) {
                        refreshHandler.sendEmptyMessage(REFRESH);
                    } else {
                        Toast.makeText(getContext(), "您已经踩过，暂时不能赞了", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    //踩
    public void doBad(String id) {
        // Same flow as doGood with the down request, except that a null response is skipped before
        // the try.
        NrwHttpNetWork.commonDown(getActivity().getApplicationContext(), "1", categoryid, id, new IOnCallBack<CommonUpBean>() {

            @Override
            public void callBack(CommonUpBean entity, MyBaseProgressCallbackImpl<CommonUpBean> aler) {
                if (entity != null) {
                    try {
                        if (entity.getCode() == 100) {
                            refreshHandler.sendEmptyMessage(REFRESH);
                        } else {
                            Toast.makeText(getContext(), "您已经赞过，暂时不能踩了", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Re-fetches the current page after a vote; the trim step in getExplainTopic replaces that
     * page's rows with the fresh counts.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH) {
                getExplainTopic(pageIndex);
            }

        }
    };
    /**
     * Receives the topic adapter's messages. Every message, whatever its code, first requires the
     * saved login flag; without it the login screen opens and the message is dropped. Vote
     * messages carry the row id in obj.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (SharePreferenceUtils.getBoolean(getActivity(), "login", false)) {
                if (msg.what == LIST_GOOD_JIEPAN) {
                    id = msg.obj.toString();
                    doGood(id);
                }
                if (msg.what == LIST_BAD_JIEPAN) {
                    id = msg.obj.toString();
                    doBad(id);


                }
                if (msg.what == LIST_REFRESH) {
                    getExplainTopic(pageIndex);
                }
            } else {
                Intent intent = new Intent(getActivity(), Login2Activity.class);
                startActivity(intent);
            }

        }
    };

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // The null check covers a call that comes before the views are injected, so stopping the
        // quote loop cannot throw there.
        if (topView != null) {
            topView.stopRefresh();
        }
    }
}
