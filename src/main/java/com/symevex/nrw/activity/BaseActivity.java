/*
 * Base screen for subclasses such as StartActivity. onCreate subscribes it to EventBus, locks
 * portrait orientation, draws under a transparent status bar on Lollipop and later, configures
 * Umeng analytics, samples the network state and prebuilds a logout dialog. While resumed it
 * listens for connectivity broadcasts and reports to Umeng, and onDestroy drops the EventBus
 * subscription. When an IsLoginResult event arrives, it wipes the stored session and shows the
 * prebuilt dialog saying the account signed in on another phone.
 */
package com.symevex.nrw.activity;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.symevex.base.LibraryBaseFragmentActivity;
import com.symevex.base.SystemBarTintManager;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.bean.EventBusEntity;
import com.symevex.nrw.bean.IsLoginResult;
import com.symevex.nrw.broadcast.NetBroadcastReceiver;
import com.symevex.nrw.stringutils.NetUtil;
import com.symevex.nrw.view.SharePreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends LibraryBaseFragmentActivity {

    private Context mContext;
    private SystemBarTintManager tintManager;
    AlertDialog build;
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister in onDestroy and is what lets the Main
        // subscriber receive IsLoginResult events.
        EventBus.getDefault().register(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            View decorView = getWindow().getDecorView();
            // LAYOUT_FULLSCREEN together with LAYOUT_STABLE lets content extend behind the status
            // bar, which the transparent colour then reveals.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // mContext must be set before setupUmeng, which passes it to MobclickAgent.
        mContext = this;
        setupUmeng();
        inspectNet();
        // The dialog and its inflated view are built once here and reused by every showOneDialog
        // call.
        setDialog();
    }

    private void setDialog() {

        build = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Transparent)).create();
        view = getLayoutInflater().inflate(R.layout.layout_loginout, null);
        build.requestWindowFeature(Window.FEATURE_NO_TITLE);
        build.setCanceledOnTouchOutside(false);
        // The dialog can't be dismissed by back or by an outside touch, so the user must leave
        // through one of its two buttons.
        build.setCancelable(false);
        // Zero spacing on all sides makes the inflated layout fill the dialog's frame.
        build.setView(view, 0, 0, 0, 0);
    }


    public void onStart() {
        super.onStart();
    }

    private void initView() {

        // 4.4以上系统状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        tintManager = new SystemBarTintManager(this);
        // 设置状态栏为可用
        tintManager.setStatusBarTintEnabled(true);
        // 设置导航栏为可用
        tintManager.setNavigationBarTintEnabled(true);
        // 设置系统栏设置颜色
        tintManager.setTintColor(Color.parseColor("#FF000000"));
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void setupUmeng() {
        MobclickAgent.setDebugMode(true);
        // 关闭Activity自带的页面统计
        MobclickAgent.openActivityDurationTrack(false);
        // 设置应用场景为普通场景
        MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
        MobclickAgent.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver();
        MobclickAgent.onPause(mContext);
    }

    /**
     * Last state code returned by NetUtil; only isNetConnect reads it.
     */
    private int netMobile;

    public boolean inspectNet() {
        netMobile = NetUtil.getNetWorkState(this);
        // onCreate discards this result; the stored code is what isNetConnect checks later.
        return isNetConnect();

    }

    public boolean isNetConnect() {
        // Codes 1 and 0 count as connected; -1 and any other value count as not connected.
        if (netMobile == 1) {
            return true;

        } else if (netMobile == 0) {
            return true;

        } else if (netMobile == -1) {
            return false;

        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    private NetBroadcastReceiver netBroadcastReceiver = new NetBroadcastReceiver();

    /**
     * Guards against registering twice, or unregistering a receiver that isn't registered, which
     * Android rejects with IllegalArgumentException.
     */
    private boolean mReceiverTag = false;   //广播接受者标识


    private void registerReceiver() {
        if (!mReceiverTag) {
            mReceiverTag = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netBroadcastReceiver, filter);
        }
    }

    /**
     * 注销网络状态广播
     */
    private void unregisterReceiver() {
        if (mReceiverTag) {
            mReceiverTag = false;
            unregisterReceiver(netBroadcastReceiver);
        }
    }

    /**
     * Delivered on the main thread because the handler writes preferences and shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Main(IsLoginResult bus) {
        // Clearing these keys, setting login to false and isvip to "0" resets the stored session
        // before the dialog appears; EventBusEntity(2) is then posted to other subscribers.
        SharePreferenceUtils.putString(getApplicationContext(), "token", "");
        SharePreferenceUtils.putString(getApplicationContext(), "name", "");
        SharePreferenceUtils.putBoolean(getApplicationContext(), "login", false);
        SharePreferenceUtils.putString(getApplicationContext(), "userid", "");
        SharePreferenceUtils.putString(getApplicationContext(), "RYZX", "");
        SharePreferenceUtils.putString(getApplicationContext(), "WPJJ", "");
        SharePreferenceUtils.putString(getApplicationContext(), "isvip", "0");
        EventBus.getDefault().post(new EventBusEntity(2));
        showOneDialog("您的账号已于" + TimeCompare(bus.getData().getLastlogintime()) + "在另一台手机登录，如非本人使用请尽快修改密码以确保账户安全！");
    }

    private void showOneDialog(String desc) {
        // instanceof is also false when build is null, so nothing is shown in that case.
        if (build instanceof AlertDialog) {
            build.show();
            int width = getWindowManager().getDefaultDisplay().getWidth();
            WindowManager.LayoutParams params = build.getWindow().getAttributes();
            // Five-sixths of the screen width: on a 1080-pixel display, 1080 - 180 gives a
            // 900-pixel dialog.
            params.width = width - width / 6;
            params.height = ActionBar.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            build.getWindow().setAttributes(params);
            TextView leftButton = (TextView) view.findViewById(R.id.app_exit_qx);
            TextView rightButton = (TextView) view.findViewById(R.id.app_exit_qd);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_content.setText(desc);
            // Listeners are set on each call and replace those from any earlier showing of the
            // same view.
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    build.dismiss();
                }
            });

            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    build.dismiss();
                    // Request code 3 identifies the result when the login screen returns.
                    startActivityForResult(new Intent(BaseActivity.this, Login2Activity.class), 3);
                }
            });
        }
    }

    //对比时间：当天只显示时分
    private String TimeCompare(String _date) {
        String result="";
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date d1 =sdf1.parse(_date);//定义起时间
            Date d2 = new Date();//定义结束时间
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
            if (dayFormat.format(d1).equals(dayFormat.format(d2))) {
                result=_date.substring(_date.length() - 6, _date.length());
            } else {
                result=_date;
            }

        } catch (ParseException e) {
            e.printStackTrace();
            // A string that doesn't parse yields "1" instead of a time.
            result="1";
        }
        return result;
    }


}
