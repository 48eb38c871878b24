package com.symevex.webstock.stock.entity;

/**
 * One minute of the intraday series: time "HH:mm", price, and the day's cumulative volume (lots) and
 * amount (yuan) up to that minute. volume (the minute's own) and mrectF are set by the chart.
 */
public class TimeLineEntity {
    private String m_time;
    private float m_fNewPrice, m_fVolume, m_fAmount;
    private transient float volume;
    private transient MyRectF mrectF;

    public TimeLineEntity(String time, float newPrice, float volume, float amount) {
        m_time = time;
        m_fNewPrice = newPrice;
        m_fVolume = volume;
        m_fAmount = amount;
    }

    public String getM_time() {
        return m_time;
    }

    public float getM_fNewPrice() {
        return m_fNewPrice;
    }

    public float getM_fVolume() {
        return m_fVolume;
    }

    public float getM_fAmount() {
        return m_fAmount;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public MyRectF getMrectF() {
        return mrectF;
    }

    public void setMrectF(MyRectF mrectF) {
        this.mrectF = mrectF;
    }

    /** Where the chart drew this minute: slot edges, price y and average-price y. */
    public class MyRectF {
        private float left, right, priceHeight, jxHeight;

        public MyRectF(float left, float right, float priceHeight, float jxHeight) {
            this.left = left;
            this.right = right;
            this.priceHeight = priceHeight;
            this.jxHeight = jxHeight;
        }

        public float getLeft() {
            return left;
        }

        public float getRight() {
            return right;
        }

        public float getPriceHeight() {
            return priceHeight;
        }

        public float getJxHeight() {
            return jxHeight;
        }
    }
}
