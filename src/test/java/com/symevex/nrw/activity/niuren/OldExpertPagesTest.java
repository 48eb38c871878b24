/*
 * Exercises older expert screens by starting them directly: NiuRenDetailActivity from an intent
 * carrying "nid", and TopicListActivity from the intent a point row starts. The recommended,
 * category-video and market commentary fragments are placed in a bare FragmentActivity through
 * host. Helpers find views by their exact text, count data rows without headers and footers, and
 * tap the load-more footer. Every wait polls the stub servers' results through Host.waitUntil.
 * Logged-in tests vote on points and articles, while guest tests check that the same taps start
 * the login screen. The recommended test reads the seed file the stub server serves, so its
 * expected values follow that data.
 */
package com.symevex.nrw.activity.niuren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.bean.NiuRenCategoryBean;
import com.symevex.nrw.fragment.niuren.JiePanFragment;
import com.symevex.nrw.fragment.niuren.TuiJianFragment;
import com.symevex.nrw.fragment.niuren.TuiJianVideoFragment;
import com.symevex.nrw.view.BaseK;
import com.symevex.nrw.view.JiePanTopTimeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older expert pages nothing in the app starts, run from their own intent (NiuRenDetailActivity, "nid";
 * TopicListActivity from a point) or fragment host with the arguments their code reads (as NiuFragment builds them).
 */
@RunWith(RobolectricTestRunner.class)
public class OldExpertPagesTest {
    @Before
    public void setUp() {
        // Each test gets the stub servers running before it launches any screen.
        Host.startServers();
    }

    private static FragmentActivity host(Fragment page, Bundle args) {
        // setup takes the empty activity through create, start and resume, so the fragment added
        // below runs its whole lifecycle at once.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Arguments go in before the add, since a fragment already active in a manager rejects
        // setArguments.
        page.setArguments(args);
        // Marks the page as shown to the user, as a ViewPager does for its current page.
        page.setUserVisibleHint(true);
        // commitNow runs the add synchronously, so the fragment's views exist by the time host
        // returns.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return a;
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals text, or null.
     * The loop condition also ends the search at views that are not groups.
     */
    private static TextView find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int rows(ListView list) {
        // Counts data rows only: for example, 10 items with one header and one footer give a
        // getCount of 12 and a result of 10.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * The wait demands exactly expected rows, so a page too many or too few fails the test.
     */
    private static void tapMore(ListView list, int expected) {
        Host.click(find(list, "点击查看更多"));
        assertTrue(Host.waitUntil(5000, () -> rows(list) == expected));
    }

    private static View row(ListView list, int i) {
        // i counts from the first data row among attached children, so it only works while the
        // list shows from its top and row i is on screen.
        return list.getChildAt(list.getHeaderViewsCount() + i);
    }

    @Test
    public void expertDetailShowsItsFourPagesAndVotesOnAPoint() throws Exception {
        assertTrue(Host.logIn("13800138000", "abc123"));
        Activity d = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NiuRenDetailActivity.class).putExtra("nid", "24"));
        assertTrue(Host.waitUntil(5000, () -> Host.texts(d.getWindow().getDecorView()).contains("实战之星")));
        assertTrue(Host.texts(d.getWindow().getDecorView()).containsAll(Arrays.asList("赵磊", "投顾编号：A0520100888", "16", "短线操作、情绪判断", "风格：短线操作")));

        // The radio buttons switch the detail's pages. The point list first shows 10 rows, then 15
        // after one more page.
        Host.click(d, R.id.niu_radio__button_jiepan);
        ListView points = (ListView) d.findViewById(R.id.nr_points_list_view);
        assertTrue(Host.waitUntil(5000, () -> rows(points) == 10));
        tapMore(points, 15);
        TextView down = (TextView) row(points, 2).findViewById(R.id.item_point_down);
        // Reads the down count before voting, so the check can expect exactly one more.
        int downs = Integer.parseInt(down.getText().toString().trim());
        // btn_hand2 votes down on the third data row; once the request lands, a count of 3 must
        // read 4.
        Host.click(row(points, 2).findViewById(R.id.btn_hand2));
        assertTrue(Host.waitUntil(5000, () -> ((TextView) row(points, 2).findViewById(R.id.item_point_down)).getText().toString().trim().equals("" + (downs + 1))));
        // After a down vote, the up button on the same point is refused with a toast instead of a
        // second vote.
        Host.click(row(points, 2).findViewById(R.id.btn_hand));
        assertTrue(Host.waitUntil(5000, () -> "您已经踩过，暂时不能赞了".equals(ShadowToast.getTextOfLatestToast())));

        Host.forgetStarted();
        // The row's position includes the headers. The started intent carries the topic name as
        // "name", the same value as the content view's tag.
        shadowOf(points).performItemClick(points.getHeaderViewsCount() + 2);
        Intent topic = Host.nextStarted(1000);
        String name = row(points, 2).findViewById(R.id.item_point_content).getTag().toString();
        assertEquals(name, topic.getStringExtra("name"));
        // The point's text begins with its topic name wrapped in # signs.
        assertTrue(((TextView) row(points, 2).findViewById(R.id.item_point_content)).getText().toString().startsWith("#" + name + "#"));
        Activity topics = Host.launch(topic);
        assertEquals(name, ((TextView) topics.findViewById(R.id.category_txt)).getText().toString());
        ListView posts = (ListView) topics.findViewById(R.id.lv_follow);
        assertTrue(Host.waitUntil(5000, () -> rows(posts) > 0));

        Host.click(d, R.id.niu_radio__button_topic);
        ListView videos = (ListView) d.findViewById(R.id.nr_video_list_view);
        assertTrue(Host.waitUntil(5000, () -> rows(videos) == 10));
        // Once more rows load, the video list holds every seeded video of expert 24, as counted by
        // ExpertProfileTest.seedCount.
        tapMore(videos, ExpertProfileTest.seedCount("videos", "24"));
        Host.click(d, R.id.niu_radio__button_caopan);
        // The last page has no entries for this expert, so it shows its empty-state text.
        assertTrue(Host.texts(d.getWindow().getDecorView()).contains("暂无拜师信息"));
    }

