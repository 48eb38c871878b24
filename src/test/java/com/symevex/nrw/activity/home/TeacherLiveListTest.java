/*
 * Opens the teacher live list screen, waits for a first page of ten lives, and checks newest-first
 * order, load-more, pull-to-refresh, and booking a live that has not started. It also checks that
 * the booking survives reopening the screen, what tapping ended lives opens, and that a guest is
 * sent to login. The helpers read the data list from inside the LRecyclerViewAdapter wrapper.
 * tap() adds one to each data index because the wrapper's adapter positions run one ahead of that
 * list.
 */
package com.symevex.nrw.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.bean.TeacheLiveListBean;
import com.symevex.nrw.base.ListBaseAdapter;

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

/** A teacher's lives (ZhiBoListActivity, opened from the home page's teachers with "jsname"). */
@RunWith(RobolectricTestRunner.class)
public class TeacherLiveListTest {
    @Before
    public void setUp() {
        Host.startServers();
    }

    private static RecyclerView open(String teacher) {
        Activity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ZhiBoListActivity.class).putExtra("jsname", teacher));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.lv_content);
        // waitUntil polls for up to 5000 ms; a page that never reaches ten lives fails here.
        assertTrue(Host.waitUntil(5000, () -> lives(list).size() == 10));
        // The header text must equal the name passed in "jsname".
        assertEquals(teacher, ((TextView) a.findViewById(R.id.nr_rank_txt)).getText().toString());
        return list;
    }

    @SuppressWarnings("unchecked")
    private static List<TeacheLiveListBean.DataBean> lives(RecyclerView list) {
        // Unwraps the LRecyclerViewAdapter to reach the inner ListBaseAdapter's list; the cast is
        // unchecked, hence the suppression above.
        return ((ListBaseAdapter<TeacheLiveListBean.DataBean>) ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter()).getDataList();
    }

    /** The first live in the list with this play state (and pay flag, if not null). */
    private static int first(RecyclerView list, String state, String pay) {
        // Returns the lowest matching index. A null pay accepts any pay flag, and no match fails
        // with the state in the message.
        for (int i = 0; i < lives(list).size(); i++) {
            if (lives(list).get(i).getPlay_status().equals(state) && (pay == null || lives(list).get(i).getMeet_pay().equals(pay))) {
                return i;
            }
        }
        throw new AssertionError("no " + state);
    }

    private static View tap(RecyclerView list, int position) {
        // Scrolls first because findViewHolderForAdapterPosition returns null for a row that is
        // not laid out; settle gives layout time to run.
        list.scrollToPosition(position + 1);
        Host.settle(100);
        View row = list.findViewHolderForAdapterPosition(position + 1).itemView;
        Host.click(row);
        return row;
    }

    private static void pull(View view) {
        // Builds a drag from y=10 down to y=600 over 100 ms, all sharing downTime t, and feeds it
        // straight to the view's onTouchEvent.
        long t = System.currentTimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    @Test
    public void aMemberPagesBooksAndOpensTheTeachersLives() {
        assertTrue(Host.logIn("13900139000", "qwe456"));
        RecyclerView list = open("李华");
        List<TeacheLiveListBean.DataBean> page = lives(list);
        // Start times compare as strings, so row 0 starting later than row 9 means the list is
        // newest first.
        assertTrue(page.get(0).getStarttime().compareTo(page.get(9).getStarttime()) > 0);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Scrolling to the last row loads more: the list grows from 10 to 12, so the second page
        // holds two lives.
        assertTrue(Host.waitUntil(5000, () -> lives(list).size() == 12));
        list.scrollToPosition(0);
        Host.settle(100);
        pull(list);
        // After the pull, the list goes back to the first ten only.
        assertTrue(Host.waitUntil(5000, () -> lives(list).size() == 10));

        int coming = first(list, "未开播", null);
        String id = lives(list).get(coming).getId();
        // A meet_status of 1 means already booked. The tap toggles the booking, so the expected
        // toast and the "[...]" label depend on it.
        boolean booked = lives(list).get(coming).getMeet_status() == 1;
        View row = tap(list, coming);
        assertEquals(booked ? "取消预约!" : "预约成功！将在开始前5分钟通知您", ShadowToast.getTextOfLatestToast());
        assertEquals(booked ? "[预约]" : "[已预约]", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        Host.settle(1000);
        RecyclerView reopened = open("李华");
        // The same live sits at the same index after reopening, and its status is flipped, so the
        // booking was kept by the server.
        assertEquals(id, lives(reopened).get(coming).getId());
        assertEquals(booked ? 0 : 1, lives(reopened).get(coming).getMeet_status());
        tap(reopened, coming);
        // The second tap shows the opposite toast and restores the booking to how it started.
        assertEquals(booked ? "预约成功！将在开始前5分钟通知您" : "取消预约!", ShadowToast.getTextOfLatestToast());

        Host.forgetStarted();
        // An ended live with pay flag "0" opens ZhiboWebViewActivity straight away, passing its
        // meet_link and meet_name.
        int free = first(reopened, "已结束", "0");
        tap(reopened, free);
        Intent room = Host.nextStarted(1000);
        assertEquals(ZhiboWebViewActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(lives(reopened).get(free).getMeet_link(), room.getStringExtra("webviewurl"));
        assertEquals(lives(reopened).get(free).getMeet_name(), room.getStringExtra("adtitle"));

        tap(reopened, first(reopened, "已结束", "1"));
        // An ended live with pay flag "1" shows a dialog instead; confirming it opens
        // JXWebViewActivity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.app_exit_qd));
        assertEquals(JXWebViewActivity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void aGuestBookingOpensTheLogin() {
        // No login happens in this test, so the list is opened as a guest.
        RecyclerView list = open("张明");
        Host.forgetStarted();
        tap(list, first(list, "未开播", null));
        // For a guest, the booking tap opens the login screen instead of toasting.
        assertEquals(Login2Activity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
    }
}
