/*
 * Drives the experts tab of MainActivity. openPage launches the main screen, picks the second
 * bottom tab, presses a radio button inside NiuFragment and returns the view of the pager's
 * current page. It keeps the fragment in tab so tests can reach its child fragments. Recycler
 * lists are counted through the inner adapter of LRecyclerViewAdapter, and frames advances the
 * main looper so layouts and scrolls take effect. Expected titles, counts and ids come from
 * ApiServer's seed. Counter swaps an entry in ApiServer's route table to count one session's
 * requests and restores it afterwards.
 */
package com.symevex.nrw.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.MainActivity;
import com.symevex.nrw.activity.me.ArticleActivity;
import com.symevex.nrw.activity.me.LabelListActivity;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.activity.niuren.CaoPanDetailActivity;
import com.symevex.nrw.view.SharePreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import host.Host;
import replacement.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The opinions page (labels, hot and all articles, likes), hot commentary and its detail. */
@RunWith(RobolectricTestRunner.class)
public class ExpertsContentTest {
    /**
     * Set by each openPage; tests read its viewpage and fragments fields directly.
     */
    private NiuFragment tab;

    @Before
    public void setUp() {
        Host.startServers();
    }

    private View openPage(int radio) {
        MainActivity.setMflag(0);
        MainActivity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Child 1 of the bottom radio group is the tab whose fragment sits at index 1 of
        // getFragments.
        Host.click(((ViewGroup) main.findViewById(R.id.main_radio_group)).getChildAt(1));
        tab = (NiuFragment) main.getFragments().get(1);
        // Waits for the tab's pager to get its adapter before pressing a page's radio button.
        assertTrue(Host.waitUntil(5000, () -> tab.viewpage.getAdapter() != null));
        Host.click(tab.getView().findViewById(radio));
        frames();
        return tab.fragments.get(tab.viewpage.getCurrentItem()).getView();
    }

