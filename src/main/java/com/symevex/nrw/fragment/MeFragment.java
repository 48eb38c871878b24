/*
 * Builds the user's "me" page: it inflates and injects its layout once, registers on the EventBus,
 * and refreshes from onResume and from bus events of type 2. Each refresh reads the "login" flag
 * from preferences. When logged in, it shows the nickname and the unread dot, then requests user
 * info; the callback fills the avatar, intro and counts and reveals one row per unexpired
 * authorization. When logged out, it hides those rows and shows the login prompt. Clicks route to
 * other activities, to the stock tab of the main activity, or to a web view chosen by a numeric
 * code.
 */
package com.symevex.nrw.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.base.LibraryLazyFragment;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.MainActivity;
import com.symevex.nrw.activity.home.YYYHWebViewActivity;
import com.symevex.nrw.activity.me.AboutUsActivity;
import com.symevex.nrw.activity.me.FollowListActivity;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.activity.me.MyCollectionActivity;
import com.symevex.nrw.activity.me.MyMessagectivity;
import com.symevex.nrw.activity.me.SettingActivity;
import com.symevex.nrw.activity.me.UserInfoActivity;
import com.symevex.nrw.activity.me.WdAskActivity;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.EventBusEntity;
import com.symevex.nrw.bean.MyniupersonListBean;
import com.symevex.nrw.bean.UserInfoBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.SharePreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的
 */

public class MeFragment extends LibraryLazyFragment {

    @ViewInject(R.id.tv_un_login)
    TextView tv_un_login;

    @ViewInject(R.id.img_msg_notification_01)
    ImageView img_msg_notification_01;

    @ViewInject(R.id.img_avatar)
    ImageView img_avatar;

    @ViewInject(R.id.ll_001)
    LinearLayout ll_001;

    @ViewInject(R.id.tv_jieshao)
    TextView tv_jieshao;

    @ViewInject(R.id.tv_fill_info)
    TextView tv_fill_info;

    @ViewInject(R.id.myplan_bottom_01_1)
    TextView myplan_bottom_01_1;

    @ViewInject(R.id.myplan_bottom_02_1)
    TextView myplan_bottom_02_1;

    @ViewInject(R.id.tv_username)
    TextView tv_username;

    @ViewInject(R.id.ll_all_info)
    LinearLayout ll_all_info;

    @ViewInject(R.id.ll_ryzx)
    LinearLayout ll_ryzx;

    @ViewInject(R.id.tv_ryzxendtime)
    TextView tv_ryzxendtime;

    @ViewInject(R.id.ll_yyyh)
    LinearLayout ll_yyyh;

    @ViewInject(R.id.tv_yyyhendtime)
    TextView tv_yyyhendtime;

    @ViewInject(R.id.ll_bywy)
    LinearLayout ll_bywy;

    @ViewInject(R.id.tv_bywyendtime)
    TextView tv_bywyendtime;

    @ViewInject(R.id.ll_jpkc)
    LinearLayout ll_jpkc;

    @ViewInject(R.id.tv_jpkcendtime)
    TextView tv_jpkcendtime;

    @ViewInject(R.id.ll_qsbd)
    LinearLayout ll_qsbd;

    @ViewInject(R.id.tv_qsbdendtime)
    TextView tv_qsbdendtime;

    /**
     * Shared by both avatar binds: the image is cropped square and circular, and the same drawable
     * shows while loading and on failure.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setIgnoreGif(false)
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.ic_small_niu)
            .setSquare(true)
            .setLoadingDrawableId(R.mipmap.ic_small_niu)
            .build();

    protected boolean isPrepared;//标志位，标志Fragment视图已经初始化完毕
    protected boolean mHasLoadedOnce;//只加载一次数据标志

    Handler handler = new Handler();


    /**
     * The inflated view is cached in mMainView, so inflation, injection, EventBus registration and
     * the analytics event run only on the first call. Repeating register would make EventBus throw
     * because the subscriber is already registered.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mMainView == null) {//保证第一次加载fragment时视图为空
            mMainView = inflater.inflate(R.layout.fragment_newme, container, false);
            isPrepared = true;//标记视图已经加载完毕
            // Must run before lazyLoad, which uses the injected ll_all_info.
            x.view().inject(this, mMainView);
            EventBus.getDefault().register(this);
            lazyLoad();//当视图加载完毕时若该fragment可见,则加载数据
            MobclickAgent.onEvent(getActivity(), "U-index");
        }
        // A recreated fragment may receive the cached view while it is still attached to the old
        // container. A view can have only one parent, so it is detached here; otherwise the
        // container's addView would throw.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }

        return mMainView;
    }

    /**
     * Delivered on the main thread, so initData can touch views directly. Only events of type 2
     * trigger a refresh; any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Main(EventBusEntity bus) {
        if (bus.getType() == 2) {
            initData();
        }
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared ||//判断视图是否加载完毕
                !isVisible ||//判断视图是否显示
                mHasLoadedOnce) {//数据是否已请求加载
            return;
        }
        ll_all_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), UserInfoActivity.class));
            }
        });

    }

    /**
     * Injection routes clicks on every listed id to this method, which dispatches on the view id.
     */
    @Event(value = {R.id.img_avatar, R.id.ll_01, R.id.ll_02, R.id.tv_un_login, R.id.me_sc, R.id.ll_001,
            R.id.ll_002, R.id.ll_003, R.id.ll_004, R.id.ll_005, R.id.ll_bywy, R.id.ll_yyyh,
            R.id.ll_jpkc, R.id.ll_qsbd, R.id.ll_ryzx})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.img_avatar:
                // The login request code 3 is started on the host activity, so the result is
                // delivered to the activity's onActivityResult, not this fragment's.
                if (SharePreferenceUtils.getBoolean(getContext(), "login", false)) {
                    getActivity().startActivity(new Intent(getContext(), UserInfoActivity.class));
                } else {
                    getActivity().startActivityForResult(new Intent(getContext(), Login2Activity.class), 3);

                }

