package com.symevex.webstock.stock.entity;

/** One tick (分笔): time "yyyy/MM/dd HH:mm:ss", price and volume in lots. */
public class FBEntity {
    private String m_time;
    private float m_fNewPrice;
    private float volume;

    public String getM_time() {
        return m_time;
    }

    public float getM_fNewPrice() {
        return m_fNewPrice;
    }

    public float getVolume() {
        return volume;
    }
}
