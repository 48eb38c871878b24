/*
 * Holds one quote, either filled by Gson from the quote server or built field by field. Four
 * five-slot arrays hold the order book, and the per-level getters read fixed indices 0 to 4. The
 * copy constructor lets a subclass such as StockHQBJEntity take over an existing quote. Change,
 * change % and imbalance are computed on every call, not stored, so they always follow the current
 * field values.
 */
package com.symevex.webstock.stock.entity;

/**
 * Real-time quote of a stock or an index: prices, volume in lots, amount in yuan and the five-level
 * order book (index 0 = level 1). A new price of 0 means suspended. Change, change % and order
 * imbalance are computed.
 */
public class StockSSHQEntity {
    protected String m_szcode;
    protected String m_szName;
    protected float m_fOpen, m_fLastClose, m_fNewPrice, m_fHigh, m_fLow, m_fVolume, m_fAmount;
    /**
     * Each array starts with five zeros, so a quote built without order-book data still answers
     * the level getters and getM_wb. An array of fewer than five entries from JSON would make
     * those reads throw ArrayIndexOutOfBoundsException.
     */
    protected float[] m_fBuyVolume = new float[5], m_fBuyPrice = new float[5];
    protected float[] m_fSellVolume = new float[5], m_fSellPrice = new float[5];
    protected String m_time;

    public StockSSHQEntity() {
    }

    /**
     * For each level the volume comes before the price, buy levels 1 to 5 first, then sell levels
     * 1 to 5. Swapping a pair would silently turn volumes into prices.
     */
    public StockSSHQEntity(String code, String name, float open, float lastClose, float newPrice, float high, float low,
                           float volume, float amount, float bv1, float bp1, float bv2, float bp2, float bv3, float bp3,
                           float bv4, float bp4, float bv5, float bp5, float sv1, float sp1, float sv2, float sp2,
                           float sv3, float sp3, float sv4, float sp4, float sv5, float sp5, String time) {
        m_szcode = code;
        m_szName = name;
        m_fOpen = open;
        m_fLastClose = lastClose;
        m_fNewPrice = newPrice;
        m_fHigh = high;
        m_fLow = low;
        m_fVolume = volume;
        m_fAmount = amount;
        // Fresh arrays, so the new object shares no order-book storage with the values it came
        // from.
        m_fBuyVolume = new float[]{bv1, bv2, bv3, bv4, bv5};
        m_fBuyPrice = new float[]{bp1, bp2, bp3, bp4, bp5};
        m_fSellVolume = new float[]{sv1, sv2, sv3, sv4, sv5};
        m_fSellPrice = new float[]{sp1, sp2, sp3, sp4, sp5};
        m_time = time;
    }

    /**
     * Reads each array slot by index, so the source's arrays must each hold at least five entries.
     */
    protected StockSSHQEntity(StockSSHQEntity q) {
        this(q.m_szcode, q.m_szName, q.m_fOpen, q.m_fLastClose, q.m_fNewPrice, q.m_fHigh, q.m_fLow, q.m_fVolume,
                q.m_fAmount, q.m_fBuyVolume[0], q.m_fBuyPrice[0], q.m_fBuyVolume[1], q.m_fBuyPrice[1],
                q.m_fBuyVolume[2], q.m_fBuyPrice[2], q.m_fBuyVolume[3], q.m_fBuyPrice[3], q.m_fBuyVolume[4],
                q.m_fBuyPrice[4], q.m_fSellVolume[0], q.m_fSellPrice[0], q.m_fSellVolume[1], q.m_fSellPrice[1],
                q.m_fSellVolume[2], q.m_fSellPrice[2], q.m_fSellVolume[3], q.m_fSellPrice[3], q.m_fSellVolume[4],
                q.m_fSellPrice[4], q.m_time);
    }

    /**
     * Example: new price 10.5 against last close 10 gives 0.5. A suspended stock (price 0) reports
     * 0 rather than minus the last close.
     */
    public float getM_zd() {
        return m_fNewPrice == 0 ? 0 : m_fNewPrice - m_fLastClose;
    }

    public float getM_zf() {
        // Example: (10.5 - 10) / 10 * 100 = 5.0. A zero last close also yields 0, which keeps the
        // float division from producing Infinity or NaN.
        return m_fNewPrice == 0 || m_fLastClose == 0 ? 0 : (m_fNewPrice - m_fLastClose) / m_fLastClose * 100;
    }

    /**
     * Sums all five levels on each side. Example: buy 300 and sell 100 give (300 - 100) / 400 *
     * 100 = 50. With non-negative volumes the result lies between -100 and 100, and an empty book
     * gives 0.
     */
    public float getM_wb() {
        float buy = 0, sell = 0;
        for (int i = 0; i < 5; i++) {
            buy += m_fBuyVolume[i];
            sell += m_fSellVolume[i];
        }
        return buy + sell == 0 ? 0 : (buy - sell) / (buy + sell) * 100;
    }

    public String getM_szcode() {
        return m_szcode;
    }

    public String getM_szName() {
        return m_szName;
    }

    public float getM_fOpen() {
        return m_fOpen;
    }

    public float getM_fLastClose() {
        return m_fLastClose;
    }

    public float getM_fNewPrice() {
        return m_fNewPrice;
    }

    public float getM_fHigh() {
        return m_fHigh;
    }

    public float getM_fLow() {
        return m_fLow;
    }

    public float getM_fVolume() {
        return m_fVolume;
    }

    public float getM_fAmount() {
        return m_fAmount;
    }

    public String getM_time() {
        return m_time;
    }

    public float getM_fBuyVolume1() {
        return m_fBuyVolume[0];
    }

    public float getM_fBuyVolume2() {
        return m_fBuyVolume[1];
    }

    public float getM_fBuyVolume3() {
        return m_fBuyVolume[2];
    }

    public float getM_fBuyVolume4() {
        return m_fBuyVolume[3];
    }

    public float getM_fBuyVolume5() {
        return m_fBuyVolume[4];
    }

    public float getM_fBuyPrice1() {
        return m_fBuyPrice[0];
    }

    public float getM_fBuyPrice2() {
        return m_fBuyPrice[1];
    }

    public float getM_fBuyPrice3() {
        return m_fBuyPrice[2];
    }

    public float getM_fBuyPrice4() {
        return m_fBuyPrice[3];
    }

    public float getM_fBuyPrice5() {
        return m_fBuyPrice[4];
    }

    public float getM_fSellVolume1() {
        return m_fSellVolume[0];
    }

    public float getM_fSellVolume2() {
        return m_fSellVolume[1];
    }

    public float getM_fSellVolume3() {
        return m_fSellVolume[2];
    }

    public float getM_fSellVolume4() {
        return m_fSellVolume[3];
    }

    public float getM_fSellVolume5() {
        return m_fSellVolume[4];
    }

    public float getM_fSellPrice1() {
        return m_fSellPrice[0];
    }

    public float getM_fSellPrice2() {
        return m_fSellPrice[1];
    }

    public float getM_fSellPrice3() {
        return m_fSellPrice[2];
    }

    public float getM_fSellPrice4() {
        return m_fSellPrice[3];
    }

    public float getM_fSellPrice5() {
        return m_fSellPrice[4];
    }
}
