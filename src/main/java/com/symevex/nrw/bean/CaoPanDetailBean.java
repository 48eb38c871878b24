/*
 * Parses one commentary reply into a single DataBean, not a list. It carries title, time, body and
 * three counters, all as strings with no setters.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * One hot commentary; content is HTML.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CaoPanDetailBean extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String time;
        /**
         * Being HTML, it must go through an HTML-capable renderer to show as formatted text rather
         * than raw tags.
         */
        private String content;
        private String hit;
        /**
         * Up and down vote totals arrive as strings and must be parsed before any arithmetic.
         */
        private String up;
        private String down;

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getHit() {
            return hit;
        }

        public String getUp() {
            return up;
        }

        public String getDown() {
            return down;
        }
    }
}
