package com.symevex.webstock.stock.entity;

/**
 * One K-line bar: time "yyyy/MM/dd" (day, week, month: the last trading day in the bar) or
 * "yyyy/MM/dd HH:mm" (minute bars: the bar's end), prices, volume in lots and amount in yuan.
 */
public class KlineEntity {
    private String m_time;
    private float m_fOpen, m_fHigh, m_fLow, m_fClose, m_fVolume, m_fAmount;

    public KlineEntity(String time, float open, float high, float low, float close, float volume, float amount) {
        m_time = time;
        m_fOpen = open;
        m_fHigh = high;
        m_fLow = low;
        m_fClose = close;
        m_fVolume = volume;
        m_fAmount = amount;
    }

    public String getM_time() {
        return m_time;
    }

    public float getM_fOpen() {
        return m_fOpen;
    }

    public float getM_fHigh() {
        return m_fHigh;
    }

    public float getM_fLow() {
        return m_fLow;
    }

    public float getM_fClose() {
        return m_fClose;
    }

    public float getM_fVolume() {
        return m_fVolume;
    }

    public float getM_fAmount() {
        return m_fAmount;
    }
}
