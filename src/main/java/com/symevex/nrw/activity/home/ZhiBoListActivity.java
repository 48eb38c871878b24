/*
 * Shows a paged, pull-to-refresh list of live sessions for the label passed in the "jsname" intent
 * extra, and handles reserving and opening those sessions. onCreate sets the title and calls init,
 * which wires the LRecyclerView listeners and starts a first refresh. Refresh resets page to 1 and
 * load-more increments it before each GetarticleList call, whose callback replaces or appends
 * adapter data. Tapping an item toggles a reservation for sessions not yet started, or opens the
 * live page if the session is free or the user is VIP. The listeners and the network callback
 * share the page, uid and adapter fields.
 */
package com.symevex.nrw.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.adapter.TeacherLiveAdapter;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.AddZanBean;
import com.symevex.nrw.bean.TeacheLiveListBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.CustomDialog;
import com.symevex.nrw.view.SharePreferenceUtils;
import com.symevex.webstock.http.BaseActivityUtils;
import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_labellist)
public class ZhiBoListActivity extends BaseActivity {
    @ViewInject(R.id.empty_view)
    View empty_view;
    @ViewInject(R.id.lv_content)
    LRecyclerView lv_content;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    @ViewInject(R.id.nr_rank_txt)
    TextView nr_rank_txt;
    /**
     * Taken from the intent; used both as the title text and as the label parameter of the list
     * request.
     */
    String labelName;
    /**
     * Read once in initArticle; GetarticleList overwrites an empty value with "0", so this field
     * no longer reflects the stored login state after the first fetch.
     */
    String uid;
    TeacherLiveAdapter mZhiboLiveAdapter;
    /**
     * One-based page of the next or current request; changed by the refresh and load-more
     * listeners and rolled back when a fetch returns null.
     */
    int page = 1;
    /**
     * A response shorter than this is treated as the last page.
     */
    int pagesize = 10;
    boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before nr_rank_txt is used, since the @ViewInject fields stay unset until
        // injection.
        x.view().inject(this);
        labelName = getIntent().getStringExtra("jsname");
        nr_rank_txt.setText(labelName);
        init();
    }

    /**
     * Bound by xUtils to the top_back view; closing goes through BaseActivityUtils so its activity
     * stack stays consistent.
     */
    @Event(value = {R.id.top_back}, type = View.OnClickListener.class)
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                BaseActivityUtils.getInstance().popActivity(this);
                break;

        }
    }

    private void init() {
        initData();
    }

    private void initData() {
        initArticle();
    }

    private void initArticle() {
        uid = SharePreferenceUtils.getString(ZhiBoListActivity.this, "userid", "");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv_content.setLayoutManager(layoutManager);
        lv_content.setHasFixedSize(true);
        lv_content.setFooterViewColor(R.color.darkgrey, R.color.darkgrey, R.color.white);
        lv_content.setFooterViewHint("拼命加载中", "已经全部显示！", "网络不给力啊，点击再试一次吧");
        mZhiboLiveAdapter = new TeacherLiveAdapter(ZhiBoListActivity.this);
        // The wrapping adapter supplies the refresh header and load-more footer; click positions
        // from it are used directly as indexes into getDataList().
        lRecyclerViewAdapter = new LRecyclerViewAdapter(mZhiboLiveAdapter);
        lv_content.setAdapter(lRecyclerViewAdapter);
        lv_content.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                GetarticleList();
            }
        });
        lv_content.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                GetarticleList();

            }
        });
        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onRefresh, so a retry from the empty view always restarts at page
                // 1.
                lv_content.refresh();
            }
        });
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转详情
                try {
                    // The whole handler is in a try block, so a null status, null pay flag or
                    // empty meet_link only prints a stack trace and the tap does nothing.
                    TeacheLiveListBean.DataBean dataBean = mZhiboLiveAdapter.getDataList().get(position);
                    // A fresh read that shadows the field, so a login made after onCreate is seen
                    // and the field's "0" substitute is not.
                    String uid = SharePreferenceUtils.getString(ZhiBoListActivity.this, "userid", "");
                    String isvip = SharePreferenceUtils.getString(ZhiBoListActivity.this, "isvip", "");
                    if (dataBean.getPlay_status().equals("未开播")) {
                        if (uid.equals("")) {
                            startActivity(new Intent(ZhiBoListActivity.this, Login2Activity.class));
                        } else {
                            // meet_status 1 marks a reserved session; the item is flipped locally
                            // and redrawn before the server call, whose result is ignored, so the
                            // shown state does not wait for or depend on the request.
                            if (dataBean.getMeet_status() == 1) {
                                mZhiboLiveAdapter.getDataList().get(position).setMeet_status(0);
                                lRecyclerViewAdapter.notifyDataSetChanged();
                                getDelMeeting(dataBean.getId());
                                Toast toast = Toast.makeText(ZhiBoListActivity.this, "取消预约!", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {
                                mZhiboLiveAdapter.getDataList().get(position).setMeet_status(1);
                                lRecyclerViewAdapter.notifyDataSetChanged();
                                getAddMeeting(dataBean.getId(), dataBean.getStarttime());
                                Toast toast = Toast.makeText(ZhiBoListActivity.this, "预约成功！将在开始前5分钟通知您", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                    } else {
                        // Sessions that are live or over open only if meet_pay is "0" or the
                        // stored isvip flag is "1"; otherwise the VIP dialog appears.
                        if (dataBean.getMeet_pay().equals("0") || isvip.equals("1")) {
                            //直播播课页面
                            Intent intent = new Intent(ZhiBoListActivity.this, ZhiboWebViewActivity.class);
                            // links starting with "e" come without a scheme
                            if (dataBean.getMeet_link().substring(0, 1).equals("e")) {
                                // Only the first character is checked; any other link is passed to
                                // the web view unchanged.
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        lv_content.refresh();
    }

    /**
     * The callback body is empty, so the reservation response has no effect on the list.
     */
    private void getAddMeeting(String hid, String starttime) {
        NrwHttpNetWork.GetAddMeeting(ZhiBoListActivity.this, hid, starttime, new IOnCallBack<AddZanBean>() {
            @Override
            public void callBack(AddZanBean resultBean, MyBaseProgressCallbackImpl<AddZanBean> alert) {

            }
        });
    }

    private void getDelMeeting(String hid) {
        NrwHttpNetWork.GetDelMeeting(ZhiBoListActivity.this, hid, new IOnCallBack<AddZanBean>() {
            @Override
            public void callBack(AddZanBean resultBean, MyBaseProgressCallbackImpl<AddZanBean> alert) {

            }
        });
    }

    /**
     * Cancel just closes the dialog; confirm logs an analytics event, opens JXWebViewActivity on a
     * fixed page and then closes it.
     */
    private void showNoVIP() {
        final CustomDialog dialog = new CustomDialog(this, R.style.mystyle, R.layout.layout_novip);
        dialog.show();
        dialog.findViewById(R.id.app_exit_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.app_exit_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZhiBoListActivity.this, JXWebViewActivity.class);
                MobclickAgent.onEvent(ZhiBoListActivity.this, "QD-CLXC");
                intent.putExtra("adtitle", "尾盘狙击");
                intent.putExtra("webviewurl", "http://h5.liveapp.example/apph/juji.html?login=0");
                startActivity(intent);
                dialog.cancel();
            }
        });
    }

    private void GetarticleList() {
        // Requests made without a stored user id send "0" as the uid.
        if (uid.equals("")) {
            uid = "0";
        }
        // Captures the page this request is for, so the callback can tell whether the user has
        // moved on.
        final int requestPage = page;
        NrwHttpNetWork.GetTeacherLiveList(ZhiBoListActivity.this, labelName,uid, "" + page, "" + pagesize, new IOnCallBack<TeacheLiveListBean>() {
            @Override
            public void callBack(TeacheLiveListBean resultBean, MyBaseProgressCallbackImpl<TeacheLiveListBean> alert) {
                // Drops stale replies: with a load-more for page 3 in flight, a refresh resets
                // page to 1 and the page-3 reply is then ignored.
                if (requestPage != page) {
                    return;
                }
                if (resultBean != null) {
                    try {
                        if (resultBean.getData() != null && resultBean.getData().size() > 0) {
                            lv_content.setVisibility(View.VISIBLE);
                            // Page 1 replaces the list so a refresh does not duplicate rows; later
                            // pages append.
                            if (page == 1) {
                                mZhiboLiveAdapter.clear();
                                mZhiboLiveAdapter.addAll(resultBean.getData());
                            } else {
                                mZhiboLiveAdapter.addAll(resultBean.getData());
                            }
                            // With pagesize 10, a reply of 7 items sets the no-more state and the
                            // footer shows its end text.
                            if (resultBean.getData().size() < pagesize) {
                                lv_content.setNoMore(true);
                            }
                        } else {
                            // An empty first page shows the empty view; an empty later page only
                            // means the data has run out.
                            if (page == 1) {
                                lv_content.setEmptyView(empty_view);
                            } else {
                                lv_content.setNoMore(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Outside the try, so the header or footer is reset even if updating the
                    // adapter threw; the count is 0 when data is null.
                    lv_content.refreshComplete(resultBean.getData() != null ? resultBean.getData().size() : 0);
                    lRecyclerViewAdapter.notifyDataSetChanged();

                } else {
                    // Undoes the increment from onLoadMore so the next load-more asks for the same
                    // page again; page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    lv_content.refreshComplete(0);
                }
            }
        });
    }

}