                break;
            case R.id.tv_un_login:
                getActivity().startActivityForResult(new Intent(getContext(), Login2Activity.class), 3);
                break;
            case R.id.ll_01:
                // Depends on the static MainActivity instance and on the fragment at index 2 being
                // a StockFragment; any other type there throws ClassCastException. The inner page
                // is set to 0 before the pager moves to tab 2, so the tab opens on that page.
                ViewPager viewpage = MainActivity.mainActivity.viewpage;
                if (viewpage != null) {
                    StockFragment fragment = (StockFragment) MainActivity.mainActivity.getFragments().get(2);
                    fragment.setCurrPage(0);
                    viewpage.setCurrentItem(2);
                }
                break;
            case R.id.ll_02:
                startActivity(new Intent(getContext(), FollowListActivity.class));
                break;
            case R.id.ll_001:
                Toast.makeText(getContext(), "你好", Toast.LENGTH_SHORT).show();
                break;
            // The web-view rows all open the same activity and differ only in the "webviewurl"
            // code they pass: 2, 3, 1, 4 or 5.
            case R.id.ll_qsbd://欠损保点
                Intent intentqsbd = new Intent(getActivity(), YYYHWebViewActivity.class);
                intentqsbd.putExtra("webviewurl", "2");
                startActivity(intentqsbd);
                break;
            case R.id.ll_bywy://必赢武意
                Intent intentbywy = new Intent(getActivity(), YYYHWebViewActivity.class);
                intentbywy.putExtra("webviewurl", "3");
                startActivity(intentbywy);
                break;
            case R.id.ll_ryzx:
                Intent intentryzx = new Intent(getActivity(), YYYHWebViewActivity.class);
                intentryzx.putExtra("webviewurl", "1");
                startActivity(intentryzx);
                break;
            case R.id.ll_yyyh:
                Intent intentyyyh = new Intent(getActivity(), YYYHWebViewActivity.class);
                SharePreferenceUtils.getString(getActivity(), "userid", "");
                intentyyyh.putExtra("webviewurl", "4");
                startActivity(intentyyyh);
                break;
            case R.id.ll_jpkc://精品课程
                Intent intentjpkc = new Intent(getActivity(), YYYHWebViewActivity.class);
                intentjpkc.putExtra("webviewurl", "5");
                startActivity(intentjpkc);
                break;

            case R.id.ll_002://消息
                if (SharePreferenceUtils.getBoolean(getContext(), "login", false)) {
                    // The flag is cleared before the messages open. When this fragment resumes,
                    // initData reads it and hides the unread dot.
                    SharePreferenceUtils.putBoolean(getContext(), "noread", false);
                    startActivity(new Intent(getContext(), MyMessagectivity.class));

                } else {
                    getActivity().startActivityForResult(new Intent(getContext(), Login2Activity.class), 3);

                }
                break;
            case R.id.me_sc://收藏
                startActivity(new Intent(getContext(), MyCollectionActivity.class));
                break;
            case R.id.ll_003://我的问答
                startActivity(new Intent(getContext(), WdAskActivity.class));
                break;
            case R.id.ll_004://关于我们
                startActivity(new Intent(getContext(), AboutUsActivity.class));
                break;
            case R.id.ll_005://系统设置

                startActivity(new Intent(getContext(), SettingActivity.class));