    private static void frames() {
        // Runs main-looper tasks due within 100 ms of simulated time, so posted layout, scroll and
        // refresh work happens.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A finger pulling the view down, as for pull-to-refresh. */
    private static void pull(View view) {
        // Uses uptimeMillis because that is the time base MotionEvent expects.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        // The finger goes from y 10 to 600 at a fixed x of 50. The small early moves come before
        // the long one, and the last two points match so the up lands where the drag ended.
        float[] ys = {10, 60, 100, 600, 600};
        for (int i = 0; i < actions.length; i++) {
            // Each event is 1 ms after the last and is recycled after dispatch, since obtain takes
            // it from a shared pool.
            MotionEvent e = MotionEvent.obtain(t, t + i, actions[i], 50, ys[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static int rows(View list) {
        // The inner adapter's count leaves out the header and footer items that
        // LRecyclerViewAdapter adds.
        return ((LRecyclerViewAdapter) ((RecyclerView) list).getAdapter()).getInnerAdapter().getItemCount();
    }

    /** Waits until the recycler list holds n rows and shows them. */
    private static void waitRows(View list, int n) {
        assertTrue(Host.waitUntil(5000, () -> {
            // The looper runs on every poll, so layout keeps pace with the data that arrives.
            frames();
            return rows(list) == n;
        }));
    }

    /** Scrolls to the end of the list, once it is laid out, until the next pages bring n rows. */
    private static void scrollToEndUntil(RecyclerView list, int n) {
        assertTrue(Host.waitUntil(5000, () -> {
            // Scrolling far past the list's height reaches its end, which makes the list ask for
            // the next page. This repeats on each poll because one scroll may bring only one page.
            list.scrollBy(0, 100000);
            frames();
            return rows(list) >= n;
        }));
    }

    private static View row(View list, String text) {
        // Climbs from the matching text to the view whose parent is the list, which is the row.
        // Stops with an AssertionError if the text is not shown.
        for (View v = find(list, text); v != null; v = (View) v.getParent()) {
            if (v.getParent() instanceof RecyclerView || v.getParent() instanceof ListView) {
                return v;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<JsonObject> seed(String list) {
        List<JsonObject> all = new ArrayList<>();
        // The named array of ApiServer's seed, with each element taken as an object.
        for (JsonElement e : ApiServer.seed().getAsJsonArray(list)) {
            all.add(e.getAsJsonObject());
        }
        return all;
    }

    /**
     * Counts the requests of this session for an API method from now on (screens left open by earlier tests keep their
     * own sessions); undo() puts the method back.
     */
    private static final class Counter {
        final AtomicInteger count = new AtomicInteger();
        private final Map<String, ApiServer.Endpoint> routes;
        private final String name;
        private final ApiServer.Endpoint real;

        @SuppressWarnings("unchecked")
        Counter(String name) throws Exception {
            // ROUTES is read by reflection, and the map is changed in place, so the counting route
            // serves every later request until undo.
            Field f = ApiServer.class.getDeclaredField("ROUTES");
            f.setAccessible(true);
            routes = (Map<String, ApiServer.Endpoint>) f.get(null);
            this.name = name;
            real = routes.get(name);
            // The stored token defaults to "", which is what a guest's requests are compared
            // against.
            String token = SharePreferenceUtils.getString(RuntimeEnvironment.getApplication(), "token", "");
            routes.put(name, r -> {
                // A request with another session's token passes through uncounted, but every
                // request still gets the real endpoint's answer.
                count.addAndGet(r.get("token").equals(token) ? 1 : 0);
                return real.answer(r);
            });
        }

        void undo() {
            // Callers undo in finally so a failed test does not leave the counting route behind
            // for later tests.
            routes.put(name, real);
        }
    }

    @Test
    public void opinionsShowLabelsAndHotAndAllArticlesWithRefreshAndMore() {
        View page = openPage(R.id.niu_radio__button_topic);
        GridView labels = page.findViewById(R.id.topic_grid_view);
        // Eight labels are expected, and they are compared in grid order with the first eight seed
        // labels.
        assertTrue(Host.waitUntil(5000, () -> labels.getAdapter().getCount() == 8));
        frames();
        List<String> shown = Host.texts(labels);
        for (int i = 0; i < 8; i++) {
            assertEquals(seed("labels").get(i).get("label_name").getAsString(), shown.get(i));
        }
        // hot articles: a page of ten, more on reaching the end, a pull goes back to the first page
        RecyclerView hot = (RecyclerView) tab.fragments.get(2).getChildFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.lv_content);
        waitRows(hot, 10);
        scrollToEndUntil(hot, 20);
        Host.settle(1000); // a further page the end of the list asked for lands before the pull
        // Scrolls back to the top first so the pull below acts as a refresh and not a scroll.
        hot.scrollBy(0, -1000000);
        frames();
        pull(hot);
        // The refresh goes back to page one, so 20 or more rows drop to 10.
        waitRows(hot, 10);
        // all articles, newest first; a tap opens the article
        Host.click(page.findViewById(R.id.topic_radio_group_all_topic));
        RecyclerView all = (RecyclerView) tab.fragments.get(2).getChildFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.lv_content);
        waitRows(all, 10);
        Host.forgetStarted();
        Host.click(row(all, "华东银行：量能放大，关注回踩确认机会"));
        Intent article = Host.nextStarted(1000);
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        // The row's article id is passed as "ArticleID".
        assertEquals("101", article.getStringExtra("ArticleID"));
        // a label opens its article list: the articles carrying it, ten and then the rest
        Host.click(find(labels, "搜热点"));
        Intent label = Host.nextStarted(1000);
        // Tapping the label starts LabelListActivity with the label's id, here "2".
        assertEquals("2", label.getStringExtra("LabelID"));
        LabelListActivity list = Host.launch(label);
        assertEquals("搜热点", ((TextView) list.findViewById(R.id.nr_rank_txt)).getText().toString());
        // Counts the seed articles whose labels array holds the JSON string "2"; this is the total
        // the label list must reach.
        long carrying = seed("articles").stream().filter(a -> a.getAsJsonArray("labels").toString().contains("\"2\"")).count();
        RecyclerView labelled = list.findViewById(R.id.lv_content);
        waitRows(labelled, 10);
        scrollToEndUntil(labelled, (int) carrying);
        // One more scroll past the end makes the list show its footer text saying everything is
        // shown.
        labelled.scrollBy(0, 100000);
        frames();
        assertTrue(Host.texts(labelled).contains("已经全部为你呈现了"));
    }

    @Test
    public void aLikeAndAnUnlikeAreEachSentOnceAndCountedOnce() throws Exception {
        assertTrue(Host.logIn("13900139000", "qwe456"));
        View page = openPage(R.id.niu_radio__button_topic);
        Host.click(page.findViewById(R.id.topic_radio_group_all_topic));
        RecyclerView all = (RecyclerView) tab.fragments.get(2).getChildFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.lv_content);
        waitRows(all, 10);
        String title = "华东银行：量能放大，关注回踩确认机会";
        int before = Integer.parseInt(((TextView) row(all, title).findViewById(R.id.tv_upvote)).getText().toString());
        // The counters are installed after the list has loaded, so its page requests are not
        // counted.
        Counter add = new Counter("getaddZan");
        Counter del = new Counter("getdelZan");
        try {
            Host.click(row(all, title).findViewById(R.id.rl_zan));
            assertTrue(Host.waitUntil(3000, () -> add.count.get() + del.count.get() > 0));
            Host.settle(500);
            // Liked state survives on the server, so the first tap may like or unlike; liked
            // records which request went out.
            boolean liked = add.count.get() == 1;
            // Exactly one request in total, so a single tap sends one like or unlike.
            assertEquals(1, add.count.get() + del.count.get());
            assertEquals(liked ? "点赞成功" : "取消点赞", ShadowToast.getTextOfLatestToast());
            // For example, a count of 5 must become 6 after a like or 4 after an unlike.
            int after = before + (liked ? 1 : -1);
            // The pull refreshes the rows from the server, so the check reads the stored count and
            // not only a local change.
            pull(all);
            assertTrue(Host.waitUntil(3000, () -> {
                frames();
                return ((TextView) row(all, title).findViewById(R.id.tv_upvote)).getText().toString().equals("" + after);
            }));
            // The second tap does the opposite action, so each counter ends at exactly 1 and the
            // count returns to before.
            Host.click(row(all, title).findViewById(R.id.rl_zan));
            Host.settle(500);
            assertEquals(1, add.count.get());
            assertEquals(1, del.count.get());
            pull(all);
            assertTrue(Host.waitUntil(3000, () -> {
                frames();
                return ((TextView) row(all, title).findViewById(R.id.tv_upvote)).getText().toString().equals("" + before);
            }));
        } finally {
            add.undo();
            del.undo();
        }
    }

    @Test
    public void aGuestWhoLikesIsSentToLogInAndNothingIsSent() throws Exception {
        View page = openPage(R.id.niu_radio__button_topic);
        RecyclerView hot = (RecyclerView) tab.fragments.get(2).getChildFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.lv_content);
        waitRows(hot, 10);
        Counter add = new Counter("getaddZan");
        try {
            Host.forgetStarted();
            // Taps the like area of the list's second attached child without logging in.
            Host.click(((ViewGroup) hot.getChildAt(1)).findViewById(R.id.rl_zan));
            assertEquals(Login2Activity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
            Host.settle(300);
            // No like request carrying the guest's empty token reached the server.
            assertEquals(0, add.count.get());
        } finally {
            add.undo();
        }
    }

    @Test
    public void hotCommentaryPagesOnRefreshesToPageOneAndOpensTheDetailToShare() {
        View page = openPage(R.id.niu_radio__button_caopan);
        ListView list = page.findViewById(R.id.caopan_list_view);
        List<JsonObject> all = seed("commentaries");
        // Sorts the seed newest first by comparing the time strings, the order the list is
        // expected to show.
        all.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        // The list's adapter count includes two header or footer entries, so 10 rows read as 12.
        assertTrue(Host.waitUntil(5000, () -> list.getAdapter().getCount() - 2 == 10));
        frames();
        // The tenth newest title being shown means the first page holds the ten newest.
        assertTrue(Host.texts(list).contains(all.get(9).get("title").getAsString()));
        // For example, with 25 seeded items the taps expect 20, then min(30, 25) = 25, and the
        // loop stops at shown 40 because 30 is not below 25.
        for (int shown = 20; shown - 10 < all.size(); shown += 10) {
            Host.click(find(list, "点击查看更多"));
            int expected = Math.min(shown, all.size());
            assertTrue(Host.waitUntil(5000, () -> list.getAdapter().getCount() - 2 == expected));
        }
        // A tap past the end loads nothing, shows a toast, and leaves the row count at the seed
        // size.
        Host.click(find(list, "点击查看更多"));
        assertTrue(Host.waitUntil(5000, () -> "暂无更多数据.......".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(all.size(), list.getAdapter().getCount() - 2);
        pull(page.findViewById(R.id.prl_refresh));
        assertTrue(Host.waitUntil(5000, () -> list.getAdapter().getCount() - 2 == 10));
        frames();
        // a tap opens the commentary; the detail shows its text and shares it
        JsonObject first = all.get(0);
        View row = row(list, first.get("title").getAsString());
        Host.forgetStarted();
        // performItemClick on the ListView runs the app's item listener with the row's position,
        // headers included.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent open = Host.nextStarted(1000);
        // The detail is opened with the seed's ID as "id".
        assertEquals(first.get("ID").getAsString(), open.getStringExtra("id"));
        CaoPanDetailActivity detail = Host.launch(open);
        TextView title = detail.findViewById(R.id.caopan_detail_title);
        assertTrue(Host.waitUntil(5000, () -> title.getText().length() > 0));
        assertEquals(first.get("title").getAsString(), title.getText().toString());
        assertEquals(first.get("time").getAsString(), ((TextView) detail.findViewById(R.id.caopan_detail_time)).getText().toString());
        assertEquals(first.get("up").getAsString(), ((TextView) detail.findViewById(R.id.caopan_detail_up)).getText().toString());
        WebView body = detail.findViewById(R.id.caopan_detail_content);
        // The body comes through loadDataWithBaseURL, whose last call the shadow records.
        assertTrue(Host.waitUntil(2000, () -> shadowOf(body).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("注意控制风险，设好止损位。"));
        Host.click(detail, R.id.caopan_detail_share);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Choosing the WeChat option shows a success toast and closes the share dialog.
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.share_wx));
        assertTrue(Host.waitUntil(1000, () -> "微信 分享成功啦".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
