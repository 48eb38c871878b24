/*
 * Reply of the live-room call: data wraps rows of a creation time and a text line. The reply is
 * read through the JsonResponseParser named in the xUtils HttpResponse annotation.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * Latest lines of the live room.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class XnliveListBean extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String CREATETIME;
            /**
             * The upper-case names are kept as received, and the getters keep them too. A row has
             * no id to tell it apart from others.
             */
            private String XIAONIUTEXT;

            public String getCREATETIME() {
                return CREATETIME;
            }

            public String getXIAONIUTEXT() {
                return XIAONIUTEXT;
            }
        }
    }
}
