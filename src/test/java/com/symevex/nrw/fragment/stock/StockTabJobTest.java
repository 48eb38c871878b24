/*
 * Robolectric tests cover the stocks tab: the stock-list sync started by the main screen,
 * watchlist quotes, board rankings, the full ranking screen, manual and timed refresh, and search
 * with the in-app keyboard. Every test opens the tab through openStocks, which runs
 * GetAllStockService by hand and waits for the StockEntity table to fill. Before that, setUp
 * empties the watchlist. The helpers find keys by their text, read row texts after idling the main
 * looper, and tap rows through performItemClick. Many checks read static state such as
 * StockMainFragment.curFragment and MyApplication.stockResult, so they depend on the order of
 * steps within each test.
 */
package com.symevex.nrw.fragment.stock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.symevex.base.LibraryLazyFragment;
import com.symevex.dao.DaoImpl;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.MainActivity;
import com.symevex.nrw.activity.me.StockRefreshActivity;
import com.symevex.nrw.app.MyApplication;
import com.symevex.nrw.app.StockApp;
import com.symevex.nrw.service.GetAllStockService;
import com.symevex.webstock.stock.entity.OptionalEntity;
import com.symevex.stringUtil.StringPars;
import com.symevex.webstock.stock.entity.StockEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import host.Host;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StockTabJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set in setUp; the sync and search assertions query through this same DbManager.
     */
    private DbManager db;

    @Before
    public void setUp() throws Exception {
        Host.startServers();
        db = DaoImpl.getDaoImpl(app);
        // Empties the watchlist table so stocks added by earlier tests don't appear in the tab.
        db.delete(OptionalEntity.class);
    }

    /** The main screen starts the stock-list sync of both markets. */
    @Test
    public void mainScreenSyncsTheStockListWithBothMarkets() throws Exception {
        openStocks();
        // The sync stores each code with its market, so one code per market proves both lists were
        // fetched.
        assertEquals("SH", db.selector(StockEntity.class).where("code", "=", "600002").findFirst().getType());
        assertEquals("SZ", db.selector(StockEntity.class).where("code", "=", "300101").findFirst().getType());
    }

    /** The watchlist shows the index strip and the quotes of the stocks added, a suspended one marked. */
    @Test
    public void watchlistShowsQuotesOfAddedStocks() throws Exception {
        MainActivity main = openStocks();
        View tab = main.findViewById(R.id.stock_portfolio_viewpage);
        List<String> texts = Host.texts(tab);
        assertTrue(texts.toString(), texts.containsAll(asList("上证", "+0.56%", "深证", "+0.58%", "创业板", "-0.90%")));

        // The second top button opens search; its intent is kept so the result can later be
        // delivered back under it.
        Host.click(main, R.id.stock_top_right_but_2);
        Intent search = Host.nextStarted(1000);
        assertEquals(MyStockSertchActivity.class.getName(), search.getComponent().getClassName());
        Activity sertch = Host.launch(search);
        addFromSearch(sertch, "600101");
        addFromSearch(sertch, "600606");
        // After leaving search, the result is delivered to main by hand with request code 101, and
        // the tab is expected to reload the watchlist once it arrives.
        Host.click(sertch, R.id.stock_view_left_img);
        shadowOf(main).receiveResult(search, 101, new Intent());
        Host.waitUntil(3000, () -> Host.texts(tab).contains("华东银行"));
        texts = Host.texts(tab);
        // 600606 must appear with the 停牌 marker, while 600101 shows its price and change.
        assertTrue(texts.toString(), texts.containsAll(asList("东方药业", "600606", "停牌", "华东银行", "600101", "10.26", "2.60%")));

        // The zj page must list the same watched stocks with the same marker and quote.
        Host.click(main, R.id.stock_portfolio_radio_zj);
        Host.waitUntil(3000, () -> StockMainFragment.curFragment instanceof ZXGZJFragment && Host.texts(StockMainFragment.curFragment.getView()).contains("华东银行"));
        texts = Host.texts(StockMainFragment.curFragment.getView());
        assertTrue(texts.toString(), texts.containsAll(asList("东方药业", "停牌", "华东银行", "10.26", "2.60%")));
    }

    /** The market switch and the eight boards, each with its own index grid and top ten gainers and losers. */
    @Test
    public void eachBoardShowsItsOwnGainersAndLosers() throws Exception {
        MainActivity main = openStocks();
        Host.click(main, R.id.stock_portfolio_top_radio_hq);
        // Board radio ids, paired by index with the expected top gainer in first and top loser in
        // last.
        int[] boards = {R.id.hq_hs, R.id.hq_shangz, R.id.hq_shenz, R.id.hq_zx, R.id.hq_cy, R.id.hq_shangz_zs, R.id.hq_shenz_zs, R.id.hq_qq};
        String[] first = {"金山钢铁", "金山钢铁", "星河生物", "华智电子", "星河生物", "上证50", "中小板指", "中小板指"};
        String[] last = {"嘉禾新材", "天元保险", "嘉禾新材", "嘉禾新材", "锐思软件", "上证指数", "创业板指", "创业板指"};
        for (int i = 0; i < boards.length; i++) {
            // The first board is not clicked, so it must already be selected when the quote page
            // opens.
            if (i > 0) {
                Host.click(main, boards[i]);
            }
            // Copied into a final local so the lambda can read it.
            final String top = first[i];
            // Polls on the expected first name rather than on any rows, so rows left from the
            // previous board can't pass.
            Host.waitUntil(3000, () -> StockMainFragment.curFragment instanceof StockHQHQFragment
                    && top.equals(row((ListView) StockMainFragment.curFragment.getView().findViewById(R.id.news_zdf_listview1), 0, R.id.txt_1)));
            View page = StockMainFragment.curFragment.getView();
            assertEquals(top, row((ListView) page.findViewById(R.id.news_zdf_listview1), 0, R.id.txt_1));
            ListView losers = (ListView) page.findViewById(R.id.news_zdf_listview2);
            final String bottom = last[i];
            Host.waitUntil(3000, () -> bottom.equals(row(losers, 0, R.id.txt_1)));
            assertEquals(bottom, row(losers, 0, R.id.txt_1));
        }
        // Returns to the hq_shenz board to check its own index grid and to open a stock from its
        // losers list.
        Host.click(main, R.id.hq_shenz);
        Host.waitUntil(3000, () -> "星河生物".equals(row((ListView) StockMainFragment.curFragment.getView().findViewById(R.id.news_zdf_listview1), 0, R.id.txt_1)));
        View page = StockMainFragment.curFragment.getView();
        List<String> grid = Host.texts(page.findViewById(R.id.gridview_1));
        // The grid must hold this board's index and value and must not hold the other market's
        // index.
        assertTrue(grid.toString(), grid.contains("深证成指") && grid.contains("9466.90") && !grid.contains("上证指数"));
        ListView losers = (ListView) page.findViewById(R.id.news_zdf_listview2);
        // Row 1 rather than row 0 shows that the tapped position, not just the top row, decides
        // which stock opens.
        tapRow(losers, 1);
        Intent detail = Host.nextStarted(1000);
        assertEquals(MyStockTwoActivity.class.getName(), detail.getComponent().getClassName());
        // The chosen stock is passed through the static MyApplication.stockResult and must match
        // the code in the tapped row's txt_2.
        assertEquals(row(losers, 1, R.id.txt_2), MyApplication.stockResult.getStockCode());
        assertEquals("SZ", MyApplication.stockResult.getStockType());
    }

    /** The full ranking of a board from "more", ten rows, then load more and pull to refresh. */
    @Test
    public void fullRankingLoadsMoreAndRefreshes() throws Exception {
        MainActivity main = openStocks();
        Host.click(main, R.id.stock_portfolio_top_radio_hq);
        Host.waitUntil(3000, () -> StockMainFragment.curFragment instanceof StockHQHQFragment);
        Host.click(StockMainFragment.curFragment.getView().findViewById(R.id.text_more_zhang));
        Intent more = Host.nextStarted(1000);
        assertEquals(StockZDActivity.class.getName(), more.getComponent().getClassName());
        // A controller is kept so the screen can be recreated at the end.
        ActivityController<StockZDActivity> screen = Robolectric.buildActivity(StockZDActivity.class, more).setup();
        Activity zd = screen.get();
        ListView list = (ListView) zd.findViewById(R.id.news_zdf_listview1);
        // Waits on at least 10 because the adapter count includes header and footer views; the
        // exact check then subtracts them.
        Host.waitUntil(3000, () -> list.getAdapter() != null && list.getAdapter().getCount() >= 10);
        assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
        assertEquals("金山钢铁", row(list, 0, R.id.txt_1));
        List<String> texts = Host.texts(list);
        assertTrue(texts.toString(), texts.contains("点击加载更多个股"));
        // Tapping the load-more footer must bring the stock rows to exactly 11.
        Host.click(findText(list, "点击加载更多个股"));
        Host.waitUntil(3000, () -> list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount() == 11);
        assertEquals(11, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());

        View pull = zd.findViewById(R.id.refresh_root);
        // A synthetic pull at x 50: down at y 100, moves to 150 and then 300, and release at 300,
        // a 200 px drag.
        int[] ys = {100, 150, 300, 300};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // MotionEvent.obtain takes down time, event time, action, x, y and meta state; both
            // times are 0 here.
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 50, ys[i], 0));
        }
        // Right after release the header must show the refreshing text, then return to the pull
        // text once the reload ends, with the first row unchanged.
        assertTrue(Host.texts(pull).toString(), Host.texts(pull).contains("正在刷新..."));
        assertTrue(Host.waitUntil(3000, () -> Host.texts(pull).contains("下拉刷新")));
        assertEquals("金山钢铁", row(list, 0, R.id.txt_1));

        // After recreation the rebuilt activity must load the ranking again from scratch.
        screen.recreate();
        ListView rebuilt = (ListView) screen.get().findViewById(R.id.news_zdf_listview1);
        Host.waitUntil(3000, () -> rebuilt.getAdapter() != null && rebuilt.getAdapter().getCount() >= 10);
        assertEquals("金山钢铁", row(rebuilt, 0, R.id.txt_1));
    }

    /** The refresh button picks up a stock added elsewhere; auto-refresh runs at the saved interval while the market is open. */
    @Test
    public void refreshButtonAndAutoRefreshAtTheSavedInterval() throws Exception {
        // After these two settings taps the test expects StockApp.getStockFreshTime to return
        // 5000.
        Activity settings = Host.launch(new Intent(app, StockRefreshActivity.class));
        Host.click(settings, R.id.ll_02_refresh);
        Host.click(settings, R.id.ll_05_refresh);
        MainActivity main = openStocks();
        Host.click(main, R.id.stock_top_right_but_2);
        Activity sertch = Host.launch(Host.nextStarted(1000));
        addFromSearch(sertch, "300101");
        // Search is finished without delivering a result, so the new stock must stay hidden until
        // the refresh button is pressed.
        sertch.finish();
        View tab = main.findViewById(R.id.stock_portfolio_viewpage);
        assertFalse(Host.texts(tab).contains("星河生物"));
        Host.click(main, R.id.stock_top_right_but);
        assertTrue(Host.waitUntil(3000, () -> Host.texts(tab).contains("星河生物")));
        assertTrue(Host.texts(tab).contains("55.66"));
        // Two more refreshes; pending then checks that repeated refreshes leave exactly one queued
        // index-strip callback, which is the current page fragment cast to Runnable.
        Host.click(main, R.id.stock_top_right_but);
        Host.click(main, R.id.stock_top_right_but);
        Host.settle(500);
        assertEquals("one index-strip timer after three refreshes", 1, pending((Runnable) StockMainFragment.curFragment));

        assertEquals(5000, StockApp.getStockFreshTime(main));
        // Fragment index 2 of the main activity is taken as the stocks tab.
        StockMainFragment stocks = (StockMainFragment) main.getFragments().get(2);
        // LibraryLazyFragment keeps its Handler in a private field, so it is read by reflection.
        Field field = LibraryLazyFragment.class.getDeclaredField("mHandler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(stocks);
        // Auto-refresh must be queued exactly when StringPars.isOpenDisc() is true, so this branch
        // follows the clock at run time.
        assertEquals(StringPars.isOpenDisc(), handler.hasCallbacks(stocks));
        if (StringPars.isOpenDisc()) {
            // With the 5000 ms interval the callback is still queued at 4900 ms and no longer
            // queued at 5100 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
            assertTrue(handler.hasCallbacks(stocks));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertFalse(handler.hasCallbacks(stocks));
        }
    }

    /** Search by code and by initials with the in-app keyboard, add and remove, recent browses; an unknown code shows the code's message. */
    @Test
    public void searchByCodeAndInitialsAddRemoveAndRecent() throws Exception {
        MainActivity main = openStocks();
        Host.click(main, R.id.stock_top_right_but_2);
        Intent search = Host.nextStarted(1000);
        Activity sertch = Host.launch(search);
        ListView list = (ListView) sertch.findViewById(R.id.list_view);
        // Typing 999 on the in-app keyboard matches no stock, which must give the not-found toast
        // and an empty list.
        for (String k : new String[]{"9", "9", "9"}) {
            Host.click(key(sertch, k));
        }
        assertEquals("没有找到相关个股", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
        // 清空 clears the field, ABC switches to letter keys, and S and N type the initials, so the
        // field reads SN.
        for (String k : new String[]{"清空", "ABC", "S", "N"}) {
            Host.click(key(sertch, k));
        }
        assertEquals("SN", ((EditText) sertch.findViewById(R.id.sertch_gp_edit)).getText().toString());
        // The list fills asynchronously; two stocks match these initials.
        Host.waitUntil(1000, () -> list.getChildCount() == 2);
        Set<String> names = new HashSet<>(asList(row(list, 0, R.id.txt_1), row(list, 1, R.id.txt_1)));
        assertEquals(new HashSet<>(asList("深南地产", "深南B")), names);
        // clearing the keys with nothing browsed yet empties the results
        Host.click(key(sertch, "清空"));
        assertEquals(0, list.getAdapter().getCount());
        Host.click(key(sertch, "S"));
        Host.click(key(sertch, "N"));
        Host.waitUntil(1000, () -> list.getChildCount() == 2);
        // The two matches may come in either order, so the row index is found by name.
        int at = "深南地产".equals(row(list, 0, R.id.txt_1)) ? 0 : 1;
        // txt_3 adds and txt_4 removes; each tap must swap which of the two is visible and show
        // the matching toast.
        Host.click(list.getChildAt(at).findViewById(R.id.txt_3));
        assertEquals("添加自选成功", ShadowToast.getTextOfLatestToast());
        Host.waitUntil(1000, () -> list.getChildAt(at).findViewById(R.id.txt_4).getVisibility() == View.VISIBLE);
        Host.click(list.getChildAt(at).findViewById(R.id.txt_4));
        assertEquals("取消自选", ShadowToast.getTextOfLatestToast());
        Host.waitUntil(1000, () -> list.getChildAt(at).findViewById(R.id.txt_3).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getChildAt(at).findViewById(R.id.txt_4).getVisibility());
        // Adds the stock again so it is watched when the tab reloads.
        Host.click(list.getChildAt(at).findViewById(R.id.txt_3));

        // Tapping the result must open the stock's detail and finish the search screen.
        tapRow(list, at);
        Intent detail = Host.nextStarted(1000);
        assertEquals(MyStockTwoActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(sertch.isFinishing());
        assertEquals("000002", MyApplication.stockResult.getStockCode());
        assertEquals("SZ", MyApplication.stockResult.getStockType());
        // Delivering the search result reloads the tab, which must now show the added stock and
        // its price.
        shadowOf(main).receiveResult(search, 101, new Intent());
        View tab = main.findViewById(R.id.stock_portfolio_viewpage);
        assertTrue(Host.waitUntil(3000, () -> Host.texts(tab).contains("深南地产")));
        assertTrue(Host.texts(tab).toString(), Host.texts(tab).contains("11.70"));

        // Relaunching the same search intent must show the recent-browse list headed by the stock
        // just opened.
        Activity again = Host.launch(search);
        assertEquals(View.VISIBLE, again.findViewById(R.id.recent_browse).getVisibility());
        ListView recent = (ListView) again.findViewById(R.id.list_view);
        Host.waitUntil(1000, () -> recent.getChildCount() > 0);
        assertEquals("深南地产", row(recent, 0, R.id.txt_1));
        again.finish();

        // Search opened from the detail screen must close on its back button.
        Activity stock = Host.launch(detail);
        Host.click(stock, R.id.stock_top_right_but_2);
        Activity fromDetail = Host.launch(Host.nextStarted(1000));
        Host.click(fromDetail, R.id.stock_view_left_img);
        assertTrue(fromDetail.isFinishing());
        // A third search from the tab must still open a stock when its first recent pick is
        // tapped.
        Host.click(main, R.id.stock_top_right_but_2);
        Activity third = Host.launch(Host.nextStarted(1000));
        ListView picks = (ListView) third.findViewById(R.id.list_view);
        Host.waitUntil(1000, () -> picks.getChildCount() > 0);
        tapRow(picks, 0);
        Intent opened = Host.nextStarted(1000);
        assertNotNull("a pick from the tab's search opens the stock", opened);
        assertEquals(MyStockTwoActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** How many posts of the runnable wait in the main queue. */
    private static int pending(Runnable runnable) throws Exception {
        // Walks the main queue from its private mMessages head along each Message.next link and
        // counts messages whose callback is this exact runnable. Messages that have already run
        // are not counted.
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        int n = 0;
        for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
            n += m.getCallback() == runnable ? 1 : 0;
        }
        return n;
    }

    /** A tap on a list row, as the list view hands it on. */
    static void tapRow(ListView list, int position) {
        // Settles first so the list has laid out its rows before the tap.
        Host.settle(350);
        // Callers count positions without headers, while child and adapter positions include them;
        // with one header, position 1 taps child 2.
        int at = position + list.getHeaderViewsCount();
        // Hands the row view, position and id to the list's item-click handling as a tap would,
        // then idles so that any work it posted runs.
        list.performItemClick(list.getChildAt(at), at, list.getItemIdAtPosition(at));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first view whose text contains the given text; throws IndexOutOfBoundsException
     * when none matches.
     */
    private static View findText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /**
     * Idles 20 ms so pending adapter updates reach the list, then reads the child at position plus
     * header count. Returns null when the row or text view is not there yet, so waitUntil loops
     * can poll it.
     */
    private static String row(ListView list, int position, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View row = list.getChildAt(position + list.getHeaderViewsCount());
        View text = row == null ? null : row.findViewById(id);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /**
     * Types a code as two keys, the first three digits and then the fourth; 600101 becomes 600
     * then 1. The first result row must show the full code before its add control is tapped.
     */
    private void addFromSearch(Activity sertch, String code) {
        for (String key : new String[]{code.substring(0, 3), code.substring(3, 4)}) {
            Host.click(key(sertch, key));
        }
        ListView list = (ListView) sertch.findViewById(R.id.list_view);
        Host.waitUntil(1000, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getChildCount() > 0;
        });
        View row = list.getChildAt(0);
        assertEquals(code, ((TextView) row.findViewById(R.id.txt_2)).getText().toString());
        Host.click(row.findViewById(R.id.txt_3));
        // Clears the field so the next call types from empty.
        Host.click(key(sertch, "清空"));
    }

    private static View key(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Text matching finds every view containing the text, so only a Button whose label equals
        // it exactly is returned; S must not pick another key whose label merely contains S.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
                return v;
            }
        }
        throw new AssertionError("no key " + text);
    }

    /** Opens the app's main screen, runs the sync it starts, and taps the stocks tab. */
    private MainActivity openStocks() throws Exception {
        // Drains every started-service intent and keeps the last one for GetAllStockService, then
        // creates the service by hand. Only create() runs, so the sync must begin in onCreate.
        MainActivity main = Host.launch(new Intent(app, MainActivity.class));
        Intent sync = null;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            sync = GetAllStockService.class.getName().equals(started.getComponent().getClassName()) ? started : sync;
        }
        assertNotNull("the main screen starts the stock-list sync", sync);
        Robolectric.buildService(GetAllStockService.class, sync).create();
        // Waits for at least 20 stock rows, treating a failing query as not yet ready.
        Host.waitUntil(5000, () -> {
            try {
                return db.selector(StockEntity.class).count() >= 20;
            } catch (Exception e) {
                return false;
            }
        });
        // The stocks tab is tapped only after the stock table has filled, so the watchlist and
        // search read loaded data.
        Host.click(main, R.id.main_radio_stock);
        Host.settle(1000);
        return main;
    }
}
