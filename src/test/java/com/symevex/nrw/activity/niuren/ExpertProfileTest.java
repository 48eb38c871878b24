/*
 * Tests NiurenActivity, the expert profile opened by an nid extra. The member test checks that
 * following persists across a reopen and that the follow, share, head and back taps work. The
 * paging test checks the article and course pages, and the guest test checks that a guest's follow
 * tap leaves the button unchanged. Expected list totals come from seedCount, which reads the stub
 * seed file, so they follow that data rather than fixed numbers. loadMore scrolls once and waits
 * for the inner count to reach such a total.
 */
package com.symevex.nrw.activity.niuren;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.me.ArticleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The expert profile (NiurenActivity) with its article and course pages and the info card. */
@RunWith(RobolectricTestRunner.class)
public class ExpertProfileTest {
    @Before
    public void setUp() {
        Host.startServers();
    }

    static NiurenActivity open(String nid) {
        NiurenActivity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NiurenActivity.class).putExtra("nid", nid));
        // The wait's result is ignored, so a name that never loads shows up in later assertions
        // instead.
        Host.waitUntil(5000, () -> a.tv_name.getText().length() > 0);
        Host.settle(800);
        return a;
    }

    /** How many items of a seed list (stubs/data/api.json) belong to the expert. */
    static int seedCount(String list, String nid) throws Exception {
        // The path is relative to the working directory, and the whole file is parsed on every
        // call.
        JsonObject seed = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/data/api.json")), StandardCharsets.UTF_8), JsonObject.class);
        int n = 0;
        for (JsonElement e : seed.getAsJsonArray(list)) {
            // Every entry must have a nid field. For example, nids "24", "25", "24" give a count
            // of 2 for "24".
            n += e.getAsJsonObject().get("nid").getAsString().equals(nid) ? 1 : 0;
        }
        return n;
    }

    private static int rows(RecyclerView list) {
        return ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    /** Scrolls the list to its end, which asks for the next page. */
    private static void loadMore(RecyclerView list, int expected) {
        // Only one scroll is made, so the wait succeeds only if a single further page brings the
        // count to the expected total.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(Host.waitUntil(5000, () -> rows(list) == expected));
    }

    @Test
    public void followIsStoredAndTheTapsBoundByLiteralIdsFire() {
        assertTrue(Host.logIn("13800138000", "abc123"));
        NiurenActivity a = open("24");
        assertEquals("赵磊", a.tv_name.getText().toString());
        assertTrue(a.tv_summary.getText().toString().startsWith("投资风格：短线操作 · 粉丝 "));
        boolean followed = a.tv_follow.getText().toString().equals("已关注");
        Host.click(a, R.id.tv_follow);
        // The toast is checked only after the button text has flipped, which means the server has
        // answered.
        assertTrue(Host.waitUntil(5000, () -> a.tv_follow.getText().toString().equals(followed ? "+关注" : "已关注")));
        assertEquals(followed ? "取消成功" : "关注成功", ShadowToast.getTextOfLatestToast());
        NiurenActivity b = open("24");
        assertEquals(followed ? "+关注" : "已关注", b.tv_follow.getText().toString());
        // Tapping the second follow button reverses the change, leaving the expert's follow state
        // as it was.
        Host.click(b, R.id.tv_follow2);
        assertTrue(Host.waitUntil(5000, () -> b.tv_follow.getText().toString().equals(followed ? "已关注" : "+关注")));

        Host.click(b, R.id.iv_share);
        // Item 0 of the share dialog is the one whose success toast names 微信.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Host.settle(300);
        assertEquals("微信 分享成功啦", ShadowToast.getTextOfLatestToast());

        Host.forgetStarted();
        Host.click(b, R.id.iv_head);
        Intent info = Host.nextStarted(1000);
        // The info card is opened with a NiurenID extra, not the nid key the profile itself uses.
        assertEquals("24", info.getStringExtra("NiurenID"));
        NiurenInfoActivity card = Host.launch(info);
        assertTrue(Host.waitUntil(5000, () -> Host.texts(card.getWindow().getDecorView()).contains("擅长风格：短线操作")));
        assertTrue(Host.texts(card.getWindow().getDecorView()).contains("赵磊"));
        Host.click(b, R.id.iv_back);
        assertTrue(b.isFinishing());
    }

    @Test
    public void articleAndCoursePagesPageThroughTheExpertsItems() throws Exception {
        NiurenActivity a = open("24");
        ViewPager pager = (ViewPager) a.findViewById(R.id.niu_viewpager);
        RecyclerView articles = (RecyclerView) pager.getChildAt(0).findViewById(R.id.lv_content);
        // The first page of each list holds ten items.
        assertTrue(Host.waitUntil(5000, () -> rows(articles) == 10));
        loadMore(articles, seedCount("articles", "24"));
        Host.forgetStarted();
        // Scrolling first makes sure position 1 has a view holder, because
        // findViewHolderForAdapterPosition returns null for rows not laid out.
        articles.scrollToPosition(1);
        Host.settle(100);
        Host.click(articles.findViewHolderForAdapterPosition(1).itemView);
        Intent article = Host.nextStarted(1000);
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());

        Host.click(a, R.id.niu_radio__button_kc);
        assertEquals(1, pager.getCurrentItem());
        RecyclerView courses = (RecyclerView) pager.getChildAt(1).findViewById(R.id.lv_content);
        assertTrue(Host.waitUntil(5000, () -> rows(courses) == 10));
        loadMore(courses, seedCount("courses", "24"));
    }

    @Test
    public void aGuestsFollowIsRefusedAndTheButtonStays() {
        NiurenActivity a = open("25");
        assertEquals("+关注", a.tv_follow.getText().toString());
        Host.click(a, R.id.tv_follow);
        // A settle is used, because the check is that nothing changes. The toast check only rules
        // out the success text, since a guest may see another toast or none.
        Host.settle(1500);
        assertEquals("+关注", a.tv_follow.getText().toString());
        assertNotEquals("关注成功", ShadowToast.getTextOfLatestToast());
    }
}