                break;
        }
    }

    /**
     * Refreshing on every resume picks up changes made in the login, settings or message screens
     * the user returns from.
     */
    @Override
    public void onResume() {
        super.onResume();

        initData();
    }

    /**
     * The count request runs whether or not the user is logged in. The login branches then decide
     * the avatar, the unread dot and the authorization rows. Rows are only ever set visible in the
     * logged-in path; the logged-out branch is what hides them again.
     */
    private void initData() {
        GetarticleList();
        if (SharePreferenceUtils.getBoolean(getContext(), "login", false)) {
            if (SharePreferenceUtils.getBoolean(getContext(), "noread", false)) {
                img_msg_notification_01.setVisibility(View.VISIBLE);
            } else {
                img_msg_notification_01.setVisibility(View.GONE);
            }
            // The response can arrive after the fragment has been detached. The callback therefore
            // checks getActivity() before using it for preferences.
            NrwHttpNetWork.getUseInfo(getActivity().getApplicationContext(), new IOnCallBack<UserInfoBean>() {
                @Override
                public void callBack(UserInfoBean resultBean, MyBaseProgressCallbackImpl<UserInfoBean> callbackImpl) {
                    if (resultBean != null && resultBean.getData() != null && getActivity() != null) {
                        x.image().bind(img_avatar, resultBean.getData().getIcon(), imageOptions);
                        //个人介绍
                        String settingsign = SharePreferenceUtils.getString(getActivity(),"settingsign","");
                        // An empty stored intro leaves whatever text the view already shows.
                        if (!settingsign.equals("")){
                            tv_jieshao.setText(settingsign);
                        }

                        // Reads a count stored in preferences under "zxgsize", with "0" when
                        // absent, rather than taking it from the response.
                        myplan_bottom_01_1.setText(SharePreferenceUtils.getString(getActivity().getApplicationContext(), "zxgsize", "0"));
                        // Both authorization lists are applied in turn, so a strategy id found in
                        // either list can reveal its row.
                        setVipDetail(resultBean.getData().getAuthorizeinfolist());
                        setVipDetail2(resultBean.getData().getAuthorizeinfolistv2());
                    }
                }
            });
        } else {
            ll_ryzx.setVisibility(View.GONE);
            ll_yyyh.setVisibility(View.GONE);
            ll_bywy.setVisibility(View.GONE);
            ll_qsbd.setVisibility(View.GONE);
            ll_jpkc.setVisibility(View.GONE);
            myplan_bottom_02_1.setText("0");

            // An empty URL is bound, so no remote avatar is loaded for a logged-out user.
            x.image().bind(img_avatar, "", imageOptions);
            img_msg_notification_01.setVisibility(View.GONE);
        }

        if (SharePreferenceUtils.getBoolean(getContext(), "login", false)) {
            //昵称显示
            ll_all_info.setVisibility(View.VISIBLE);
            tv_un_login.setVisibility(View.GONE);
            // Falls back to "name" when "nickname" is missing, using "--" as the missing marker.
            // For example, with no nickname and name "abc", the label reads "abc >". With neither
            // stored, it reads "-- >".
            String nickname = SharePreferenceUtils.getString(getContext(), "nickname", "--");
            if (nickname.equals("--")) {
                nickname = SharePreferenceUtils.getString(getContext(), "name", "--");
            }
            tv_username.setText(nickname + " >");

        } else {
            ll_all_info.setVisibility(View.GONE);
            tv_un_login.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Strategy id 2 maps to the ryzx row and id 3 to the yyyh row; other ids are skipped. For id
     * 2, "RYZX" is stored as "1" before the expiry check, so it is set even when the end date has
     * passed.
     */
    private void setVipDetail(List<UserInfoBean.DataBean.AuthorizeinfolistBean> authorizeinfolist) {
        for (int i = 0; i < authorizeinfolist.size(); i++) {
            if (authorizeinfolist.get(i).getStrategyid() == 2) {
                String endTime = authorizeinfolist.get(i).getEndtime();
                SharePreferenceUtils.putString(getActivity(), "RYZX", "1");
                //判断是否过期
                if (outDate(endTime)) {
                    ll_ryzx.setVisibility(View.VISIBLE);
                    tv_ryzxendtime.setText(authorizeinfolist.get(i).getEndtime() + "到期");
                }
            } else if (authorizeinfolist.get(i).getStrategyid() == 3) {
                String endTime = authorizeinfolist.get(i).getEndtime();
                //判断是否过期
                if (outDate(endTime)) {
                    ll_yyyh.setVisibility(View.VISIBLE);
                    tv_yyyhendtime.setText(authorizeinfolist.get(i).getEndtime() + "到期 ");
                }
            }
        }
    }

    /**
     * Maps strategy ids 2, 3, 6, 4 and 7 to the ryzx, yyyh, bywy, qsbd and jpkc rows. For example,
     * an entry with id 6 and an end date still ahead shows ll_bywy with that date plus "到期". Id 2
     * stores "RYZX" as in setVipDetail.
     */
    private void setVipDetail2(List<UserInfoBean.DataBean.AuthorizeinfolistBean> authorizeinfolist) {
        for (int i = 0; i < authorizeinfolist.size(); i++) {
            if (authorizeinfolist.get(i).getStrategyid() == 2) {
                String endTime = authorizeinfolist.get(i).getEndtime();
                SharePreferenceUtils.putString(getActivity(), "RYZX", "1");
                //判断是否过期
                if (outDate(endTime)) {
                    ll_ryzx.setVisibility(View.VISIBLE);
                    tv_ryzxendtime.setText(authorizeinfolist.get(i).getEndtime() + "到期");
                }
            } else if (authorizeinfolist.get(i).getStrategyid() == 3) {
                String endTime = authorizeinfolist.get(i).getEndtime();
                //判断是否过期
                if (outDate(endTime)) {
                    ll_yyyh.setVisibility(View.VISIBLE);
                    tv_yyyhendtime.setText(authorizeinfolist.get(i).getEndtime() + "到期 ");
                }
            } else if (authorizeinfolist.get(i).getStrategyid() == 6) {
                String endTime = authorizeinfolist.get(i).getEndtime();
                //判断是否过期
                if (outDate(endTime)) {
                    ll_bywy.setVisibility(View.VISIBLE);
                    tv_bywyendtime.setText(authorizeinfolist.get(i).getEndtime() + "到期 ");
                }
            } else if (authorizeinfolist.get(i).getStrategyid() == 4) {
                String endTime = authorizeinfolist.get(i).getEndtime();
                //判断是否过期
                if (outDate(endTime)) {
                    ll_qsbd.setVisibility(View.VISIBLE);
                    tv_qsbdendtime.setText(authorizeinfolist.get(i).getEndtime() + "到期 ");
                }
            } else if (authorizeinfolist.get(i).getStrategyid() == 7) {
                String endTime = authorizeinfolist.get(i).getEndtime();
                //判断是否过期
                if (outDate(endTime)) {
                    ll_jpkc.setVisibility(View.VISIBLE);
                    tv_jpkcendtime.setText(authorizeinfolist.get(i).getEndtime() + "到期 ");
                }
            }
        }
    }

    /**
     * 判断是否未过期, 未过期返回 true, 已过期或日期无法解析返回 false
     */
    private Boolean outDate(String outTime) {
        // Defaults to false, so a string that fails to parse counts as expired.
        Boolean b = false;
        // The pattern yields midnight local time of the given day. An end date equal to today
        // therefore falls before the current time and returns false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date lastLoginTime = sdf.parse(outTime);
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(lastLoginTime);
            Date lastDate = gc.getTime();
            Date date = new Date();
            // Equal instants count as not expired, since only a strictly earlier end time gives
            // false.
            b = lastDate.getTime() < date.getTime() ? false : true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * 从sharedpreference中读取字符串，并且转化成图片
     */
    private void getBitmapFromSharedPreferences() {
        // Reads the Base64 string stored under "image" in the "testSP" preferences file.
        SharedPreferences sp = getActivity().getSharedPreferences("testSP", Context.MODE_PRIVATE);
        //第一步:取出字符串形式的Bitmap
        String imageString = sp.getString("image", "");
        //第二步:利用Base64将字符串转换为ByteArrayInputStream
        byte[] byteArray = Base64.decode(imageString, Base64.DEFAULT);
        // Zero decoded bytes show the default not-logged-in drawable. Any other bytes are decoded
        // as an image stream.
        if (byteArray.length == 0) {
            img_avatar.setImageResource(R.drawable.pho_nologin);//未登录状态的默认头像
        } else {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);
            //第三步:利用ByteArrayInputStream生成Bitmap
            Bitmap bitmap = BitmapFactory.decodeStream(byteArrayInputStream);
            img_avatar.setImageBitmap(bitmap);//登录过的
        }

    }

    /**
     * Only the total from getCount() is used, not the list itself. When the data list is null or
     * empty, the label keeps its previous text, for example the "0" set by the logged-out branch.
     */
    private void GetarticleList() {
        //我的群牛 （只用获取数量）
        NrwHttpNetWork.getmyniuperson(getActivity(), new IOnCallBack<MyniupersonListBean>() {
            @Override
            public void callBack(MyniupersonListBean resultBean, MyBaseProgressCallbackImpl<MyniupersonListBean> callbackImpl) {
                if (resultBean != null) {

                    if (resultBean.getData() != null && resultBean.getData().size() > 0) {

                        myplan_bottom_02_1.setText("" + resultBean.getCount());
                    }
                }
            }
        });

    }
}
