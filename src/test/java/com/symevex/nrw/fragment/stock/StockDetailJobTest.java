/*
 * Opens MyStockTwoActivity the way a board row does, by filling the shared static
 * MyApplication.stockResult with board type, market, code and name before launch. It checks the
 * quote header, the intraday and k-line charts across periods, the ticks, the news and reports,
 * stepping to the next stock on a board or in the watchlist, and adding or removing watchlist
 * entries. open waits until the intraday series and the name are shown, and price checks compare
 * the charts with the quote read back from stockResult.getHqbj() after loading. Watchlist tests
 * seed or count rows through DaoImpl, and the forum test reuses footer.
 */
package com.symevex.nrw.fragment.stock;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.symevex.dao.DaoImpl;
import com.symevex.nrw.R;
import com.symevex.nrw.app.MyApplication;
import com.symevex.nrw.service.GetAllStockService;
import com.symevex.webstock.stock.entity.KlineEntity;
import com.symevex.webstock.stock.entity.OptionalEntity;
import com.symevex.webstock.stock.entity.StockEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The stock detail screen as a board row opens it. */
@RunWith(RobolectricTestRunner.class)
public class StockDetailJobTest {
    /**
     * Robolectric's application, used as the context for intents and DaoImpl.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.startServers();
    }

    /** What a board row sets before it starts the detail screen. */
    private MyStockTwoActivity open(int list, String market, String code, String name) {
        // Tests pass 0 when the stock sits in the watchlist seeded into the database and 1 for
        // other boards.
        MyApplication.stockResult.setType(list);
        MyApplication.stockResult.setStockType(market);
        MyApplication.stockResult.setStockCode(code);
        MyApplication.stockResult.setStockName(name);
        MyStockTwoActivity a = Host.launch(new Intent(app, MyStockTwoActivity.class));
        // The wait's result is not asserted; if loading times out, the test's own checks fail
        // instead.
        Host.waitUntil(5000, () -> a.fslist.size() > 0 && a.stockName.getText().length() > 0);
        return a;
    }

