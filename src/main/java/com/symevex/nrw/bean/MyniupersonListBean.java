/*
 * Parses the followed-experts reply into data, a list of DataBean rows, with count beside it at
 * the top level. count is an int read separately, so it can be shown without walking the list.
 * Nothing here checks that it equals data's size.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * The experts the user follows; count is their number.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class MyniupersonListBean extends BaseResult {
    private List<DataBean> data;
    /**
     * An int, so a missing key reads as 0 even when data has rows.
     */
    private int count;

    public List<DataBean> getData() {
        return data;
    }

    public int getCount() {
        return count;
    }

    public static class DataBean {
        private String nid;
        private String niu_name;
        private String niu_ico;
        private String sketch;
        private String style;
        /**
         * article_sum, course_sum and fans are strings, so parse them before comparing or adding.
         */
        private String article_sum;
        private String course_sum;
        private String fans;

        public String getNid() {
            return nid;
        }

        public String getNiu_name() {
            return niu_name;
        }

        public String getNiu_ico() {
            return niu_ico;
        }

        public String getSketch() {
            return sketch;
        }

        public String getStyle() {
            return style;
        }

        public String getArticle_sum() {
            return article_sum;
        }

        public String getCourse_sum() {
            return course_sum;
        }

        public String getFans() {
            return fans;
        }
    }
}
