/*
 * Reply of a topic's experts: data is a list of Topic rows, each with an expert's ID, name,
 * avatar, fans, up count, topic and follow flag. The reply is read through the JsonResponseParser
 * named in the xUtils HttpResponse annotation.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * Experts of a topic.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class TopicBean extends BaseResult {
    private List<Topic> data;

    public List<Topic> getData() {
        return data;
    }

    public static class Topic {
        private String ID;
        private String name;
        private String avatar;
        /**
         * fans and up are counts kept as text, so any numeric use needs parsing.
         */
        private String fans;
        private String up;
        private String topic;
        /**
         * The field is spelled isfollw, as in NrRankBean and NrRecommendBean.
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

        public String getFans() {
            return fans;
        }

        public String getUp() {
            return up;
        }

        public String getTopic() {
            return topic;
        }

        public String getIsfollw() {
            return isfollw;
        }
    }
}
