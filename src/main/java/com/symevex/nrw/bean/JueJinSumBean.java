/*
 * Wraps a single count in data.num, kept as a string; getData is null if the parser leaves data
 * unset.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * Number of users following the recommended experts.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class JueJinSumBean extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A string, so parse it before doing arithmetic with it.
         */
        private String num;

        public String getNum() {
            return num;
        }
    }
}
