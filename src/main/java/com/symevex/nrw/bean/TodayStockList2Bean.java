/*
 * A plain holder built by its constructor from four strings: code, name, latest price and last
 * close. It has no parser annotation and no setters, so each value is fixed once the object is
 * made.
 */
package com.symevex.nrw.bean;

/**
 * A row of today's stocks with its quote, as the home page shows it.
 */
public class TodayStockList2Bean {
    private String STOCKCODE;
    private String STOCKNAME;
    private String NEWPRICE;
    /**
     * The prices are text. A change is worked out by parsing both; for example, 10.50 against a
     * last close of 10.00 gives +0.50, or +5%.
     */
    private String m_fLastClose;

    public TodayStockList2Bean(String STOCKCODE, String STOCKNAME, String NEWPRICE, String m_fLastClose) {
        this.STOCKCODE = STOCKCODE;
        this.STOCKNAME = STOCKNAME;
        this.NEWPRICE = NEWPRICE;
        this.m_fLastClose = m_fLastClose;
    }

    public String getSTOCKCODE() {
        return STOCKCODE;
    }

    public String getSTOCKNAME() {
        return STOCKNAME;
    }

    public String getNEWPRICE() {
        return NEWPRICE;
    }

    public String getM_fLastClose() {
        return m_fLastClose;
    }
}
