/*
 * Robolectric tests open the stocks tab of MainActivity, seed the watchlist table through DaoImpl,
 * and wait for the report or news list fragment that StockMainFragment.curFragment exposes. They
 * then check that its rows belong only to watched codes. A row tap is captured as a started intent
 * and opened as StockNewsYBConTentActivity. The report test also opens the text-size dialog, picks
 * the large size and checks the WebView zoom, including after the activity is recreated. setUp
 * empties the watchlist before each test so saved stocks don't carry over between tests.
 */
package com.symevex.nrw.fragment.stock;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.symevex.dao.DaoImpl;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.MainActivity;
import com.symevex.nrw.webstock.entity.StockZX;
import com.symevex.webstock.stock.entity.OptionalEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** News and research reports of the watched stocks, from the stocks tab, and their detail with text size. */
@RunWith(RobolectricTestRunner.class)
public class StockNewsJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.startServers();
        // Deletes every saved watchlist entry so each test starts empty; noWatchedStocksNoNews
        // relies on this.
        DaoImpl.getDaoImpl(app).delete(OptionalEntity.class);
    }

    /**
     * Taps the stocks radio, then the sub-page radio whose id is passed in, and waits 500 ms for
     * the page fragment to load.
     */
    private MainActivity stocksTab(int page) {
        MainActivity main = Host.launch(new Intent(app, MainActivity.class));
        Host.click(main, R.id.main_radio_stock);
        Host.click(main, page);
        Host.settle(500);
        return main;
    }

    /**
     * Stocks come as a flat list, four strings per stock in the order the OptionalEntity
     * constructor takes them; eight strings save two entities, at i = 0 and i = 4. A length that
     * is not a multiple of four throws ArrayIndexOutOfBoundsException.
     */
    private void watch(String... stocks) throws Exception {
        for (int i = 0; i < stocks.length; i += 4) {
            DaoImpl.getDaoImpl(app).saveOrUpdate(new OptionalEntity(stocks[i], stocks[i + 1], stocks[i + 2], stocks[i + 3]));
        }
    }

    @Test
    public void reportsOfWatchedStocksOpenAsReportsWithTextSize() throws Exception {
        watch("SH", "600101", "华东银行", "HDYH", "SZ", "300101", "星河生物", "XHSW");
        stocksTab(R.id.stock_portfolio_radio_yb);
        // Polls until the fragment swap and the asynchronous fetch have both happened, that is,
        // until the current page is the report list and it has rows.
        Host.waitUntil(5000, () -> StockMainFragment.curFragment instanceof StockYBsFragment
                && ((StockYBsFragment) StockMainFragment.curFragment).adapter.getCount() > 0);
        StockYBsFragment list = (StockYBsFragment) StockMainFragment.curFragment;
        Set<String> codes = new HashSet<>();
        for (int i = 0; i < list.adapter.getCount(); i++) {
            codes.add(((StockZX) list.adapter.getItem(i)).getZqdm());
        }
        // Set comparison: both watched codes must appear and no other code, whatever the row order
        // or repeats.
        assertEquals(new HashSet<>(java.util.Arrays.asList("600101", "300101")), codes);
        StockZX first = (StockZX) list.adapter.getItem(0);

        // Clears the recorded intents first so the one read next comes from this tap.
        Host.forgetStarted();
        StockDetailJobTest.tapRow(list.listView, 0);
        Intent intent = Host.nextStarted(1000);
        // A report row must start the content screen with t_type 1.
        assertEquals(1, intent.getIntExtra("t_type", -1));
        // Built through a controller rather than Host.launch so the same screen can be recreated
        // later.
        ActivityController<StockNewsYBConTentActivity> screen = Robolectric.buildActivity(StockNewsYBConTentActivity.class, intent).setup();
        StockNewsYBConTentActivity<?> report = screen.get();
        Host.waitUntil(5000, () -> report.title.getText().length() > 0);
        assertEquals(first.getTitle(), report.title.getText().toString());
        // The first item is cast to StockYJBGEntity for its getYjjg value, which must end the
        // shown time line.
        assertTrue(report.time.getText().toString(), report.time.getText().toString().endsWith(((com.symevex.nrw.webstock.entity.StockYJBGEntity) first).getYjjg()));

        // top_sertch opens the text-size dialog, which is looked up by its class-name tag.
        Host.click(report, R.id.top_sertch);
        DialogFragment sizes = (DialogFragment) report.getSupportFragmentManager().findFragmentByTag(ChengTxtSizeDialogFragment.class.getName());
        // Before any choice the zoom is the default 100.
        assertEquals(100, report.content.getSettings().getTextZoom());
        View large = sizes.getDialog().findViewById(R.id.txtsize_large);
        Host.click(large);
        // The large option's tag holds its zoom as a string; choosing it must set exactly that
        // zoom and dismiss the dialog.
        assertEquals(Integer.parseInt((String) large.getTag()), report.content.getSettings().getTextZoom());
        assertEquals(null, report.getSupportFragmentManager().findFragmentByTag(ChengTxtSizeDialogFragment.class.getName()));

        // Reopening the dialog and then recreating checks that the chosen size is restored on the
        // rebuilt screen.
        Host.click(report, R.id.top_sertch);
        screen.recreate();
        assertEquals(Integer.parseInt((String) large.getTag()), screen.get().content.getSettings().getTextZoom());
    }

    @Test
    public void newsOfWatchedStocksOpenTheirDetail() throws Exception {
        watch("SZ", "000505", "鹏城科技", "PCKJ", "SH", "601707", "北辰建设", "BCJS");
        stocksTab(R.id.stock_portfolio_radio_news);
        Host.waitUntil(5000, () -> StockMainFragment.curFragment instanceof StockNewsFragment
                && ((StockNewsFragment) StockMainFragment.curFragment).adapter.getCount() > 0);
        StockNewsFragment list = (StockNewsFragment) StockMainFragment.curFragment;
        StockZX first = (StockZX) list.adapter.getItem(0);
        // Either watched code may come first, so both are accepted.
        assertTrue(first.getZqdm(), first.getZqdm().equals("000505") || first.getZqdm().equals("601707"));
        Host.forgetStarted();
        StockDetailJobTest.tapRow(list.listView, 0);
        // A plain launch suffices here because this screen is never recreated.
        StockNewsYBConTentActivity<?> news = Host.launch(Host.nextStarted(1000));
        Host.waitUntil(5000, () -> news.title.getText().length() > 0);
        assertEquals(first.getTitle(), news.title.getText().toString());
    }

    @Test
    public void noWatchedStocksNoNews() {
        stocksTab(R.id.stock_portfolio_radio_news);
        // With no rows there is nothing to poll for, so the test waits a fixed time before reading
        // the count.
        Host.settle(1500);
        StockNewsFragment list = (StockNewsFragment) StockMainFragment.curFragment;
        assertEquals(0, list.adapter.getCount());
    }
}
