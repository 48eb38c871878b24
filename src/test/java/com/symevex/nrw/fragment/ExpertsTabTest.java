/*
 * Drives MainActivity into its second bottom tab, a NiuFragment whose pager holds five pages. It
 * checks that each page can be reached by its radio, by the static MainActivity flag together with
 * event 104, and by the recommended page's more link. It also checks the recommended page's
 * articles, cards, courses and product buttons for a guest, a member and a non-member, and the
 * live schedule's day stepping, counts, room, replay and booking taps. Each test reaches the tab
 * through openTab or openPage after setUp has run, and the tab field is only valid from then on.
 * Screens load asynchronously, so checks poll with Host.waitUntil while frames advances the main
 * looper in 100 ms steps; article titles and per-day live counts are read from ApiServer.seed()
 * instead of being written into the tests.
 */
package com.symevex.nrw.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.MainActivity;
import com.symevex.nrw.activity.home.JXWebViewActivity;
import com.symevex.nrw.activity.home.WebViewActivity;
import com.symevex.nrw.activity.home.ZhiboWebViewActivity;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.bean.EventBusEntity;
import com.symevex.nrw.fragment.niuren.CaoPanFragment;
import com.symevex.nrw.fragment.niuren.TopicFragment;
import com.symevex.nrw.fragment.niuren.TuiJian2Fragment;
import com.symevex.nrw.fragment.niuren.WenGuFragment;
import com.symevex.nrw.fragment.niuren.ZhiBoFragment;
import com.symevex.webstock.http.Network;
import com.symevex.webstock.stock.entity.StockSSHQEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;
import replacement.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The experts tab and its pages, its recommended page, the live schedule. */
@RunWith(RobolectricTestRunner.class)
public class ExpertsTabTest {
    /**
     * Set by openTab; it stays null in a test until that runs, and page() reads it.
     */
    private NiuFragment tab;

    @Before
    public void setUp() {
        // Runs before every test, ahead of any launch or log-in.
        Host.startServers();
    }

    /**
     * Returns the view of whichever fragment the pager shows after the click, so the radio must
     * have switched the pager by the time the 100 ms of frames have run; callers pass the id of
     * the radio for the page they want.
     */
    private View openPage(int radio) {
        openTab();
        Host.click(tab.getView().findViewById(radio));
        frames();
        return ((Fragment) page()).getView();
    }

    private void openTab() {
        // The flag is static and picks a page when event 104 arrives, so it is reset to 0 before
        // launch; a value set by an earlier test would otherwise still be in place.
        MainActivity.setMflag(0);
        MainActivity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Child 1 of the bottom radio group is the tab under test, matching index 1 in
        // getFragments().
        Host.click(((ViewGroup) main.findViewById(R.id.main_radio_group)).getChildAt(1));
        tab = (NiuFragment) main.getFragments().get(1);
        // Callers read the pager's adapter and the fragments list right after this returns, so the
        // adapter must exist first; if it does not appear within 5 s, the test fails here.
        assertTrue(Host.waitUntil(5000, () -> tab.viewpage.getAdapter() != null));
        frames();
    }

    /**
     * Assumes tab.fragments is in the same order as the pager's items, so the current item index
     * picks the shown fragment.
     */
    private Object page() {
        return tab.fragments.get(tab.viewpage.getCurrentItem());
    }

    @Test
    public void tabBuildsFivePagesAndEachRadioAndFlagOpensItsPage() {
        openTab();
        assertEquals(5, tab.viewpage.getAdapter().getCount());
        assertTrue(page() instanceof TuiJian2Fragment);
        Class<?>[] pages = {TuiJian2Fragment.class, ZhiBoFragment.class, TopicFragment.class, CaoPanFragment.class, WenGuFragment.class};
        int[] radios = {R.id.niu_radio__button_jiepan, R.id.niu_radio__button_topic, R.id.niu_radio__button_caopan,
                R.id.niu_radio__button_wengu, R.id.niu_radio__button_tuijian};
        // Radio i should show pages[index[i]]. For example, the first radio, jiepan, maps to 1 and
        // ZhiBoFragment, and the last, tuijian, maps back to 0, so the loop ends on the
        // recommended page.
        int[] index = {1, 2, 3, 4, 0};
        for (int i = 0; i < radios.length; i++) {
            Host.click(tab.getView().findViewById(radios[i]));
            assertTrue(pages[index[i]].isInstance(page()));
            // Only the last page, WenGuFragment, is also checked for content, namely its
            // placeholder text.
            if (index[i] == 4) {
                assertTrue(Host.texts(tab.fragments.get(4).getView()).contains("暂无问答"));
            }
        }
        // home buttons set the flag and post 104: 1 live, 2 opinions, 3 hot commentary, else recommended
        for (int flag : new int[]{1, 2, 3, 0}) {
            MainActivity.setMflag(flag);
            EventBus.getDefault().post(new EventBusEntity(104));
            // Gives the event bus subscriber time to move the pager before the checks.
            Host.settle(50);
            assertEquals(flag, tab.viewpage.getCurrentItem());
            // The radio at the same index must be checked too, so the pager and the radio group
            // stay in step.
            assertTrue(((RadioButton) tab.radiogroup.getChildAt(flag)).isChecked());
        }
        // "more" on the recommended page opens the opinions page
        Host.click(tab.fragments.get(0).getView().findViewById(R.id.tv_more));
        assertEquals(2, tab.viewpage.getCurrentItem());
    }

