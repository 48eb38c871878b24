/*
 * Parses a page of messages into data.list. Each ListBean has int ID and TYPE, plus title, content
 * and creation time as strings.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * A page of the user's messages; TYPE picks the page a message opens.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class MsgListBean extends BaseResult {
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
            private int ID;
            /**
             * An int, so a missing key reads as 0; a screen choosing a page by it gets whatever it
             * does for 0.
             */
            private int TYPE;
            private String TITLE;
            private String CONTENT;
            /**
             * Kept as the server's string and not parsed into a date.
             */
            private String CREATETIME;

            public int getID() {
                return ID;
            }

            public int getTYPE() {
                return TYPE;
            }

            public String getTITLE() {
                return TITLE;
            }

            public String getCONTENT() {
                return CONTENT;
            }

            public String getCREATETIME() {
                return CREATETIME;
            }
        }
    }
}
