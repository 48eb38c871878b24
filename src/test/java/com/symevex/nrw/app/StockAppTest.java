package com.symevex.nrw.app;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StockAppTest {
    @Test
    public void quoteRefreshIntervalDefaultsTo15sAndKeepsTheSavedValue() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(15000, StockApp.getStockFreshTime(context));
        assertEquals(15000, StockApp.getStockFreshTime(null));
        StockApp.saveStockFreshTime(context, 5000);
        assertEquals(5000, StockApp.getStockFreshTime(context));
    }
}
