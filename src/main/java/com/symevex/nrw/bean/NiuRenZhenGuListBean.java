/*
 * Reply of the experts' stock-call list: data wraps rows of a stock code and an operator, read
 * through the JsonResponseParser named in the xUtils HttpResponse annotation.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * Experts' stock calls.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class NiuRenZhenGuListBean extends BaseResult {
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
             * Both values are kept as text under upper-case names. Because a code is never turned
             * into a number, any leading zeros stay as received.
             */
            private String STOCKCODE;
            private String OPERATOR;

            public String getSTOCKCODE() {
                return STOCKCODE;
            }

            public String getOPERATOR() {
                return OPERATOR;
            }
        }
    }
}
