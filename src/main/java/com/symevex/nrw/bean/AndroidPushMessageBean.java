/*
 * Reads a push-message reply into data.list of ListBean entries, each with a text and an int kind.
 * Nothing here chooses among the entries.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * Newest push message of one kind for a user; PUSHTYPE picks the page it opens.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AndroidPushMessageBean extends BaseResult {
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
            private String CONTENT;
            /**
             * An int, so it reads as 0 when the parser leaves it unset.
             */
            private int PUSHTYPE;

            public String getCONTENT() {
                return CONTENT;
            }

            public int getPUSHTYPE() {
                return PUSHTYPE;
            }
        }
    }
}
