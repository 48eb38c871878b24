/*
 * Polls for pushed messages and turns them into system notifications. onCreate builds a Handler on
 * the thread that creates the service and, if the ISTONGHZHI preference is on (default true),
 * posts this Runnable, whose run calls pushData and re-posts itself every 30 seconds; otherwise
 * the service stops at once. The handler works on five inherited pending-message fields: on each
 * message it checks all of them, turns every non-null one into a notification from the first item
 * of its data, and clears the field so it is shown once. onDestroy removes the pending run.
 */
package com.symevex.nrw.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.MainActivity;
import com.symevex.nrw.activity.home.GSZJWebViewActivity;
import com.symevex.nrw.activity.home.WebViewActivity;
import com.symevex.nrw.activity.home.XNZBJWebViewActivity;
import com.symevex.nrw.activity.me.MyMessagectivity;
import com.symevex.nrw.bean.AndroidPushMessageBean;
import com.symevex.nrw.bean.PropellingBean;
import com.symevex.nrw.bean.PushMessageBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.stringutils.AppUtils;
import com.symevex.nrw.view.SharePreferenceUtils;

/**
 * <p>
 * 信息推送的Service
 */

public class MsgPublishPushService extends MyBaseService implements Runnable {

    @Override
    public void onCreate() {
        super.onCreate();
        //获取系统的NotificationManager对象
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        //创建Handler对象
        mHandler = new Handler() {
            // The message contents are ignored; any message sent to mHandler triggers a check of
            // all five pending fields in turn, so one message can post several notifications.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //接收推送消息提示
                if (mPushMessageBean != null) {
                    // Only the first list item's content is used, so a message with several items
                    // still yields one notification.
                    Notification.Builder builder1 = new Notification.Builder(MsgPublishPushService.this);
                    builder1.setSmallIcon(R.mipmap.ic_logo);      //设置图标
                    builder1.setTicker("牛人好股消息通知");     //手机状态栏的提示
                    builder1.setContentTitle("通知");    //设置标题
                    builder1.setContentText(mPushMessageBean.getData().getList().get(0).getCountent());
                    builder1.setWhen(System.currentTimeMillis());    //设置通知产生的时间
                    // -1 is Notification.DEFAULT_ALL, which turns on every default: sound,
                    // vibration and lights.
                    builder1.setDefaults(-1);                  //设置该通知的默认系统铃声和系统震动
                    // Auto-cancel removes the notification once it is tapped.
                    builder1.setAutoCancel(true);

                    // Tapping opens WebViewActivity with a page address carrying the stored
                    // userid; an empty userid leaves the uid parameter empty.
                    Intent intent1 = new Intent(MsgPublishPushService.this, WebViewActivity.class);
                    String userid = SharePreferenceUtils.getString(MsgPublishPushService.this, "userid", "");
                    //跳转到URL加载界面

                    intent1.putExtra("webviewurl", "http://h5.app.example/ruiying/index.html?uid=" + userid);
                    // The field is cleared here, so the same message is not shown again on the
                    // next handler message.
                    mPushMessageBean = null;
                    // Request code 124 equals the notification id, giving this kind its own
                    // PendingIntent and slot; a newer message of the same kind replaces the one
                    // shown.
                    PendingIntent pendingIntent = PendingIntent.getActivity(MsgPublishPushService.this, 124, intent1, 0);
                    builder1.setContentIntent(pendingIntent);
                    Notification notification1 = builder1.build();
                    //发出通知
                    notificationManager.notify(124, notification1);
                }
                //接收推送消息提示
                if (mPushMessageBean2 != null) {
                    // Same steps as the block above, with its own page address and request code
                    // and notification id 125.
                    Notification.Builder builder1 = new Notification.Builder(MsgPublishPushService.this);
                    builder1.setSmallIcon(R.mipmap.ic_logo);      //设置图标
                    builder1.setTicker("牛人好股消息通知");     //手机状态栏的提示
                    builder1.setContentTitle("通知");    //设置标题
                    // Text comes from getCountent() of the first item, while the two kinds below
                    // use getCONTENT().
                    builder1.setContentText(mPushMessageBean2.getData().getList().get(0).getCountent());
                    builder1.setWhen(System.currentTimeMillis());    //设置通知产生的时间
                    builder1.setDefaults(-1);                  //设置该通知的默认系统铃声和系统震动
                    builder1.setAutoCancel(true);

                    Intent intent1 = new Intent(MsgPublishPushService.this, WebViewActivity.class);
                    String userid = SharePreferenceUtils.getString(MsgPublishPushService.this, "userid", "");
                    //跳转到URL加载界面

                    intent1.putExtra("webviewurl", "http://h5.app.example/boyi/index.html?uid=" + userid);
                    mPushMessageBean2 = null;
                    PendingIntent pendingIntent = PendingIntent.getActivity(MsgPublishPushService.this, 125, intent1, 0);
                    builder1.setContentIntent(pendingIntent);
                    Notification notification1 = builder1.build();
                    //发出通知
                    notificationManager.notify(125, notification1);
                }
                //接收推送消息提示
                if (mAndroidPushMessageBean != null) {
                    // Records that an unread message exists; the two kinds above do not set this
                    // flag.
                    SharePreferenceUtils.putBoolean(getApplicationContext(), "noread", true);
                    Notification.Builder builder1 = new Notification.Builder(MsgPublishPushService.this);
                    builder1.setSmallIcon(R.mipmap.ic_logo);      //设置图标
                    builder1.setTicker("牛人好股消息通知");     //手机状态栏的提示
                    builder1.setContentTitle("通知");    //设置标题
                    builder1.setContentText(mAndroidPushMessageBean.getData().getList().get(0).getCONTENT());
                    builder1.setWhen(System.currentTimeMillis());    //设置通知产生的时间
                    builder1.setDefaults(-1);                  //设置该通知的默认系统铃声和系统震动
                    builder1.setAutoCancel(true);

                    Intent intent1;
                    // PUSHTYPE chooses the screen: 1 opens XNZBJWebViewActivity, 3 opens
                    // GSZJWebViewActivity with a video page address, and any other value opens
                    // MyMessagectivity.
                    if (mAndroidPushMessageBean.getData().getList().get(0).getPUSHTYPE() == 1) {
                        intent1 = new Intent(MsgPublishPushService.this, XNZBJWebViewActivity.class);
                    } else if (mAndroidPushMessageBean.getData().getList().get(0).getPUSHTYPE() == 3) {
                        String URL = "http://h5.app.example/niu_video/stock-video.html?&show=app&";
                        intent1 = new Intent(MsgPublishPushService.this, GSZJWebViewActivity.class);
                        String userid = SharePreferenceUtils.getString(MsgPublishPushService.this, "userid", "");
                        // Without a stored userid the device UUID from AppUtils.getMyUUID is sent
                        // as device, otherwise userid is sent as uid; NrwHttpNetWork.getIsUpdate()
                        // is appended in both cases.
                        if (userid.equals("")) {
                            intent1.putExtra("webviewurl", URL + "device=" + AppUtils.getMyUUID(MsgPublishPushService.this) + NrwHttpNetWork.getIsUpdate());
                        } else {
                            intent1.putExtra("webviewurl", URL + "uid=" + userid + NrwHttpNetWork.getIsUpdate());
                        }
                    } else {
                        intent1 = new Intent(MsgPublishPushService.this, MyMessagectivity.class);
                    }
                    // The id depends on PUSHTYPE, for example type 1 gives 131 and type 3 gives
                    // 133, so each push type keeps its own slot and PendingIntent; it must be read
                    // before the field is cleared below.
                    int id = 130 + mAndroidPushMessageBean.getData().getList().get(0).getPUSHTYPE();
                    mAndroidPushMessageBean = null;
                    PendingIntent pendingIntent = PendingIntent.getActivity(MsgPublishPushService.this, id, intent1, 0);
                    builder1.setContentIntent(pendingIntent);
                    Notification notification1 = builder1.build();
                    //发出通知
                    notificationManager.notify(id, notification1);
                }
                //接收推送消息提示
                if (mAndroidPushMessageBean2 != null) {
                    // Handled like the block above, but with the fixed id 127, so every push type
                    // of this kind shares one notification slot.
                    SharePreferenceUtils.putBoolean(getApplicationContext(), "noread", true);
                    Notification.Builder builder1 = new Notification.Builder(MsgPublishPushService.this);
                    builder1.setSmallIcon(R.mipmap.ic_logo);      //设置图标
                    builder1.setTicker("牛人好股消息通知");     //手机状态栏的提示
                    builder1.setContentTitle("通知");    //设置标题
                    builder1.setContentText(mAndroidPushMessageBean2.getData().getList().get(0).getCONTENT());
                    builder1.setWhen(System.currentTimeMillis());    //设置通知产生的时间
                    builder1.setDefaults(-1);                  //设置该通知的默认系统铃声和系统震动
                    builder1.setAutoCancel(true);

                    Intent intent1;
                    if (mAndroidPushMessageBean2.getData().getList().get(0).getPUSHTYPE() == 1) {
                        intent1 = new Intent(MsgPublishPushService.this, XNZBJWebViewActivity.class);
                    } else if (mAndroidPushMessageBean2.getData().getList().get(0).getPUSHTYPE() == 3) {
                        String URL = "http://h5.app.example/niu_video/stock-video.html?&show=app&";
                        intent1 = new Intent(MsgPublishPushService.this, GSZJWebViewActivity.class);
                        String userid = SharePreferenceUtils.getString(MsgPublishPushService.this, "userid", "");
                        if (userid.equals("")) {
                            intent1.putExtra("webviewurl", URL + "device=" + AppUtils.getMyUUID(MsgPublishPushService.this) + NrwHttpNetWork.getIsUpdate());
                        } else {
                            intent1.putExtra("webviewurl", URL + "uid=" + userid + NrwHttpNetWork.getIsUpdate());
                        }
                    } else {
                        intent1 = new Intent(MsgPublishPushService.this, MyMessagectivity.class);
                    }

                    // Cleared only after PUSHTYPE has been read for the screen choice.
                    mAndroidPushMessageBean2 = null;
                    PendingIntent pendingIntent = PendingIntent.getActivity(MsgPublishPushService.this, 127, intent1, 0);
                    builder1.setContentIntent(pendingIntent);
                    Notification notification1 = builder1.build();
                    //发出通知
                    notificationManager.notify(127, notification1);
                }

                //系统 推送
                if (mPropellingBean != null) {
                    // Text comes from the first entry of getData(), and tapping opens MainActivity
                    // with the NOTIFICATION extra set to "1".
                    SharePreferenceUtils.putBoolean(getApplicationContext(), "noread", true);
                    Notification.Builder builder1 = new Notification.Builder(MsgPublishPushService.this);
                    builder1.setSmallIcon(R.mipmap.ic_logo);      //设置图标
                    builder1.setTicker("牛人好股消息通知");     //手机状态栏的提示
                    builder1.setContentTitle("通知");    //设置标题
                    builder1.setContentText(mPropellingBean.getData().get(0).getContent());
                    builder1.setWhen(System.currentTimeMillis());    //设置通知产生的时间
                    builder1.setDefaults(-1);                  //设置该通知的默认系统铃声和系统震动
                    builder1.setAutoCancel(true);
                    Intent intent1;
                    intent1 = new Intent(MsgPublishPushService.this, MainActivity.class);
                    intent1.putExtra("NOTIFICATION", "1");
                    mPropellingBean = null;
                    // Request code and notification id 128 keep this kind apart from the others.
                    PendingIntent pendingIntent = PendingIntent.getActivity(MsgPublishPushService.this, 128, intent1, 0);
                    builder1.setContentIntent(pendingIntent);
                    Notification notification1 = builder1.build();
                    //发出通知
                    notificationManager.notify(128, notification1);

                }

            }
        };
        //开始轮询推送数据
        if (SharePreferenceUtils.getBoolean(this, "ISTONGHZHI", true)) {
            // The first poll runs right away on the handler's thread; with the preference off,
            // stopSelf ends the service before any poll.
            mHandler.post(this);
        } else {
            stopSelf();
        }
    }

    @Override
    public void run() {
        try {
            // The next run (30 seconds, 1000 * 30 ms) is scheduled only after pushData returns
            // normally; an exception skips postDelayed and ends the polling loop.
            pushData();
            //设置每隔30秒检查一次服务器信息
            mHandler.postDelayed(this, 1000 * 30);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Removing the queued run stops polling; without it the handler would keep re-posting this
        // Runnable after the service is destroyed.
        mHandler.removeCallbacks(this);
        super.onDestroy();
    }
}
