/*
 * Runs MsgPublishPushService under Robolectric and inspects the notifications it posts through the
 * shadow NotificationManager. The main test gives the service a fresh user id and token in
 * preferences, waits for at least six notifications, and maps each one by its text to the intent
 * its content opens. It then checks which screen or web address each intent targets. The other
 * tests check that the service stops itself when the ISTONGHZHI preference is false, and that
 * PlanPushMsgActivity shows its content extra.
 */
package com.symevex.nrw.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.symevex.nrw.activity.MainActivity;
import com.symevex.nrw.activity.home.GSZJWebViewActivity;
import com.symevex.nrw.activity.home.WebViewActivity;
import com.symevex.nrw.activity.home.XNZBJWebViewActivity;
import com.symevex.nrw.activity.me.MyMessagectivity;
import com.symevex.nrw.view.SharePreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push service polls the server and posts one notification per message, opening the page it names. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Both service tests read this shadow to count and inspect posted notifications.
     */
    private ShadowNotificationManager notices;

    @Before
    public void setUp() {
        Host.startServers();
        notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void eachMessageGetsItsOwnNotificationThatOpensItsPage() {
        // a session of its own, so the replacement has not yet delivered its pushes to it
        String uid = "w3" + System.nanoTime();
        // The token is built from the uid, so this session shares no stored state with earlier
        // runs.
        SharePreferenceUtils.putString(app, "userid", uid);
        SharePreferenceUtils.putString(app, "token", "t" + uid);
        // Creates the service and delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(MsgPublishPushService.class).create().startCommand(0, 1);
        assertTrue(Host.waitUntil(10000, () -> notices.size() >= 6));

        Map<String, Intent> opens = new HashMap<>();
        // Keys each notification by its EXTRA_TEXT; two notifications with the same text would
        // keep only the last one.
        for (Notification n : notices.getAllNotifications()) {
            opens.put(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)), shadowOf(n.contentIntent).getSavedIntent());
        }
        Intent ruiying = opens.get("睿盈智选：今日入选个股已更新，请及时查看");
        Intent boyi = opens.get("博弈策略：尾盘主力资金回流，关注高股息方向");
        // Both web pages must carry the session's uid in their address.
        assertEquals("http://h5.app.example/ruiying/index.html?uid=" + uid, ruiying.getStringExtra("webviewurl"));
        assertEquals("http://h5.app.example/boyi/index.html?uid=" + uid, boyi.getStringExtra("webviewurl"));
        assertEquals(XNZBJWebViewActivity.class.getName(), opens.get("老师正在直播：午间盘面解读").getComponent().getClassName());
        assertEquals(MyMessagectivity.class.getName(), opens.get("您有一条新的系统消息").getComponent().getClassName());
        assertEquals(GSZJWebViewActivity.class.getName(), opens.get("个股视频更新：银行板块走势解读").getComponent().getClassName());
        Intent system = opens.get("系统通知：周末系统维护已完成，欢迎使用");
        assertEquals(MainActivity.class.getName(), system.getComponent().getClassName());
        // The system notice opens MainActivity with NOTIFICATION set to 1, and the noread
        // preference must be set.
        assertEquals("1", system.getStringExtra("NOTIFICATION"));
        assertTrue(SharePreferenceUtils.getBoolean(app, "noread", false));

        // Launching the saved intent must open WebViewActivity, which must load the address with
        // isupdate=20 appended.
        Activity page = Host.launch(boyi);
        assertEquals(WebViewActivity.class, page.getClass());
        assertEquals("http://h5.app.example/boyi/index.html?uid=" + uid + "&isupdate=20",
                shadowOf((android.webkit.WebView) page.findViewById(com.symevex.nrw.R.id.wv_content)).getLastLoadedUrl());
    }

    @Test
    public void withNotificationsOffTheServiceStopsWithoutPolling() {
        // With this preference false the service must stop itself and post nothing.
        SharePreferenceUtils.putBoolean(app, "ISTONGHZHI", false);
        MsgPublishPushService service = Robolectric.buildService(MsgPublishPushService.class).create().startCommand(0, 1).get();
        Host.settle(1500);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(0, notices.size());
    }

    @Test
    public void planPushScreenShowsTheMessage() {
        Activity plan = Host.launch(new Intent(app, PlanPushMsgActivity.class).putExtra("content", "明日开盘前关注半导体板块"));
        assertTrue(Host.texts(plan.getWindow().getDecorView()).contains("明日开盘前关注半导体板块"));
    }
}
