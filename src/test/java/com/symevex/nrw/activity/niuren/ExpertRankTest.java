/*
 * Drives the expert ranking screens under Robolectric against the stub servers that Host starts
 * before each test. Each test launches a ranking activity and waits in rankList until its list has
 * filled. It then finds rows by the text in their name view and taps either the row or its follow
 * button. One test checks which activity each home-page title starts and that a row starts the
 * expert page. Another follows and unfollows one expert as a logged-in user, and the last checks
 * that a guest's follow tap starts the login screen.
 */
package com.symevex.nrw.activity.niuren;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.MainActivity;
import com.symevex.nrw.activity.me.Login2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The expert rankings opened from the home page's titles, with follow / unfollow on a row. */
@RunWith(RobolectricTestRunner.class)
public class ExpertRankTest {
    @Before
    public void setUp() {
        // Runs before every test, so each test talks to freshly started stub servers through the
        // app's own network calls.
        Host.startServers();
    }

    /**
     * Package-visible so OldExpertPagesTest can reuse it for its own ranking screen.
     */
    static ListView rankList(Activity rank) {
        ListView list = (ListView) rank.findViewById(R.id.nr_rank_list_view);
        // getCount includes header and footer views, so "more than four" counts them too. After
        // the wait, settle gives the rows 300 ms to be laid out before callers read the list's
        // children.
        assertTrue(Host.waitUntil(5000, () -> list.getAdapter() != null && list.getCount() > 4));
        Host.settle(300);
        return list;
    }

    /** The list row (not header or footer) of the expert named, or null. */
    static View row(ListView list, String name) {
        // Only attached children are scanned, so a row scrolled off screen is not found and null
        // comes back.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView n = (TextView) list.getChildAt(i).findViewById(R.id.nr_item_name);
            // Header and footer views have no name view, so the null check skips them.
            if (n != null && n.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String label(ListView list, String name) {
        // Throws NullPointerException when row finds no row with that name on screen.
        return ((TextView) row(list, name).findViewById(R.id.add_guanzhu)).getText().toString();
    }

    @Test
    public void theHomeTitlesOpenTheRankingsAndARowOpensItsExpert() {
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        RecyclerView titles = (RecyclerView) main.findViewById(R.id.rv_rank);
        assertTrue(Host.waitUntil(5000, () -> titles.getChildCount() >= 2));
        // Clearing the recorded starts makes the next nextStarted return the intent this click
        // starts, not one left over from launching the main screen.
        Host.forgetStarted();
        Host.click(titles.getChildAt(0));
        Intent talents = Host.nextStarted(1000);
        assertEquals(NiuRenRank3Activity.class.getName(), talents.getComponent().getClassName());
        Host.click(titles.getChildAt(1));
        Intent popular = Host.nextStarted(1000);
        assertEquals(NiuRenRank2Activity.class.getName(), popular.getComponent().getClassName());
        assertEquals("本周人气", popular.getStringExtra("TITLE"));

        // Launching the captured intent replays exactly what the home page sent, extras included.
        Activity rank3 = Host.launch(talents);
        ListView list3 = rankList(rank3);
        List<String> texts = Host.texts(rank3.getWindow().getDecorView());
        assertTrue(texts.containsAll(java.util.Arrays.asList("投资达人", "按照投资达人排名", "1", "张明", "首席策略分析师")));

        Activity rank2 = Host.launch(popular);
        ListView list2 = rankList(rank2);
        texts = Host.texts(rank2.getWindow().getDecorView());
        assertEquals("本周人气", texts.get(0));
        assertTrue(texts.contains("赵磊") && texts.contains("1") && texts.contains("2"));
        Host.forgetStarted();
        // The first data row sits right after the headers. Its view is captured before the click
        // so its tag can be compared with the started intent.
        View first = list2.getChildAt(list2.getHeaderViewsCount());
        shadowOf(list2).performItemClick(list2.getHeaderViewsCount());
        Intent expert = Host.nextStarted(1000);
        assertEquals(NiurenActivity.class.getName(), expert.getComponent().getClassName());
        // The name view's tag holds the expert id that the ranking passes on as "nid".
        assertEquals(((TextView) first.findViewById(R.id.nr_item_name)).getTag().toString(), expert.getStringExtra("nid"));
    }

    @Test
    public void aRowFollowsAndUnfollowsWithAConfirmation() {
        // Following needs a session, and the ranking activity sends the login that Host stores.
        assertTrue(Host.logIn("13900139000", "qwe456"));
        Activity rank = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NiuRenRank2Activity.class).putExtra("TITLE", "粉丝最多"));
        ListView list = rankList(rank);
        assertEquals("按照粉丝最多排名", ((TextView) rank.findViewById(R.id.nr_rank_type)).getText().toString());
        // Follow state lives on the server and can outlast a test, so an already-followed expert
        // is unfollowed first to start from a known state.
        if (label(list, "吴国平").equals("已关注")) {
            Host.click(row(list, "吴国平").findViewById(R.id.add_guanzhu));
            // Unfollowing asks for confirmation; btn_delete in the latest dialog confirms it.
            Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete));
            assertTrue(Host.waitUntil(5000, () -> label(list, "吴国平").equals("+关注")));
        }
        // Following takes a single tap with no dialog and is reported by a toast.
        Host.click(row(list, "吴国平").findViewById(R.id.add_guanzhu));
        assertTrue(Host.waitUntil(5000, () -> label(list, "吴国平").equals("已关注")));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

        Host.click(row(list, "吴国平").findViewById(R.id.add_guanzhu));
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete));
        assertTrue(Host.waitUntil(5000, () -> label(list, "吴国平").equals("+关注")));
    }

    @Test
    public void aGuestsFollowTapOpensTheLogin() {
        Activity rank = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NiuRenRankActivity.class).putExtra("type", 3));
        ListView list = rankList(rank);
        assertEquals("话题榜", ((TextView) rank.findViewById(R.id.nr_rank_txt)).getText().toString());
        Host.forgetStarted();
        // Without a login, the follow button on the first data row starts Login2Activity.
        Host.click(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.add_guanzhu));
        assertEquals(Login2Activity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
    }
}
