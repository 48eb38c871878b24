/*
 * Maps a page of articles into data, a list of DataBean rows whose counts and dates all stay
 * strings. Only zan is an int and the only field with a setter. A screen can flip the like mark on
 * a row in place after the user likes or unlikes it, without fetching the page again.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * A page of one expert's articles; zan 1 means the user liked it, a_label and stokecode are "false" when empty.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ArticleBean extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String content;
        private String createtime;
        private String niu_name;
        private String niu_photo;
        /**
         * Click and like counts are strings, so a screen adding to them must parse them first.
         */
        private String clicknum;
        private String zannum;
        private String a_label;
        private String stokecode;
        /**
         * Defaults to 0 when unset, which reads as not liked.
         */
        private int zan;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getNiu_name() {
            return niu_name;
        }

        public String getNiu_photo() {
            return niu_photo;
        }

        public String getClicknum() {
            return clicknum;
        }

        public String getZannum() {
            return zannum;
        }

        public String getA_label() {
            return a_label;
        }

        public String getStokecode() {
            return stokecode;
        }

        public int getZan() {
            return zan;
        }

        public void setZan(int zan) {
            this.zan = zan;
        }
    }
}
