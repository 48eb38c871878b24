/*
 * Shows a day's live sessions, a lookback list and session counts for the day before, the day
 * itself and the day after. The view loads lazily, the first time the fragment is prepared and
 * visible. onCreateView inflates and injects the view once, then lazyLoad runs initData, which
 * rebuilds both lists and requests the counts; pull-to-refresh repeats that reset for today. The
 * left and right arrows move shownDay by one day and reload only the counts and the live list.
 * Network callbacks fill the lists and reveal the data layout, while counts reach the labels
 * through the Handler, after a check that no newer count request has replaced timeNumList.
 */
package com.symevex.nrw.fragment.niuren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.symevex.base.LibraryLazyFragment;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.home.JXWebViewActivity;
import com.symevex.nrw.activity.home.ZhiboWebViewActivity;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.adapter.ZhiboHuiguAdapter;
import com.symevex.nrw.adapter.ZhiboLiveAdapter;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.AddZanBean;
import com.symevex.nrw.bean.AllDayMeetingBean;
import com.symevex.nrw.bean.GetMeetingNumBean;
import com.symevex.nrw.bean.LookBackBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.CustomDialog;
import com.symevex.nrw.view.SharePreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ZhiBoFragment extends LibraryLazyFragment {
    /**
     * Shown at the start of each load and refresh; either list callback hides it once a non-null
     * response arrives.
     */
    @ViewInject(R.id.ll_nodata)
    LinearLayout ll_nodata;
    @ViewInject(R.id.ll_data)
    LinearLayout ll_data;
    /**
     * Wrappers around the live and lookback adapters. initZhibo and iniHuigu recreate them on
     * every load, and item clicks and change notifications go through them.
     */
    private LRecyclerViewAdapter lRecyclerViewAdapter1, lRecyclerViewAdapter2;
    @ViewInject(R.id.prl_refresh)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @ViewInject(R.id.rv_live)
    LRecyclerView rv_live;
    @ViewInject(R.id.rv_huigu)
    LRecyclerView rv_huigu;
    @ViewInject(R.id.tv_date)
    TextView tv_date;
    @ViewInject(R.id.tv_leftnum)
    TextView tv_leftnum;
    @ViewInject(R.id.tv_midnum)
    TextView tv_midnum;
    @ViewInject(R.id.tv_rightnum)
    TextView tv_rightnum;
    /**
     * Backing list for the live adapter; each initZhibo replaces it with a new list, and
     * getZhiboData refills it in place.
     */
    List<AllDayMeetingBean.DataBean> mAllDayMeetingBeanList;
    List<LookBackBean.DataBean> mLookBackBeanList;
    ZhiboLiveAdapter mZhiboLiveAdapter;
    ZhiboHuiguAdapter mZhiboHuiguAdapter;
    /**
     * Counts for the three days requested by GetMeetingNum. Each call installs a new list, and the
     * list's identity tells a callback whether its request is still the latest one.
     */
    List<String> timeNumList;
    /**
     * Read from the "userid" preference on load and refresh; an empty string means no user id is
     * stored.
     */
    String uid;
    /**
     * Full yyyy-MM-dd date of the day whose live list is shown. The arrow clicks step from it, and
     * load and refresh reset it to today.
     */
    String shownDay = today();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and injected only once; later calls reuse the cached mMainView, so the
        // injected fields stay bound to it.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_zhibo, container, false);
            x.view().inject(this, mMainView);
            isPrepared = true;
            // Runs the load now if the fragment is already visible; otherwise lazyLoad must be
            // called again later for initData to run.
            lazyLoad();
        }
        //缓存的View需要判断是否已经被加载过parent，
        //如果有parent需要从parent删除，要不然会发生这个mMainView已经有parent的错误。
        ViewGroup parent = (ViewGroup)mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }
        return mMainView;
    }

    private void init() {

    }
    @Override
    protected void lazyLoad() {
        // Loads only when the views are injected, the fragment is visible and no earlier load
        // happened; initData sets mHasLoadedOnce, so it does not run again from here.
        if (isPrepared && isVisible && !mHasLoadedOnce && isVisible) {
            initData();
        }
    }
    /**
     * isPrepared turns true right after injection in onCreateView; mHasLoadedOnce turns true at
     * the end of initData.
     */
    protected boolean isPrepared;
    protected boolean mHasLoadedOnce;
    private void initData() {
        // today() gives yyyy-MM-dd, so substring(5,10) keeps MM-dd for the label.
        tv_date.setText(today().substring(5,10)+"(今天)");
        shownDay = today();
        ll_nodata.setVisibility(View.VISIBLE);
        ll_data.setVisibility(View.GONE);
        uid = SharePreferenceUtils.getString(getActivity(), "userid", "");
        initZhibo();
        iniHuigu();
        // Rebuilds today's full date from the label. The label's first five characters are MM-dd
        // and today().substring(0,5) is "yyyy-", together "yyyy-MM-dd", which time() turns into
        // three comma-joined dates.
        String today = tv_date.getText().toString().substring(0, 5);
        GetMeetingNum(time(today().substring(0, 5)+today));
        ptrClassicFrameLayout.autoRefresh(true);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The spinner closes at once. The refresh then drops any day picked with the
                // arrows, goes back to today and rebuilds both lists with fresh adapters.
                ptrClassicFrameLayout.refreshComplete();
                ll_nodata.setVisibility(View.VISIBLE);
                ll_data.setVisibility(View.GONE);
                uid = SharePreferenceUtils.getString(getActivity(), "userid", "");
                tv_date.setText(today().substring(5,10)+"(今天)");
                shownDay = today();
                initZhibo();
                iniHuigu();
                String today = tv_date.getText().toString().substring(0, 5);
                GetMeetingNum(time(today().substring(0, 5)+today));

            }
        });
        mHasLoadedOnce = true;
    }
    public void getExplainTopic(int position) {
    }
    /**
     * 直播集合
     */
    private void initZhibo() {
        //垂直方向下的线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_live.setLayoutManager(layoutManager);
        // Each call replaces the list and both adapters, so rows shown before are gone until
        // getZhiboData's response fills the new list.
        mAllDayMeetingBeanList = new ArrayList<>();
        mZhiboLiveAdapter = new ZhiboLiveAdapter(getActivity());
        lRecyclerViewAdapter1 = new LRecyclerViewAdapter(mZhiboLiveAdapter);
        rv_live.setAdapter(lRecyclerViewAdapter1);
        //设置不可刷新
        rv_live.setPullRefreshEnabled(false);
        //是否可加载更多
        rv_live.setLoadMoreEnabled(false);

        // Requests the day on the label, completed with the current year.
        String today = tv_date.getText().toString().substring(0, 5);
        getZhiboData(today().substring(0, 5)+today);
        lRecyclerViewAdapter1.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // position indexes the inner adapter's data list.
                AllDayMeetingBean.DataBean dataBean = mZhiboLiveAdapter.getDataList().get(position);
                //获取配置
                String uid = SharePreferenceUtils.getString(getActivity(), "userid", "");
                String isvip = SharePreferenceUtils.getString(getActivity(), "isvip", "");
                // Sessions not yet started toggle a reservation; any other play status opens the
                // stream.
                if (dataBean.getPlay_status().equals("未开播")) {
                    // An empty user id sends the user to the login screen instead of reserving.
                    if (uid.equals("")) {
                        getActivity().startActivity(new Intent(getActivity(), Login2Activity.class));
                    } else {
                        // meet_status 1 marks a reservation. The flag and the row change before
                        // the request is sent, and the add and delete callbacks do nothing with
                        // the server's reply.
                        if (dataBean.getMeet_status() == 1) {
                            mZhiboLiveAdapter.getDataList().get(position).setMeet_status(0);
                            lRecyclerViewAdapter1.notifyDataSetChanged();
                            getDelMeeting(dataBean.getId());
                            Toast toast = Toast.makeText(getActivity(), "取消预约!", Toast.LENGTH_SHORT);

                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            mZhiboLiveAdapter.getDataList().get(position).setMeet_status(1);
                            lRecyclerViewAdapter1.notifyDataSetChanged();
                            getAddMeeting(dataBean.getId(), dataBean.getStarttime());
                            Toast toast = Toast.makeText(getActivity(), "预约成功！将在开始前5分钟通知您", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }

                } else {
                    // Free sessions (meet_pay "0") and users with "isvip" "1" get the stream;
                    // everyone else sees the VIP dialog.
                    if (dataBean.getMeet_pay().equals("0") || isvip.equals("1")) {
                        Intent intent = new Intent(getActivity(), ZhiboWebViewActivity.class);
                        //判断http是否存在
                        if (dataBean.getMeet_link().substring(0, 1).equals("e")) {
                            intent.putExtra("webviewurl", "http://" + dataBean.getMeet_link());
                        } else {
                            intent.putExtra("webviewurl", dataBean.getMeet_link());
                        }


                        intent.putExtra("adtitle", dataBean.getMeet_name());
                        startActivity(intent);
                    } else {
                        showNoVIP();
                    }
                }
            }

        });
    }

    /**
     * 加载直播间数据
     */
    private void getZhiboData(final String time) {
        // time is final so the callback can stamp each returned item with the requested day
        // through setToday.
        NrwHttpNetWork.GetAllDayMeeting(getActivity(), time, new IOnCallBack<AllDayMeetingBean>() {

            @Override
            public void callBack(AllDayMeetingBean resultBean, MyBaseProgressCallbackImpl<AllDayMeetingBean> alert) {
                if (resultBean != null) {
                    try {
                        // A missing or empty data list clears the adapter, so a day with no
                        // sessions shows an empty list rather than the previous day's rows.
                        if (resultBean.getData() != null && resultBean.getData().size() > 0) {
                            mAllDayMeetingBeanList.clear();
                            for (int i = 0;i<resultBean.getData().size();i++){
                                AllDayMeetingBean.DataBean dataBean = resultBean.getData().get(i);
                                dataBean.setToday(time);
                            }
                            mAllDayMeetingBeanList.addAll(resultBean.getData());
                            mZhiboLiveAdapter.setDataList(mAllDayMeetingBeanList);
                        }else {
                            mZhiboLiveAdapter.clear();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even after a caught exception, so any non-null response reveals the
                    // data layout; a null response leaves the no-data layout as it was.
                    lRecyclerViewAdapter1.notifyDataSetChanged();
                    ptrClassicFrameLayout.refreshComplete();
                    ll_nodata.setVisibility(View.GONE);
                    ll_data.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * 回顾集合
     */
    private void iniHuigu() {
        //垂直方向下的线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_huigu.setLayoutManager(layoutManager);
        // Like the live list, the lookback list and its adapters are replaced on every load and
        // refresh.
        mLookBackBeanList = new ArrayList<>();
        mZhiboHuiguAdapter = new ZhiboHuiguAdapter(getActivity());
        lRecyclerViewAdapter2 = new LRecyclerViewAdapter(mZhiboHuiguAdapter);
        rv_huigu.setAdapter(lRecyclerViewAdapter2);
        //设置不可刷新
        rv_huigu.setPullRefreshEnabled(false);
        //是否可加载更多
        rv_huigu.setLoadMoreEnabled(false);

        getHuiguData();
        lRecyclerViewAdapter2.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Playback links follow the same "e" prefix rule as live links; lookback items
                // open without any login or VIP check.
                LookBackBean.DataBean dataBean = mZhiboHuiguAdapter.getDataList().get(position);
                Intent intent = new Intent(getActivity(), ZhiboWebViewActivity.class);
                //判断http是否存在
                if (dataBean.getPlayback_link().substring(0, 1).equals("e")) {
                    intent.putExtra("webviewurl", "http://" + dataBean.getPlayback_link());
                } else {
                    intent.putExtra("webviewurl", dataBean.getPlayback_link());
                }
                intent.putExtra("adtitle", dataBean.getMeet_name());
                startActivity(intent);
            }

        });
    }

    /**
     * 加载回顾数据
     */
    private void getHuiguData() {
        // Sent with the fixed arguments "1" and "10". The request does not depend on the shown
        // day, so the arrow clicks never reload this list.
        NrwHttpNetWork.GetLookBack(getActivity(), "1", "10", new IOnCallBack<LookBackBean>() {

            @Override
            public void callBack(LookBackBean resultBean, MyBaseProgressCallbackImpl<LookBackBean> alert) {
                if (resultBean != null) {
                    try {
                        if (resultBean.getData() != null) {
                            // A null or empty data list keeps whatever the adapter holds; right
                            // after iniHuigu that is an empty list.
                            if (resultBean.getData().size() > 0) {
                                mLookBackBeanList.clear();
                                mLookBackBeanList.addAll(resultBean.getData());
                                mZhiboHuiguAdapter.setDataList(mLookBackBeanList);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    lRecyclerViewAdapter2.notifyDataSetChanged();
                    ptrClassicFrameLayout.refreshComplete();
                    ll_nodata.setVisibility(View.GONE);
                    ll_data.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * 获取直播间数量
     */
    private void GetMeetingNum(String time) {
        // The new list works as a token: numList keeps this call's list, and if a later call
        // replaces timeNumList before the response arrives, numList == timeNumList fails and the
        // counts are dropped. For example, after two quick left taps only the second day's counts
        // are shown, even if the first response arrives last.
        timeNumList = new ArrayList<>();
        final List<String> numList = timeNumList;
        NrwHttpNetWork.GetMeetingNum(getActivity(), time, new IOnCallBack<GetMeetingNumBean>() {

            @Override
            public void callBack(GetMeetingNumBean resultBean, MyBaseProgressCallbackImpl<GetMeetingNumBean> alert) {
                try {
                    if (resultBean != null) {
                        if (resultBean.getData() != null) {
                            if (resultBean.getData().size() > 0 && numList == timeNumList) {
                                timeNumList.addAll(resultBean.getData());
                                // The labels are updated through the Handler rather than in this
                                // callback.
                                handler.sendEmptyMessage(2);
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
     * Built without a Looper, so it delivers messages on the thread that creates the fragment.
     * what 1 does nothing; what 2 copies the counts into the labels.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    // Reads indexes 0, 1 and 2 in the order of time()'s result: day before, shown
                    // day, day after. It expects at least three entries.
                    tv_leftnum.setText(timeNumList.get(0) + "场");
                    tv_midnum.setText(timeNumList.get(1) + "场");
                    tv_rightnum.setText(timeNumList.get(2) + "场");
                    break;
            }

        }
    };

    /**
     * xUtils binds this private method to clicks on both arrows. Each click moves shownDay one
     * day, updates the label, and reloads the counts and the live list but not the lookback list.
     */
    @Event(value = {R.id.ll_left, R.id.ll_right},
            type = View.OnClickListener.class)
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                // The full date of the shown day goes to parsing.
                // SimpleDateFormat.parse(String) reads only the leading date and ignores the
                // trailing text.
                String beforeday = beforeday(shownDay);
                shownDay = beforeday;
                // The "(今天)" suffix appears only when the new day equals the current date.
                if (beforeday.equals(today())) {
                    tv_date.setText(beforeday.substring(5,10)+"(今天)");
                }else {
                    tv_date.setText(beforeday.substring(5,10));
                }
                // time() needs the full date. The live request gets beforeday itself here, while
                // initZhibo rebuilds the date from the label.
                String time = time(beforeday);
                GetMeetingNum(time);
                getZhiboData(beforeday);
                break;
            case R.id.ll_right:
                // Mirrors the left branch one day forward; neither direction has a limit.
                String nextday = nextday(shownDay);
                shownDay = nextday;
                if (nextday.equals(today())) {
                    tv_date.setText(nextday.substring(5,10)+"(今天)");
                }else {
                    tv_date.setText(nextday.substring(5,10));
                }
                String _time = time(nextday);
                GetMeetingNum(_time);
                getZhiboData(nextday);
                break;
            default:
                break;
        }
    }

    /**
     * Formats the current date as yyyy-MM-dd in the default time zone; the "1" fallback is
     * returned only if formatting throws.
     */
    private String today() {
        String now = "1";// 当前时间
        try {
            java.util.Date date = new Date();
            StringBuilder tiem = new StringBuilder();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");// 可以方便地修改日期格式
            now = dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return now;
    }

    /**
     * Parses dateTime as yyyy-MM-dd and adds one day with Calendar, so month and year ends roll
     * over correctly; an unparseable input returns "1".
     */
    private String nextday(String dateTime) {
        String now = "1";
        try {
            StringBuilder tiem = new StringBuilder();
            SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
            java.util.Date date = dateformat1.parse(dateTime);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, 1);//得到后一天
            date = cal.getTime();
            now = dateformat1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return now;
    }

    /**
     * Same as nextday but subtracts one day; an unparseable input returns "1".
     */
    private String beforeday(String dateTime) {
        String now = "1";
        try {
            StringBuilder tiem = new StringBuilder();
            SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
            java.util.Date date = dateformat1.parse(dateTime);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, -1);//得到前一天
            date = cal.getTime();
            now = dateformat1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return now;
    }

    /**
     * Returns "before,day,after" for the parsed day, each part in yyyy-MM-dd. For example, a day D
     * gives "D-1,D,D+1", and reformatting drops any text after the date. A parse failure returns
     * "1".
     */
    private String time(String dateTime) {
        String time = "1";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");// 可以方便地修改日期格式
            Date date = dateFormat.parse(dateTime);
            time = dateFormat.format(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, -1);//得到前一天
            date = cal.getTime();
            String beforeday = dateFormat.format(date);
            System.out.println(dateFormat.format(date));
            // Adding two days to the day before lands on the day after the parsed date.
            cal.add(Calendar.DATE, +2);//得到后一天
            date = cal.getTime();
            String afterday = dateFormat.format(date);
            time = beforeday+","+time+","+afterday;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }


    /**
     * 预约
     */
    private void getAddMeeting(String id, String time) {
        // Sends the reservation with the session's start time. The reply is ignored, because the
        // caller has already set the row's flag.
        NrwHttpNetWork.GetAddMeeting(getActivity(), id, time, new IOnCallBack<AddZanBean>() {
            @Override
            public void callBack(AddZanBean resultBean, MyBaseProgressCallbackImpl<AddZanBean> alert) {

            }
        });
    }

    /**
     * 取消预约
     */
    private void getDelMeeting(String id) {
        // Sends the cancellation; the reply is ignored, because the caller has already cleared the
        // row's flag.
        NrwHttpNetWork.GetDelMeeting(getActivity(), id, new IOnCallBack<AddZanBean>() {
            @Override
            public void callBack(AddZanBean resultBean, MyBaseProgressCallbackImpl<AddZanBean> alert) {

            }
        });
    }

    /**
     * 弹出非vip提示框
     */
    private void showNoVIP() {
        // The dialog is shown first, then its two buttons get handlers. app_exit_qx only closes
        // it; app_exit_qd records an analytics event and opens a fixed page in JXWebViewActivity
        // before closing.
        final CustomDialog dialog = new CustomDialog(getActivity(), R.style.mystyle, R.layout.layout_novip);
        dialog.show();
        dialog.findViewById(R.id.app_exit_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.app_exit_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), JXWebViewActivity.class);
                MobclickAgent.onEvent(getActivity(), "QD-CLXC");
                intent.putExtra("adtitle", "尾盘狙击");
                intent.putExtra("webviewurl",  "http://h5.stockapp.example/apph/juji.html?login=0");
                startActivity(intent);
                dialog.cancel();
            }
        });
    }
}
