/*
 * Reply of the recommended-page cards: data is a list of rows, each with an article id, title,
 * content, strength and a nested StokecodeBean holding a destcode. The reply is read through the
 * JsonResponseParser named in the xUtils HttpResponse annotation.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * Cards of the recommended page: an article with its strength and its stock.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ThemeGoldBean extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String content;
        /**
         * Strength is text, so comparing it or drawing it as a level needs parsing.
         */
        private String strength;
        /**
         * This is an object, not a string as in NRTopicBean. Reading the code goes through
         * getStokecode().getDestcode(), with a null check in between.
         */
        private StokecodeBean stokecode;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getStrength() {
            return strength;
        }

        public StokecodeBean getStokecode() {
            return stokecode;
        }
    }

    public static class StokecodeBean {
        private String destcode;

        public String getDestcode() {
            return destcode;
        }
    }
}
