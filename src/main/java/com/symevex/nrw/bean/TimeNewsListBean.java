/*
 * Reply of the latest-note call: data wraps one note's title, content and creation time under
 * upper-case names. The reply is read through the JsonResponseParser named in the xUtils
 * HttpResponse annotation.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * The latest morning, noon or evening note.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class TimeNewsListBean extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * TouTiaoDetailBean.DataBean has the same three fields, but the two are separate classes.
         */
        private String NEWSTITLE;
        private String NEWSCONTENT;
        private String CREATETIME;

        public String getNEWSTITLE() {
            return NEWSTITLE;
        }

        public String getNEWSCONTENT() {
            return NEWSCONTENT;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }
    }
}
