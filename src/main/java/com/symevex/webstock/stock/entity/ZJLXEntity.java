package com.symevex.webstock.stock.entity;

import java.util.List;

/** Money flow of a stock through the day: each item holds the net inflows (10k yuan) up to its time. */
public class ZJLXEntity {
    private List<ZJLXList> data;

    public List<ZJLXList> getData() {
        return data;
    }

    /** Net inflows by order size: super-large, large, medium, small, and main (super-large + large). */
    public static class ZJLXList {
        private String time;
        private float CddIn, DdIn, ZdIn, XdIn, ZlIn;

        public String getTime() {
            return time;
        }

        public float getCddIn() {
            return CddIn;
        }

        public float getDdIn() {
            return DdIn;
        }

        public float getZdIn() {
            return ZdIn;
        }

        public float getXdIn() {
            return XdIn;
        }

        public float getZlIn() {
            return ZlIn;
        }
    }
}
