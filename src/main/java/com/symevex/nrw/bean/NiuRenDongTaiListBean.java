/*
 * Reply of the experts' update feed: data is a list of rows, each carrying the expert's nid, name
 * and icon with the update's content and time. The reply is read through the JsonResponseParser
 * named in the xUtils HttpResponse annotation.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * A page of experts' updates; content is HTML.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class NiuRenDongTaiListBean extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Rows carry no id field of their own, only nid.
         */
        private String nid;
        private String niu_name;
        private String niu_ico;
        private String content;
        /**
         * The time is text as received, so any formatting or sorting by time must parse it first.
         */
        private String createtime;

        public String getNid() {
            return nid;
        }

        public String getNiu_name() {
            return niu_name;
        }

        public String getNiu_ico() {
            return niu_ico;
        }

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