    /**
     * Advances the paused main looper's clock by 100 ms, running every task posted to it and every
     * delayed one that falls due in that span; the polls below call it on each try so adapter
     * updates reach the views.
     */
    private void frames() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The row of a recycler list that shows the text. */
    private static View row(View list, String text) {
        // Finds the TextView with exactly this text and climbs its parents until one sits directly
        // inside a RecyclerView; that item view is what a tap on the row hits. If find returns
        // null, the loop never runs and the error is thrown.
        for (View v = find(list, text); v != null; v = (View) v.getParent()) {
            if (v.getParent() instanceof RecyclerView) {
                return v;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * the argument, or null when none does, so partial text never matches.
     */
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

    /**
     * Linear search of the seed's articles by string id; an unknown id fails the test with the id
     * as its message.
     */
    private static JsonObject article(String id) {
        for (JsonElement a : ApiServer.seed().getAsJsonArray("articles")) {
            if (a.getAsJsonObject().get("id").getAsString().equals(id)) {
                return a.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    @Test
    public void recommendedPageShowsCardsFollowersArticlesWithTheirQuoteAndCourses() {
        openTab();
        View page = tab.fragments.get(0).getView();
        TextView follow = page.findViewById(R.id.tv_follownum);
        // The pattern needs a count that starts with a digit from 1 to 9, so a zero or empty label
        // keeps the wait going until the followers arrive.
        assertTrue(Host.waitUntil(5000, () -> follow.getText().toString().matches("[1-9]\\d*人关注中")));
        // the four column articles, the fourth (淘个股) with the live quote of its own stock
        List<StockSSHQEntity> quote = new ArrayList<>();
        // Fetches the same stock's quote independently so the page's figures can be compared; the
        // callback appends every returned entity, and the wait expects exactly one.
        Network.getInstance().getSSHQ("SH600303,", quote::addAll, 0);
        assertTrue(Host.waitUntil(5000, () -> quote.size() == 1));
        // Uses two decimals, as the row prints them; for example, a price of 5.5 gives 5.50, and
        // the list is polled until that string appears.
        String price = String.format("%.2f", quote.get(0).getM_fNewPrice());
        View articles = page.findViewById(R.id.rv_article);
        assertTrue(Host.waitUntil(5000, () -> {
            frames();
            return Host.texts(articles).contains(price);
        }));
        List<String> texts = Host.texts(articles);
        for (String id : new String[]{"101", "102", "103", "104"}) {
            assertTrue(texts.contains(article(id).get("title").getAsString()));
        }
        // Besides the price, the list must contain the stock's name, its code, and the change
        // percent with two decimals followed by a percent sign.
        assertTrue(texts.containsAll(Arrays.asList("金山钢铁", "600303", String.format("%.2f", quote.get(0).getM_zf()) + "%")));
        assertTrue(texts.toString(), texts.contains("淘个股"));
        // Clears the recorded started intents so that nextStarted returns the one produced by this
        // click.
        Host.forgetStarted();
        Host.click(row(articles, article("102").get("title").getAsString()));
        assertEquals("102", Host.nextStarted(1000).getStringExtra("ArticleID"));
        // cards: the strength-rated articles, a tap opens the article
        AdapterView<?> cards = page.findViewById(R.id.rv_cardview);
        assertTrue(cards.getAdapter().getCount() > 1);
        // A null view is enough for the item click listener here; position 0 is the first card,
        // which must open article 101.
        cards.performItemClick(null, 0, 0);
        assertEquals("101", Host.nextStarted(1000).getStringExtra("ArticleID"));
        // courses: the featured grid, a tap opens the course page of that course
        View courses = page.findViewById(R.id.rv_course);
        // Lets the course grid's pending layout run before its texts are read.
        frames();
        assertTrue(Host.texts(courses).containsAll(Arrays.asList("均线系统实战（第1讲）", "K线形态精讲（第1讲）")));
        Host.click(row(courses, "K线形态精讲（第1讲）"));
        assertTrue(Host.nextStarted(1000).getStringExtra("webviewurl").contains("course.html?kid=502&nid=24&uid="));
        // a guest's product buttons lead to the sign-up pages
        Host.click(page.findViewById(R.id.iv_wpjj));
        Intent wpjj = Host.nextStarted(1000);
        assertEquals(JXWebViewActivity.class.getName(), wpjj.getComponent().getClassName());
        assertEquals("http://h5.app.example/apph/juji.html?", wpjj.getStringExtra("webviewurl"));
    }

    @Test
    public void productButtonsFollowTheSignedInUsersMembership() {
        // Logs in before the tab is opened; this account's buttons lead to member pages in
        // WebViewActivity, with its phone number and user id in the URLs.
        assertTrue(Host.logIn("13800138000", "abc123"));
        openTab();
        View page = tab.fragments.get(0).getView();
        Host.forgetStarted();
        Host.click(page.findViewById(R.id.iv_wpjj));
        Intent wpjj = Host.nextStarted(1000);
        assertEquals(WebViewActivity.class.getName(), wpjj.getComponent().getClassName());
        assertEquals("http://h5.app.example/juji/index.html?tel=13800138000", wpjj.getStringExtra("webviewurl"));
        Host.click(page.findViewById(R.id.iv_ryzx));
        assertEquals("http://h5.app.example/ruiying/index.html?uid=10001", Host.nextStarted(1000).getStringExtra("webviewurl"));
    }

    @Test
    public void aNonMemberIsOfferedTheProducts() {
        assertTrue(Host.logIn("13900139000", "qwe456"));
        openTab();
        View page = tab.fragments.get(0).getView();
        Host.forgetStarted();
        Host.click(page.findViewById(R.id.iv_ryzx));
        Intent ryzx = Host.nextStarted(1000);
        // Signed in, but this account's ryzx button opens JXWebViewActivity with an offer page
        // instead of the member page the previous account gets.
        assertEquals(JXWebViewActivity.class.getName(), ryzx.getComponent().getClassName());
        assertEquals("http://h5.app.example/apph/ryzx.html?login=0", ryzx.getStringExtra("webviewurl"));
    }

    /**
     * Counts the seed lives whose day equals the offset from today and appends the label suffix;
     * for example, two seed entries with day -1 give 2场 for yesterday.
     */
    private static String lives(int day) {
        int n = 0;
        for (JsonElement l : ApiServer.seed().getAsJsonArray("lives")) {
            n += l.getAsJsonObject().get("day").getAsInt() == day ? 1 : 0;
        }
        return n + "场";
    }

    /**
     * Reads the left, middle and right count labels, which are compared in that order with the
     * counts for the day before, the shown day and the day after.
     */
    private static List<String> counts(View page) {
        return Arrays.asList(((TextView) page.findViewById(R.id.tv_leftnum)).getText().toString(),
                ((TextView) page.findViewById(R.id.tv_midnum)).getText().toString(),
                ((TextView) page.findViewById(R.id.tv_rightnum)).getText().toString());
    }

    /**
     * Gives the offset from the JVM's today as a two-digit month and day, the form the screen's
     * date label is expected to use.
     */
    private static String monthDay(int plus) {
        return LocalDate.now().plusDays(plus).format(DateTimeFormatter.ofPattern("MM-dd"));
    }

    /** Taps the day arrow and waits for that day's lives. */
    private void day(View page, int arrow, String firstLive) {
        Host.click(page.findViewById(arrow));
        assertTrue(Host.waitUntil(5000, () -> {
            frames();
            // The text may sit anywhere in the list, so the wait ends once a live of the requested
            // day is present, not merely once the arrow has been tapped.
            return find(page.findViewById(R.id.rv_live), firstLive) != null;
        }));
    }

    @Test
    public void liveScheduleShowsTodayInThisYearStepsDaysAndOpensLivesAndReplays() {
        View page = openPage(R.id.niu_radio__button_jiepan);
        TextView date = page.findViewById(R.id.tv_date);
        assertEquals(monthDay(0) + "(今天)", date.getText().toString());
        // Centred on today, the three labels must equal the seed counts for offsets -1, 0 and 1.
        assertTrue(Host.waitUntil(5000, () -> counts(page).equals(Arrays.asList(lives(-1), lives(0), lives(1)))));
        // the day before: its lives have ended; a free one opens its room, a paid one asks a guest to join
        day(page, R.id.ll_left, "夜间课堂：选股思路分享");
        assertEquals(monthDay(-1), date.getText().toString());
        // The window moves with the shown day, so one step back expects the counts for offsets -2,
        // -1 and 0.
        assertTrue(Host.waitUntil(5000, () -> counts(page).equals(Arrays.asList(lives(-2), lives(-1), lives(0)))));
        View list = page.findViewById(R.id.rv_live);
        // Ended lives carry the replay marker in their rows.
        assertTrue(Host.texts(list).containsAll(Arrays.asList("量价关系进阶课", "仓位管理公开课", "[回看]")));
        Host.forgetStarted();
        Host.click(row(list, "量价关系进阶课"));
        Intent room = Host.nextStarted(1000);
        assertEquals(ZhiboWebViewActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18686/h5/live/19.html", room.getStringExtra("webviewurl"));
        // The paid live shows a dialog instead of starting anything, and its confirm button leads
        // to the sign-up page.
        Host.click(row(list, "夜间课堂：选股思路分享"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Host.click(dialog.findViewById(R.id.app_exit_qd));
        assertEquals(JXWebViewActivity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
        // the next day, back to today and on: lives not started yet; a guest who books is sent to log in
        day(page, R.id.ll_right, "均线战法实战训练营");
        assertEquals(monthDay(0) + "(今天)", date.getText().toString());
        day(page, R.id.ll_right, "午间快评：上午盘面回顾");
        assertEquals(monthDay(1), date.getText().toString());
        assertTrue(Host.texts(list).contains("[预约]"));
        Host.click(row(list, "午间快评：上午盘面回顾"));
        // A guest's booking tap starts the login screen rather than booking.
        assertEquals(Login2Activity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
        // replays: a tap opens the recording under the replay's title
        View replays = page.findViewById(R.id.rv_huigu);
        View first = ((ViewGroup) replays).getChildAt(1);
        String title = ((TextView) first.findViewById(R.id.tv_title)).getText().toString();
        Host.click(first);
        Intent replay = Host.nextStarted(1000);
        // The title shown in the replay's row travels as the adtitle extra, and the URL must name
        // a numeric replay id.
        assertEquals(title, replay.getStringExtra("adtitle"));
        assertTrue(replay.getStringExtra("webviewurl").matches("http://127\\.0\\.0\\.1:18686/h5/replay/\\d+\\.html"));
        // a pull goes back to today, with today's lives
        ((PtrFrameLayout) page.findViewById(R.id.prl_refresh)).autoRefresh(true);
        // The poll advances frames on each try so the refreshed list is drawn; today's live must
        // appear before the date label is checked.
        assertTrue(Host.waitUntil(5000, () -> {
            frames();
            return find(page.findViewById(R.id.rv_live), "均线战法实战训练营") != null;
        }));
        assertEquals(monthDay(0) + "(今天)", date.getText().toString());
    }

    @Test
    public void aBookingIsStoredOnTheServerAndCanBeUndone() {
        assertTrue(Host.logIn("13900139000", "qwe456"));
        View page = openPage(R.id.niu_radio__button_jiepan);
        day(page, R.id.ll_right, "收盘复盘：热点与资金");
        View list = page.findViewById(R.id.rv_live);
        // Whichever booking state the server reports is accepted; the test toggles it twice and so
        // ends in the state it found.
        boolean booked = Host.texts(row(list, "收盘复盘：热点与资金")).contains("[已预约]");
        Host.click(row(list, "收盘复盘：热点与资金"));
        // The toast depends on the direction: a cancel message when the live was booked, a
        // confirmation when it was not.
        assertEquals(booked ? "取消预约!" : "预约成功！将在开始前5分钟通知您", ShadowToast.getTextOfLatestToast());
        // Gives the booking request time to complete before the list is loaded again.
        Host.settle(500);
        // reloaded from the server: the new state holds
        day(page, R.id.ll_left, "仓位管理公开课");
        day(page, R.id.ll_right, "收盘复盘：热点与资金");
        assertTrue(Host.texts(row(list, "收盘复盘：热点与资金")).contains(booked ? "[预约]" : "[已预约]"));
        Host.click(row(list, "收盘复盘：热点与资金"));
        Host.settle(500);
        day(page, R.id.ll_left, "仓位管理公开课");
        day(page, R.id.ll_right, "收盘复盘：热点与资金");
        // The second tap restores the starting state, which is checked the same way.
        assertTrue(Host.texts(row(list, "收盘复盘：热点与资金")).contains(booked ? "[已预约]" : "[预约]"));
    }
}