    static void tapRow(ListView list, int row) {
        // Settles briefly so that pending list updates finish. It then builds the row's view from
        // the adapter and passes it with its position and id, as a real tap would; the header
        // count is added first, so row 0 under one header is position 1.
        Host.settle(350);
        int at = row + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(at, null, list), at, list.getItemIdAtPosition(at));
    }

    /** The "more" row under a list. */
    static TextView footer(ListView list) {
        // Takes the last adapter item as the more row and its first child as the TextView.
        return (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
    }

    @Test
    public void quoteChartsBookTicksAndNewsOfTheStock() {
        MyStockTwoActivity a = open(1, "SH", "600101", "华东银行");
        List<String> texts = Host.texts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("华东银行", "600101", "五档", "卖1", "买1", "添加自选")));
        // The last intraday point must carry the current quote price, within 0.001.
        assertEquals(MyApplication.stockResult.getHqbj().getM_fNewPrice(), a.fslist.get(a.fslist.size() - 1).getM_fNewPrice(), 0.001);
        assertEquals(View.VISIBLE, a.timeView.getVisibility());

        RadioGroup periods = (RadioGroup) a.findViewById(R.id.stock_view_top_type_group_1);
        Set<String> firstBars = new HashSet<>();
        // Child 0 is skipped, and the loop taps each remaining period button in turn.
        for (int i = 1; i < periods.getChildCount(); i++) {
            // Cleared so that the wait below sees the new period's bars rather than the previous
            // period's list.
            a.klist.clear();
            Host.click(periods.getChildAt(i));
            Host.waitUntil(5000, () -> a.klist.size() > 1); // the period's bars, not just a bar the live quote adds
            assertEquals(View.VISIBLE, a.Kline.getVisibility());
            assertEquals(MyApplication.stockResult.getHqbj().getM_fNewPrice(), a.klist.get(a.klist.size() - 1).getM_fClose(), 0.001);
            // Each period is keyed by its first bar's time and its bar count; four distinct keys
            // must come out, so no two periods may return the same series.
            firstBars.add(a.klist.get(0).getM_time() + "/" + a.klist.size());
            // A button label ending in 分 must go with a first bar time that contains a colon, and
            // any other label with a time that has none; the message names the label and the time.
            assertEquals(((TextView) periods.getChildAt(i)).getText() + " " + a.klist.get(0).getM_time(),
                    ((TextView) periods.getChildAt(i)).getText().toString().endsWith("分"), a.klist.get(0).getM_time().contains(":"));
        }
        assertEquals(4, firstBars.size());

        Host.click(a, R.id.stock_right_radio_2);
        Host.waitUntil(5000, () -> a.adapter.getCount() > 0);
        assertEquals(View.VISIBLE, a.mxListView.getVisibility());

        Host.waitUntil(5000, () -> a.newsdata.size() > 0);
        int rows = a.newsdata.size();
        Host.click(a, R.id.radio_21);
        assertEquals(View.VISIBLE, a.news_tips.getVisibility());
        Host.click(a, R.id.radio_23);
        Host.settle(1500);
        // The adapter counts two rows beyond the news items, one of them the more row that footer
        // reads.
        assertEquals(rows, a.botlistView.getAdapter().getCount() - 2);
        TextView more = footer(a.botlistView);
        assertEquals("查看更多", more.getText().toString());
        // The more row loads further news, so the list must grow past the first count.
        Host.click(more);
        Host.waitUntil(5000, () -> a.newsdata.size() > rows);
        assertTrue(a.newsdata.size() > rows);
        // Adapter position 1 is the first news row after the header, the same row that tapRow
        // reaches with row 0 when there is a single header.
        TextView title = (TextView) a.botlistView.getAdapter().getView(1, null, a.botlistView).findViewById(R.id.text_2);
        Host.forgetStarted();
        tapRow(a.botlistView, 0);
        Intent detail = Host.nextStarted(1000);
        assertEquals(StockNewsYBConTentActivity.class.getName(), detail.getComponent().getClassName());
        // A t_type of 0 marks news here; the research report below uses 1.
        assertEquals(0, detail.getIntExtra("t_type", -1));
        // Launching the captured intent checks that the detail screen shows the same title as the
        // row.
        StockNewsYBConTentActivity<?> news = Host.launch(detail);
        Host.waitUntil(5000, () -> news.title.getText().length() > 0);
        assertEquals(title.getText().toString(), news.title.getText().toString());

        Host.click(a, R.id.radio_24);
        assertTrue(Host.waitUntil(5000, () -> a.ybsdata.size() > 0));
        assertEquals(a.ybsdata.size(), a.botlistView.getAdapter().getCount() - 2);
        // The first report must belong to the stock on screen.
        assertEquals("600101", a.ybsdata.get(0).getZqdm());
        Host.forgetStarted();
        tapRow(a.botlistView, 0);
        Intent report = Host.nextStarted(1000);
        assertEquals(1, report.getIntExtra("t_type", -1));
        assertEquals(a.ybsdata.get(0).getId(), report.getStringExtra("id"));
    }

    @Test
    public void nextStockReloadsItsOwnSeries() {
        MyStockTwoActivity a = open(1, "SH", "600101", "华东银行");
        Host.click(((RadioGroup) a.findViewById(R.id.stock_view_top_type_group_1)).getChildAt(1));
        Host.waitUntil(5000, () -> a.klist.size() > 0);
        Host.click(a, R.id.stock_top_right);
        assertTrue(Host.waitUntil(5000, () -> !"600101".equals(a.stockCode.getText().toString())));
        Host.settle(1500);
        float price = MyApplication.stockResult.getHqbj().getM_fNewPrice();
        for (KlineEntity k : a.klist) {
            // After moving to the next stock, every bar must lie within half of its price; for
            // example, a price of 20.00 allows closes strictly between 10.00 and 30.00.
            assertTrue(k.getM_time() + " " + k.getM_fClose() + " vs " + price, Math.abs(k.getM_fClose() - price) < price / 2);
        }
    }

    @Test
    public void nextInTheWatchlistReloadsItsOwnIntraday() throws Exception {
        // The watchlist is emptied and refilled with exactly two stocks, so the left arrow from
        // the first can only reach the second.
        DaoImpl.getDaoImpl(app).delete(OptionalEntity.class);
        DaoImpl.getDaoImpl(app).saveOrUpdate(new OptionalEntity("SH", "601404", "天元保险", "TYBX"));
        DaoImpl.getDaoImpl(app).saveOrUpdate(new OptionalEntity("SZ", "000808", "南岭食品", "NLSP"));
        MyStockTwoActivity a = open(0, "SH", "601404", "天元保险");
        // the axis labels give the chart's half-range: 45.20 down to the low 43.10
        assertTrue(Host.waitUntil(5000, () -> Math.abs(a.timeView.getMaxZF() - 4.65f) < 0.01f));
        Host.click(a, R.id.stock_top_left);
        assertTrue(Host.waitUntil(5000, () -> "南岭食品".equals(a.stockName.getText().toString())));
        Host.settle(1500);
        float price = MyApplication.stockResult.getHqbj().getM_fNewPrice();
        // The first intraday point must be within a fifth of the new stock's price.
        assertTrue(a.fslist.get(0).getM_fNewPrice() + " vs " + price, Math.abs(a.fslist.get(0).getM_fNewPrice() - price) < price / 5);
    }

    @Test
    public void addAndRemoveWatchlistAndAnIndexCannotBeAdded() {
        // Starting the service fills the stock table, and more than ten rows are awaited before
        // the add button is used.
        Robolectric.buildService(GetAllStockService.class).create();
        Host.waitUntil(8000, () -> count(StockEntity.class) > 10);
        MyStockTwoActivity a = open(1, "SZ", "300101", "星河生物");
        Host.click(a, R.id.add_stock_layout);
        assertEquals("添加自选成功", ShadowToast.getTextOfLatestToast());
        assertEquals("删除自选", a.adddelStock.getText().toString());
        Host.click(a, R.id.add_stock_layout);
        // Removal asks for confirmation in a dialog, and its delete button completes it.
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("添加自选", a.adddelStock.getText().toString());

        MyStockTwoActivity index = open(1, "SZ", "399001", "深证成指");
        Host.click(index, R.id.add_stock_layout);
        // An index code is refused with a failure toast, and the label stays on add.
        assertEquals("添加失败", ShadowToast.getTextOfLatestToast());
        assertEquals("添加自选", index.adddelStock.getText().toString());
    }

    private long count(Class<?> table) {
        // Any exception from the query counts as 0, so the polling wait keeps trying until the
        // table can be read.
        try {
            return DaoImpl.getDaoImpl(app).selector(table).count();
        } catch (Exception e) {
            return 0;
        }
    }
}
