/*
 * Reply of the strategy-push call: data wraps a list of rows, each holding one text field. The
 * reply is read through the JsonResponseParser named in the xUtils HttpResponse annotation.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * Newest strategy push of one kind.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class PushMessageBean extends BaseResult {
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
            /**
             * The field is spelled countent and its getter is getCountent; use those names as they
             * stand.
             */
            private String countent;

            public String getCountent() {
                return countent;
            }
        }
    }
}
