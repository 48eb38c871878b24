/*
 * Reply of a single news item: data wraps its title, time, source and content. The reply is read
 * through the JsonResponseParser named in the xUtils HttpResponse annotation.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * One news item; content is HTML.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class StockNewsDetailBean extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String newsTitle;
        private String time;
        private String source;
        /**
         * The markup is kept as received. Show it through an HTML-capable view, because a plain
         * text view would show the tags.
         */
        private String content;

        public String getNewsTitle() {
            return newsTitle;
        }

        public String getTime() {
            return time;
        }

        public String getSource() {
            return source;
        }

        public String getContent() {
            return content;
        }
    }
}
