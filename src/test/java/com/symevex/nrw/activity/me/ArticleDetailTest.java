/*
 * Drives ArticleActivity for article 146 against the stub servers started before each test, and
 * asserts on its views, toasts and the activities it starts. The member test reads the body and
 * quotes, then toggles like, collect and follow. It reopens the article to check that each change
 * came back from the server. Like and follow are toggled back afterwards. Because each toggle
 * starts from whatever state the server holds, every expected toast and count is chosen from the
 * state read just before the tap.
 */
package com.symevex.nrw.activity.me;

import android.content.Intent;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.niuren.NiurenActivity;
import com.symevex.nrw.app.MyApplication;
import com.symevex.nrw.fragment.stock.MyStockTwoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An article's detail: body, like, collect, follow the author, related stocks with their quotes, share. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {
    @Before
    public void setUp() {
        Host.startServers();
    }

    /**
     * The author name being non-empty marks the detail as bound; the extra settle gives the rest
     * of the screen time to fill before callers read it.
     */
    private static ArticleActivity open(String id) {
        ArticleActivity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class).putExtra("ArticleID", id));
        assertTrue(Host.waitUntil(5000, () -> a.tv_name.getText().length() > 0));
        Host.settle(1500);
        return a;
    }

    /**
     * Only the newest toast is compared, so this also passes if the same text was already showing
     * before the click.
     */
    private static void tapAndWait(ArticleActivity a, int id, String toast) {
        Host.click(a, id);
        assertTrue(Host.waitUntil(5000, () -> toast.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aMemberReadsLikesCollectsFollowsAndShares() {
        assertTrue(Host.logIn("13800138000", "abc123"));
        ArticleActivity a = open("146");
        List<String> texts = Host.texts(a.getWindow().getDecorView());
        assertTrue(texts.containsAll(Arrays.asList("云帆科技：行业景气回升，龙头受益明显", "张明", "相关个股: 云帆科技 鹏城科技 ")));
        assertTrue(a.tv_content.getText().toString().contains("重点关注云帆科技（603505）"));
        // each stock row carries its own quote (stubs/data/quotes.json: 603505 31.70 -> 32.85, 000505 15.60 -> 16.32)
        assertTrue(Collections.indexOfSubList(texts, Arrays.asList("云帆科技", "603505", "32.85", "3.63%", "鹏城科技", "000505", "16.32", "4.62%")) > 0);

        // Recorded starts are cleared so that nextStarted returns the intent from this row tap and
        // not one left over from launching.
        Host.forgetStarted();
        Host.click(a.rv_article.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(MyStockTwoActivity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
        assertEquals("SZ000505", MyApplication.stockResult.getStockType() + MyApplication.stockResult.getStockCode());

        // For example, 12 likes and not liked expects the 已点赞 toast and 13, while already liked
        // expects 取消点赞 and 11.
        int likes = Integer.parseInt(a.tv_dz.getText().toString());
        boolean liked = isLiked(a);
        tapAndWait(a, R.id.iv_zan, liked ? "取消点赞" : "已点赞");
        assertEquals(String.valueOf(liked ? likes - 1 : likes + 1), a.tv_dz.getText().toString());
        // The fresh load must show the same count as the tapped screen, and the opposite tap then
        // restores the server's original like state.
        ArticleActivity again = open("146");
        assertEquals(a.tv_dz.getText().toString(), again.tv_dz.getText().toString());
        tapAndWait(again, R.id.iv_zan, liked ? "已点赞" : "取消点赞");

        // The collect state is read again after the tap and compared with a third load; it is not
        // toggled back.
        tapAndWait(again, R.id.iv_sc, isCollected(again) ? "删除收藏" : "收藏成功");
        boolean collected = isCollected(again);
        ArticleActivity third = open("146");
        assertEquals(collected, isCollected(third));

        // Following through tv_follow makes tv_follow2 show the new state, and tapping tv_follow2
        // reverses the change.
        String follow = third.tv_follow.getText().toString();
        tapAndWait(third, R.id.tv_follow, follow.equals("已关注") ? "取消成功" : "关注成功");
        assertEquals(follow.equals("已关注") ? "+关注牛人" : "已关注", third.tv_follow2.getText().toString());
        tapAndWait(third, R.id.tv_follow2, follow.equals("已关注") ? "关注成功" : "取消成功");

        tapAndWait(third, R.id.tv_pyq, "朋友圈 分享成功啦");
        Host.forgetStarted();
        Host.click(third, R.id.iv_head);
        Intent author = Host.nextStarted(1000);
        assertEquals(NiurenActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("21", author.getStringExtra("nid"));
    }

    /**
     * Compares the resource id the drawable was created from, so it only works while the activity
     * sets these icons by resource id.
     */
    private static boolean isLiked(ArticleActivity a) {
        return org.robolectric.Shadows.shadowOf(a.iv_zan.getDrawable()).getCreatedFromResId() == R.mipmap.icon_zan;
    }

    private static boolean isCollected(ArticleActivity a) {
        return org.robolectric.Shadows.shadowOf(a.iv_sc.getDrawable()).getCreatedFromResId() == R.mipmap.icon_sc;
    }

    @Test
    public void aGuestIsAskedToLogInForTheStocksAndCannotLike() {
        ArticleActivity a = open("146");
        // With no session, the stock line shows a login prompt, and tapping it opens
        // Login2Activity instead of the stock rows.
        assertEquals("相关个股: 登录后查阅 >", a.tv_stockcode.getText().toString());
        String likes = a.tv_dz.getText().toString();
        Host.click(a, R.id.iv_zan);
        Host.settle(1500);
        assertEquals(likes, a.tv_dz.getText().toString());
        Host.forgetStarted();
        Host.click(a, R.id.tv_stockcode);
        assertEquals(Login2Activity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
    }
}
