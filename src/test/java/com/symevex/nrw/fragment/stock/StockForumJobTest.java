/*
 * Opens StockGBContentActivity the way a forum row does, by setting fid and tid on the shared
 * static MyApplication.gb before launch. It checks that a guest can read a post but is stopped
 * from liking and commenting, that bracketed text survives rendering, that a signed-in user can
 * like only once and can post a comment, and that comments load ten at a time. One test edits a
 * stored post through reflection on replacement.QuoteServer before the screen opens; another posts
 * replies over HTTP first.
 */
package com.symevex.nrw.fragment.stock;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.nrw.app.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A forum post of a stock: read, like, comments with load more, post a comment. */
@RunWith(RobolectricTestRunner.class)
public class StockForumJobTest {
    @Before
    public void setUp() {
        Host.startServers();
    }

    /** What a forum row sets before it starts the post screen. */
    private StockGBContentActivity<?> open(String fid, String tid) {
        MyApplication.gb.setFid(fid);
        MyApplication.gb.setTid(tid);
        StockGBContentActivity<?> post = Host.launch(new Intent(RuntimeEnvironment.getApplication(), StockGBContentActivity.class));
        // Waits for the title and at least one comment row; a timeout is left to the tests' own
        // assertions.
        Host.waitUntil(5000, () -> post.title.getText().length() > 0 && post.adapter.getCount() > 0);
        return post;
    }

    /**
     * The comment box is a dialog fragment looked up by the tag plalert after the add button has
     * been tapped, and the cast expects that type.
     */
    private static GBPlDialogFragMent commentBox(StockGBContentActivity<?> post) {
        Host.click(post, R.id.add_pl);
        return (GBPlDialogFragMent) post.getSupportFragmentManager().findFragmentByTag("plalert");
    }

    @Test
    public void signedOutReadsButCannotLikeOrComment() {
        StockGBContentActivity<?> post = open("20", "20000");
        assertTrue(post.title.getText().toString(), post.title.getText().toString().startsWith("星河生物"));
        assertTrue(post.content.getText().toString().contains("星河生物（300101）"));
        String likes = post.dzCount.getText().toString();
        Host.click(post, R.id.gb_z_count);
        assertEquals("请登录后重试!", ShadowToast.getTextOfLatestToast());
        assertEquals(likes, post.dzCount.getText().toString());

        GBPlDialogFragMent box = commentBox(post);
        // Empty text is rejected before the login check, so only non-empty text reaches the
        // sign-in message.
        Host.click(box.sendButton);
        assertEquals("发言不能为空！", ShadowToast.getTextOfLatestToast());
        box.edit.setText("看好");
        Host.click(box.sendButton);
        assertEquals("请登录后重试!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bracketsInAPostStayAsWritten() throws Exception {
        // Reflection reaches the static content store, fetches post 20002 through its post method
        // and overwrites the message with HTML that holds brackets before the screen loads it; the
        // screen must show the text with its tags removed and the brackets kept.
        Field forum = Class.forName("replacement.QuoteServer").getDeclaredField("content");
        forum.setAccessible(true);
        Method find = forum.getType().getDeclaredMethod("post", String.class);
        find.setAccessible(true);
        Object stored = find.invoke(forum.get(null), "20002");
        Field message = stored.getClass().getDeclaredField("message");
        message.setAccessible(true);
        message.set(stored, "<p>目标价[45.00]元</p>");
        StockGBContentActivity<?> post = open("20", "20002");
        assertEquals("目标价[45.00]元", post.content.getText().toString().trim());
    }

    @Test
    public void signedInLikesOnceAndComments() {
        assertTrue(Host.logIn("13800138000", "abc123"));
        StockGBContentActivity<?> post = open("20", "20001");
        int likes = Integer.parseInt(post.dzCount.getText().toString());
        Host.click(post, R.id.gb_z_count);
        // Waits for the count to change, then requires exactly one more like.
        Host.waitUntil(5000, () -> !String.valueOf(likes).equals(post.dzCount.getText().toString()));
        assertEquals(String.valueOf(likes + 1), post.dzCount.getText().toString());
        assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
        Host.click(post, R.id.gb_z_count);
        // A second like is refused with a toast, and the count stays at likes plus one.
        Host.waitUntil(5000, () -> "已点赞，不允许重复点赞".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(likes + 1), post.dzCount.getText().toString());

        int comments = post.adapter.getCount();
        GBPlDialogFragMent box = commentBox(post);
        // Padded with spaces; the new row must show the text trimmed.
        box.edit.setText("  短线看突破  ");
        Host.click(box.sendButton);
        Host.waitUntil(5000, () -> post.adapter.getCount() > comments);
        assertEquals("发言成功", ShadowToast.getTextOfLatestToast());
        // The new comment is appended, so it sits at the position of the old count.
        View row = post.adapter.getView(comments, null, post.listview);
        assertEquals("短线看突破", ((TextView) row.findViewById(R.id.text_3)).getText().toString());
        // The author is shown as the signed-in account's masked phone number.
        assertEquals("138****8000", ((TextView) row.findViewById(R.id.text_1)).getText().toString());
    }

    @Test
    public void commentsLoadTenAtATime() throws Exception {
        for (int i = 1; i <= 10; i++) {
            // Ten replies are posted straight to the forum API as a fixed user, each text
            // URL-encoded; reading one byte makes the request go through before the stream closes.
            try (InputStream in = new URL("http://127.0.0.1:18686/mapi/api.php?webSource=guba&a=getReply&fid=21&tid=21002&u=reader&uid=77&c="
                    + URLEncoder.encode("第" + i + "条", "UTF-8")).openStream()) {
                in.read();
            }
        }
        StockGBContentActivity<?> post = open("21", "21002");
        // Only ten rows are shown at first, although more exist.
        assertEquals(10, post.adapter.getCount());
        TextView more = StockDetailJobTest.footer(post.listview);
        assertEquals("点击查看更多", more.getText().toString());
        Host.click(more);
        Host.waitUntil(5000, () -> post.adapter.getCount() > 10);
        assertTrue(post.adapter.getCount() >= 11);
        TextView last = (TextView) post.adapter.getView(post.adapter.getCount() - 1, null, post.listview).findViewById(R.id.text_3);
        // After more is loaded, the last reply posted, number 10, ends the list, and the more row
        // is then hidden.
        assertEquals("第10条", last.getText().toString());
        assertEquals(View.GONE, more.getVisibility());
    }
}