    @Test
    public void aGuestsFollowAndVoteOpenTheLogin() {
        Activity d = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NiuRenDetailActivity.class).putExtra("nid", "23"));
        // The detail has loaded once the advisor-number line appears.
        assertTrue(Host.waitUntil(5000, () -> Host.texts(d.getWindow().getDecorView()).contains("投顾编号：无")));
        Host.forgetStarted();
        // As a guest, the follow button starts the login screen instead of sending a request.
        Host.click(d, R.id.follow_niuren);
        assertEquals(Login2Activity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
        Host.click(d, R.id.niu_radio__button_jiepan);
        ListView points = (ListView) d.findViewById(R.id.nr_points_list_view);
        // This expert has exactly five points, so no more-page is requested.
        assertTrue(Host.waitUntil(5000, () -> rows(points) == 5));
        // The earlier start was already taken by nextStarted, so the next recorded start must come
        // from this vote tap.
        Host.click(row(points, 0).findViewById(R.id.btn_hand));
        assertEquals(Login2Activity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void oldRecommendedPageAndCategoryVideos() throws Exception {
        // Reads the seed as UTF-8 from a path relative to the test's working directory, so the
        // arguments match what the server answers.
        JsonObject seed = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/data/api.json")), StandardCharsets.UTF_8), JsonObject.class);
        NiuRenCategoryBean.DataBean categories = new Gson().fromJson(seed.get("categories"), NiuRenCategoryBean.DataBean.class);
        Bundle args = new Bundle();
        // Copied into an ArrayList, which is Serializable, before being put in the Bundle.
        args.putSerializable("video", new ArrayList<>(categories.getVideo()));
        // The category of the first top entry is passed as "categoryid".
        args.putString("categoryid", categories.getTop().get(0).getCategoryid());
        FragmentActivity a = host(new TuiJianFragment(), args);
        GridView videos = (GridView) a.findViewById(R.id.tuijian_video_grid_view);
        assertTrue(Host.waitUntil(5000, () -> videos.getCount() == 10));
        List<String> texts = Host.texts(a.getWindow().getDecorView());
        assertTrue(texts.containsAll(Arrays.asList("张明", "首席策略分析师", "大盘解读", "技术课堂", "名家访谈", "正在直播")));
        Host.forgetStarted();
        // Item 0 of the recommended expert grid starts the detail of expert "21".
        shadowOf((GridView) a.findViewById(R.id.nr_tuijian_grid_view)).performItemClick(0);
        assertEquals("21", Host.nextStarted(1000).getStringExtra("nid"));
        Host.click(a, R.id.niu_radio__button_renqi);
        Intent rank = Host.nextStarted(1000);
        // The popularity radio starts a ranking with type 1, and launching that intent shows the
        // title checked below.
        assertEquals(1, rank.getIntExtra("type", 0));
        Activity popular = Host.launch(rank);
        ExpertRankTest.rankList(popular);
        assertEquals("人气榜", ((TextView) popular.findViewById(R.id.nr_rank_txt)).getText().toString());

        Bundle category = new Bundle();
        // TuiJianVideoFragment.TAG is the argument key for the category id; here it is the second
        // video category from the seed.
        category.putString(TuiJianVideoFragment.TAG, categories.getVideo().get(1).getCategoryid());
        FragmentActivity b = host(new TuiJianVideoFragment(), category);
        GridView grid = (GridView) b.findViewById(R.id.tuijian_video_grid_view);
        assertTrue(Host.waitUntil(5000, () -> grid.getAdapter() != null && grid.getCount() == 10));
        // The bundle is reused with its key overwritten by a category the seed gives no videos, so
        // the new fragment shows no_data_tips.
        category.putString(TuiJianVideoFragment.TAG, "99");
        FragmentActivity none = host(new TuiJianVideoFragment(), category);
        assertTrue(Host.waitUntil(5000, () -> none.findViewById(R.id.no_data_tips).getVisibility() == View.VISIBLE));
    }

    @Test
    public void marketCommentaryWithItsIndexPanelAndChart() {
        Bundle args = new Bundle();
        args.putString("categoryid", "1");
        FragmentActivity a = host(new JiePanFragment(), args);
        ListView topics = (ListView) a.findViewById(R.id.jiepan_shendu_jiepan_list_view);
        assertTrue(Host.waitUntil(5000, () -> rows(topics) == 10));
        List<String> texts = Host.texts(a.getWindow().getDecorView());
        // index quotes from stubs/data/quotes.json (上证指数 3021.45 -> 3038.27)
        assertTrue(texts.containsAll(Arrays.asList("上证指数", "3038.27", "+0.56%", "深证成指", "创业板指", "金牌节目")));
        JiePanTopTimeView<?> chart = (JiePanTopTimeView<?>) a.findViewById(R.id.time_view);
        // The chart's maximum reaches at least the latest index value once the quotes have loaded.
        assertTrue(Host.waitUntil(5000, () -> chart.getMax() >= 3038.27f));
        // Tapping the daily-K tab shows the K-line view and hides the time chart.
        Host.click(find(a.getWindow().getDecorView(), "日K"));
        assertEquals(View.VISIBLE, ((BaseK<?>) a.findViewById(R.id.base_k_view)).getVisibility());
        assertEquals(View.GONE, chart.getVisibility());

        // One more page doubles the rows from 10 to 20.
        tapMore(topics, 20);
        View frame = a.findViewById(R.id.prl_refresh);
        // The down, move and up events below drag the refresh frame 590 px downward, which
        // triggers a pull-to-refresh.
        long t = System.currentTimeMillis();
        frame.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        frame.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
        frame.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 600, 0));
        // A refresh reloads only page one, so 20 rows drop back to 10.
        assertTrue(Host.waitUntil(5000, () -> rows(topics) == 10));
        // The text right after the section heading is the same as before paging, so the refresh
        // put the top of the list back as it was.
        assertEquals(texts.get(texts.indexOf("深度解盘") + 1), Host.texts(a.getWindow().getDecorView()).get(texts.indexOf("深度解盘") + 1));

        Host.forgetStarted();
        Host.click(row(topics, 0).findViewById(R.id.iv_up));
        // With no login, the up vote on the first row starts Login2Activity.
        assertEquals(Login2Activity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
    }

    /** A vote on the second page reloads that page in place: each row shows once. */
    @Test
    public void aVoteOnTheSecondPageKeepsEachRowOnce() {
        assertTrue(Host.logIn("13800138000", "abc123"));
        Bundle args = new Bundle();
        args.putString("categoryid", "1");
        FragmentActivity a = host(new JiePanFragment(), args);
        ListView topics = (ListView) a.findViewById(R.id.jiepan_shendu_jiepan_list_view);
        assertTrue(Host.waitUntil(5000, () -> rows(topics) == 10));
        tapMore(topics, 20);
        // Row 12 belongs to the second page (rows 10 to 19). A reload that appended instead of
        // replacing that page would leave 30 rows.
        Host.click(row(topics, 12).findViewById(R.id.iv_up));
        // A fixed wait rather than a condition, since what is checked is that nothing changes.
        Host.settle(2000);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(20, rows(topics));
    }
}
