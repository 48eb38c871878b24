/*
 * Calls the quote methods of Network.getInstance() with callbacks that append to got, then polls
 * until results arrive. The tests cover real-time quotes for two codes, a board sorted by getM_zf,
 * and day K-lines. They also cover SSHQToFsList, which merges a quote snapshot into an intraday
 * minute series in place.
 */
package com.symevex.webstock.http;

import com.symevex.webstock.stock.entity.KlineEntity;
import com.symevex.webstock.stock.entity.StockHQBJEntity;
import com.symevex.webstock.stock.entity.StockSSHQEntity;
import com.symevex.webstock.stock.entity.TimeLineEntity;
import com.symevex.webstock.stock.iinterf.IHQBJ;
import com.symevex.webstock.stock.iinterf.IKLine;
import com.symevex.webstock.stock.iinterf.ISSHQ;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The quote layer against the replacement quote server, called as the stock screens call it. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * Shared result sink; JUnit builds a new test instance per method, so it starts empty in each
     * test.
     */
    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() {
        Host.startServers();
    }

    @Test
    public void quotesForTwoCodesArriveForTheRightCodesFromTheSeed() {
        // Codes are market prefix plus code, each followed by a comma, including the last.
        Network.getInstance().getSSHQ("SH600101,SZ000002,", new ISSHQ() {
            public void sshq(List<StockSSHQEntity> list) {
                got.addAll(list);
            }
        }, 0);
        // Results are checked by index, so they must arrive in the requested order.
        assertTrue(Host.waitUntil(5000, () -> got.size() == 2));
        StockSSHQEntity first = (StockSSHQEntity) got.get(0);
        StockSSHQEntity second = (StockSSHQEntity) got.get(1);
        assertEquals("华东银行", first.getM_szName());
        assertEquals(10.00f, first.getM_fLastClose(), 0.001f);
        assertEquals(2.6f, first.getM_zf(), 0.01f);
        assertEquals("深南地产", second.getM_szName());
        // getM_zd must equal the last price minus the previous close, 11.70 - 12.10, that is
        // -0.40.
        assertEquals(11.70f - 12.10f, second.getM_zd(), 0.001f);
    }

    @Test
    public void gainersBoardIsSortedByChange() {
        RequestParams params = new RequestParams();
        // Query parameters in the form the board screen sends; the test checks only the page size
        // and the order.
        params.addQueryStringParameter("stocktype", "13");
        params.addQueryStringParameter("OrderKey", "5014");
        params.addQueryStringParameter("OrderType", "1");
        params.addQueryStringParameter("StartIndex", "0");
        params.addQueryStringParameter("PageSize", "10");
        Network.getInstance().getHQBJPSJJK(params, new IHQBJ() {
            public void hqbj(ArrayList<StockHQBJEntity> list) {
                got.addAll(list);
            }
        }, 0);
        assertTrue(Host.waitUntil(5000, () -> !got.isEmpty()));
        assertEquals(10, got.size());
        // Each adjacent pair must be non-increasing in getM_zf, so the board runs from the highest
        // to the lowest.
        for (int i = 1; i < got.size(); i++) {
            assertTrue(((StockHQBJEntity) got.get(i - 1)).getM_zf() >= ((StockHQBJEntity) got.get(i)).getM_zf());
        }
    }

    @Test
    public void dayKLinesEndOnTheSeedDay() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("symbol", "SH600101");
        params.addQueryStringParameter("klinetype", "4");
        params.addQueryStringParameter("datalen", "30");
        params.addQueryStringParameter("startIndex", "0");
        Network.getInstance().httpKline(params, new IKLine() {
            public void kline(ArrayList<KlineEntity> list) {
                got.addAll(list);
            }
        }, 0);
        assertTrue(Host.waitUntil(5000, () -> !got.isEmpty()));
        // The last entry must fall on the seed day, with the seed day's close and high.
        KlineEntity last = (KlineEntity) got.get(got.size() - 1);
        assertTrue(last.getM_time().startsWith("2024/06/14"));
        assertEquals(10.26f, last.getM_fClose(), 0.001f);
        assertEquals(10.32f, last.getM_fHigh(), 0.001f);
    }

    @Test
    public void aNewSnapshotExtendsOrReplacesTheIntradaySeries() {
        ArrayList<TimeLineEntity> series = new ArrayList<>();
        // The series starts with one point at 10:30.
        series.add(new TimeLineEntity("10:30", 10.1f, 100, 1000));
        Network network = Network.getInstance();
        // A snapshot in the same minute, 10:30:40, replaces the last point's price; the series
        // keeps one point, now at 10.2.
        network.SSHQToFsList(series, quote("2024/06/14 10:30:40", 10.2f));
        assertEquals(1, series.size());
        assertEquals(10.2f, series.get(0).getM_fNewPrice(), 0.001f);
        // A snapshot in the next minute appends a new point stamped 10:31.
        network.SSHQToFsList(series, quote("2024/06/14 10:31:05", 10.3f));
        assertEquals(2, series.size());
        assertEquals("10:31", series.get(1).getM_time());
        // A zero price must not overwrite the 10:31 point with 0.
        network.SSHQToFsList(series, quote("2024/06/14 10:31:30", 0));
        assertFalse(series.get(1).getM_fNewPrice() == 0);
    }

    /**
     * Builds a quote from JSON with Gson, setting only the time, the price and a last close of 10;
     * the float is written by string concatenation, so 10.2f becomes 10.2.
     */
    private static StockSSHQEntity quote(String time, float price) {
        return new com.google.gson.Gson().fromJson("{\"m_time\":\"" + time + "\",\"m_fNewPrice\":" + price
                + ",\"m_fLastClose\":10}", StockSSHQEntity.class);
    }
}
