/*
 * Exercises the Me tab of MainActivity and the screens it reaches (collections, messages, follow
 * list, about, Q&A and a product page) as a guest and as two different members. Helpers turn a
 * click into the short class name of the started activity. Other helpers read item counts and
 * visible titles from lists wrapped in LRecyclerViewAdapter. The collections and follow-list tests
 * seed server state by calling NrwHttpNetWork directly and counting callbacks before opening a
 * screen. They then remove those additions through the UI or the API before ending.
 */
package com.symevex.nrw.activity.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.MainActivity;
import com.symevex.nrw.activity.home.JRXGWebViewActivity;
import com.symevex.nrw.activity.home.YYYHWebViewActivity;
import com.symevex.nrw.activity.home.ZaocanDetail2Activity;
import com.symevex.nrw.activity.niuren.NiurenActivity;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.AddfansBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeJobTest {
    @Before
    public void setUp() {
        Host.startServers();
    }

    /**
     * Selecting the Me radio button swaps the tab in place, and the settle lets its views bind
     * before callers inspect them.
     */
    private static MainActivity meTab() {
        MainActivity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Host.click(main, R.id.main_radio_me);
        Host.settle(500);
        return main;
    }

    /**
     * The greedy regex keeps only the text after the last dot, so ".activity.me.Login2Activity"
     * becomes "Login2Activity". The result is null when nothing starts within two seconds.
     */
    private static String opens(Activity a, int id) {
        Host.forgetStarted();
        Host.click(a, id);
        Intent next = Host.nextStarted(2000);
        return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /**
     * Counts the inner adapter's data items. In these lists child 0 is not an item row, so the
     * tests reach item rows from child index 1.
     */
    private static int rows(RecyclerView list) {
        return ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    /**
     * Reads only the children currently laid out, and skips any without a tv_title, so it lists
     * visible item rows and nothing else.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tv_title);
            if (t != null) {
                titles.add(t.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void guestSeesTheLoginEntryAndEachEntryOpensItsScreen() {
        MainActivity main = meTab();
        // As a guest, only the login entry shows, and both the profile block and the product row
        // stay hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_un_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_all_info).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_ryzx).getVisibility());
        // Without a session, ll_002 leads to Login2Activity; the member test later expects the
        // same entry to open MyMessagectivity.
        assertEquals("Login2Activity", opens(main, R.id.ll_002));
        assertEquals("Login2Activity", opens(main, R.id.tv_un_login));
        assertEquals("MyCollectionActivity", opens(main, R.id.me_sc));
        assertEquals("FollowListActivity", opens(main, R.id.ll_02));
        assertEquals("SettingActivity", opens(main, R.id.ll_005));
        assertEquals("WdAskActivity", opens(main, R.id.ll_003));
        assertEquals("AboutUsActivity", opens(main, R.id.ll_004));
        // opens only records the intent, so the about and Q&A screens are launched directly to
        // check what they display.
        Activity about = Host.launch(new Intent(main, AboutUsActivity.class));
        assertTrue(Host.texts(about.getWindow().getDecorView()).contains("版本号：V2.1.3"));
        Activity ask = Host.launch(new Intent(main, WdAskActivity.class));
        assertTrue(Host.texts(ask.getWindow().getDecorView()).contains("暂无问答"));
        // ll_01 starts no activity; it moves MainActivity's own pager to page 2.
        Host.click(main, R.id.ll_01);
        assertEquals(2, main.viewpage.getCurrentItem());
    }

    @Test
    public void memberSeesProfileAndProducts() {
        assertTrue(Host.logIn("13800138000", "abc123"));
        MainActivity main = meTab();
        TextView name = (TextView) main.findViewById(R.id.tv_username);
        // The product row appearing is the sign that the profile response has been bound, so the
        // text checks below can run.
        assertTrue(Host.waitUntil(5000, () -> main.findViewById(R.id.ll_ryzx).getVisibility() == View.VISIBLE));
        assertEquals("稳健的老张 >", name.getText().toString());
        assertEquals("2035-12-31到期", ((TextView) main.findViewById(R.id.tv_ryzxendtime)).getText().toString());
        // The trailing space is part of the expected text, unlike the other expiry line.
        assertEquals("2035-06-30到期 ", ((TextView) main.findViewById(R.id.tv_yyyhendtime)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bywy).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_qsbd).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_jpkc).getVisibility());
        Host.forgetStarted();
        Host.click(main, R.id.ll_ryzx);
        Intent product = Host.nextStarted(1000);
        assertEquals(YYYHWebViewActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1", product.getStringExtra("webviewurl"));
        assertEquals("MyMessagectivity", opens(main, R.id.ll_002));
        assertEquals("UserInfoActivity", opens(main, R.id.img_avatar));
    }

    @Test
    public void collectionsListEditSelectAndDelete() {
        assertTrue(Host.logIn("13900139000", "qwe456"));
        // AboutUsActivity is launched only to supply a context for the direct API calls.
        Activity ctx = Host.launch(new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class));
        // A one-element array lets the lambda count callbacks. The wait needs all five (three type
        // "1", two type "2") before the screen opens, or it would load partial data.
        final int[] done = {0};
        IOnCallBack<AddfansBean> count = (AddfansBean r, MyBaseProgressCallbackImpl<AddfansBean> a) -> done[0]++;
        for (String id : Arrays.asList("101", "102", "103")) {
            NrwHttpNetWork.getaddcollect(ctx.getApplicationContext(), id, "1", count);
        }
        for (String id : Arrays.asList("501", "502")) {
            NrwHttpNetWork.getaddcollect(ctx.getApplicationContext(), id, "2", count);
        }
        assertTrue(Host.waitUntil(5000, () -> done[0] == 5));

        MyCollectionActivity c = Host.launch(new Intent(ctx, MyCollectionActivity.class));
        // Page 0 of the pager holds the article list and page 1 the course list.
        RecyclerView articles = (RecyclerView) ((ViewPager) c.viewpage).getChildAt(0).findViewById(R.id.lv_content);
        assertTrue(Host.waitUntil(5000, () -> rows(articles) == 3));
        // The settle lets the rows lay out, because titles reads child views and not adapter data.
        Host.settle(100);
        List<String> collected = titles(articles);
        assertEquals(3, collected.size());
        assertTrue(collected.toString(), collected.stream().anyMatch(t -> t.startsWith("华东银行")));

        // This snapshot lets the check below show that entering and leaving edit mode with nothing
        // selected opens no new alert dialog.
        Dialog shown = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        Host.click(c, R.id.tv_edit);
        Host.click(c, R.id.tv_edit);
        assertEquals("编辑", c.tv_edit.getText().toString());
        assertEquals(shown, org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
        Host.click(c, R.id.tv_edit);
        assertEquals("删除", c.tv_edit.getText().toString());
        // Children 1 and 3 are the first and third items, so the middle item, collected.get(1), is
        // the one that remains after deletion.
        Host.click(articles.getChildAt(1));
        Host.click(articles.getChildAt(3));
        Host.click(c, R.id.tv_edit);
        assertEquals("编辑", c.tv_edit.getText().toString());
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm message carries the number of selected rows, 2 here.
        assertEquals("删除后不可恢复，是否删除这2个条目？", ((TextView) confirm.findViewById(R.id.tv_msg)).getText().toString());
        Host.click(confirm.findViewById(R.id.btn_sure));
        // The row count drops as soon as the dialog is confirmed, without waiting for a reload.
        assertEquals(1, rows(articles));
        Host.settle(500);
        Host.forgetStarted();
        // Tapping the remaining row opens the article again, which shows that confirming the
        // delete left selection mode.
        Host.click(articles.getChildAt(1));
        assertEquals(ArticleActivity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());

        // A fresh screen must list only the middle title, which proves the deletion reached the
        // server.
        MyCollectionActivity again = Host.launch(new Intent(ctx, MyCollectionActivity.class));
        RecyclerView left = (RecyclerView) again.viewpage.getChildAt(0).findViewById(R.id.lv_content);
        assertTrue(Host.waitUntil(5000, () -> rows(left) == 1));
        Host.settle(100);
        assertEquals(Arrays.asList(collected.get(1)), titles(left));
        // Deleting the last article returns the member's article collection to empty for the
        // checks below.
        Host.click(again, R.id.tv_edit);
        Host.click(left.getChildAt(1));
        Host.click(again, R.id.tv_edit);
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));

        Host.click(again, R.id.niu_radio__button_kc);
        RecyclerView courses = (RecyclerView) again.viewpage.getChildAt(1).findViewById(R.id.lv_content);
        assertTrue(Host.waitUntil(5000, () -> rows(courses) == 2));
        Host.click(again, R.id.tv_edit);
        Host.click(courses.getChildAt(1));
        Host.click(courses.getChildAt(2));
        Host.click(again, R.id.tv_edit);
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        assertEquals(0, rows(courses));
        // A settle is used here, because waiting for zero rows would already pass before the list
        // had loaded.
        MyCollectionActivity empty = Host.launch(new Intent(ctx, MyCollectionActivity.class));
        RecyclerView none = (RecyclerView) empty.viewpage.getChildAt(0).findViewById(R.id.lv_content);
        Host.settle(1500);
        assertEquals(0, rows(none));
    }

    @Test
    public void messagesRefreshLoadMoreAndOpenTheirPages() {
        assertTrue(Host.logIn("13800138000", "abc123"));
        MyMessagectivity m = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyMessagectivity.class));
        ListView list = (ListView) m.findViewById(R.id.lv_follow);
        // The first page holds exactly ten messages.
        assertTrue(Host.waitUntil(5000, () -> m.msgList.size() == 10));
        // The footer is taken from the adapter's last position. Clicking it loads the next page,
        // after which it shows the no-more text.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        Host.click(footer);
        assertTrue(Host.waitUntil(5000, () -> m.msgList.size() > 10));
        int all = m.msgList.size();
        assertEquals("已经加载完了", ((TextView) footer).getText().toString());
        View ptr = m.findViewById(R.id.prl_refresh);
        // The list is scrolled to its first item before the drag, and the gesture then pulls from
        // y 10 down to 600 and releases.
        list.setSelection(0);
        Host.settle(100);
        long t = android.os.SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 600, 0));
        // The refresh drops the loaded pages and returns the list to a single page of ten.
        assertTrue(Host.waitUntil(5000, () -> m.msgList.size() == 10));

        // The -1 guards keep the first message of each type. The stub data must contain both
        // types, because a missing one leaves -1 and the getView call below fails.
        int note = -1, stocks = -1;
        for (int i = 0; i < m.msgList.size(); i++) {
            if (m.msgList.get(i).getTYPE() == 0 && note < 0) note = i;
            if (m.msgList.get(i).getTYPE() == 2 && stocks < 0) stocks = i;
        }
        Host.forgetStarted();
        // A type 2 message's more link opens JRXGWebViewActivity, while a type 0 message opens
        // ZaocanDetail2Activity.
        Host.click(list.getAdapter().getView(stocks, null, list).findViewById(R.id.ll_more));
        assertEquals(JRXGWebViewActivity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
        Host.click(list.getAdapter().getView(note, null, list).findViewById(R.id.ll_more));
        Intent open = Host.nextStarted(1000);
        assertEquals(ZaocanDetail2Activity.class.getName(), open.getComponent().getClassName());
        Activity detail = Host.launch(open);
        WebView content = (WebView) detail.findViewById(R.id.wv_content);
        // The detail loads its HTML through loadDataWithBaseURL, so the shadow's last call shows
        // when the content has arrived.
        assertTrue(Host.waitUntil(5000, () -> shadowOf(content).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("隔夜外盘"));
        assertTrue(((TextView) detail.findViewById(R.id.tv_title)).getText().toString().startsWith("股市早参"));
    }

    @Test
    public void followListOpensAnExpertAndUnfollowRemovesTheRow() {
        assertTrue(Host.logIn("13800138000", "abc123"));
        Activity ctx = Host.launch(new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class));
        final int[] done = {0};
        // Experts 22 and 23 are followed through the API first, so the list has at least the rows
        // this test works on.
        for (String nid : Arrays.asList("22", "23")) {
            NrwHttpNetWork.getaddfans(ctx.getApplicationContext(), nid, (AddfansBean r, MyBaseProgressCallbackImpl<AddfansBean> a) -> done[0]++);
        }
        assertTrue(Host.waitUntil(5000, () -> done[0] == 2));
        FollowListActivity f = Host.launch(new Intent(ctx, FollowListActivity.class));
        RecyclerView list = (RecyclerView) f.findViewById(R.id.lv_content);
        // The check is for at least two, because the member may already follow other experts.
        assertTrue(Host.waitUntil(5000, () -> rows(list) >= 2));
        Host.settle(100);
        int before = rows(list);
        // Because of the wrapper's extra position, scrolling to the inner count reaches the end of
        // the list, which lays out the rows the search below scans.
        list.scrollToPosition(before);
        Host.settle(100);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tv_name);
            if (t != null && t.getText().toString().equals("李华")) row = list.getChildAt(i);
        }
        String name = "李华";
        Host.forgetStarted();
        Host.click(row);
        Intent expert = Host.nextStarted(1000);
        assertEquals(NiurenActivity.class.getName(), expert.getComponent().getClassName());
        Host.click(row.findViewById(R.id.tv_follow));
        // Cancelling the confirm dialog must leave the row count unchanged.
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
        Host.settle(500);
        assertEquals(before, rows(list));
        Host.click(row.findViewById(R.id.tv_follow));
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete));
        // Confirming the delete removes the row once the server answers, and then shows the
        // cancel-success toast.
        assertTrue(Host.waitUntil(5000, () -> rows(list) == before - 1));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        Host.settle(100);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tv_name);
            if (t != null) names.add(t.getText().toString());
        }
        assertFalse(names.toString(), names.contains(name));
        FollowListActivity again = Host.launch(new Intent(ctx, FollowListActivity.class));
        RecyclerView after = (RecyclerView) again.findViewById(R.id.lv_content);
        assertTrue(Host.waitUntil(5000, () -> rows(after) == before - 1));
        // Expert 23 is unfollowed through the API, and the third callback shows the request has
        // completed.
        NrwHttpNetWork.getdelfans(ctx.getApplicationContext(), "23", (AddfansBean r, MyBaseProgressCallbackImpl<AddfansBean> a) -> done[0]++);
        assertTrue(Host.waitUntil(5000, () -> done[0] == 3));
    }
}
