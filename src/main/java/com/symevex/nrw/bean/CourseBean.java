/*
 * Reads a page of courses into data, a plain list of DataBean rows with no setters.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * A page of courses.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CourseBean extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        /**
         * Every field, play_sum included, is a string, so counts must be parsed before arithmetic.
         */
        private String nid;
        private String c_name;
        private String play_sum;
        /**
         * A single string, not a list of pictures.
         */
        private String images;

        public String getId() {
            return id;
        }

        public String getNid() {
            return nid;
        }

        public String getC_name() {
            return c_name;
        }

        public String getPlay_sum() {
            return play_sum;
        }

        public String getImages() {
            return images;
        }
    }
}
