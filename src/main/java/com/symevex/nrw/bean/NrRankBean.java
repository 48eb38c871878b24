/*
 * Reply of an expert ranking: data is a list of rows, each holding an expert's ID, name, avatar,
 * ability, ranking value and follow flag. The reply is read through the JsonResponseParser named
 * in the xUtils HttpResponse annotation.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * An expert ranking; value is the figure the ranking is by.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class NrRankBean extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String ID;
        private String name;
        private String avatar;
        private String ability;
        /**
         * The value is text, so sorting or comparing by it must parse it first; comparing the
         * strings directly would put "10" before "9".
         */
        private String value;
        /**
         * The field is spelled isfollw, and its getter keeps the same spelling, getIsfollw.
         */
        private String isfollw;

        public String getID() {
            return ID;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAbility() {
            return ability;
        }

        public String getValue() {
            return value;
        }

        public String getIsfollw() {
            return isfollw;
        }
    }
}
