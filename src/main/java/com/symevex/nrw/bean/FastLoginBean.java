/*
 * Parses the SMS-login reply into one DataBean holding the session token, user id and two names,
 * all strings with no setters.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * Reply of SMS-code login.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class FastLoginBean extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Same shape as LoginBean's data, but here all four fields are private and read only
         * through getters.
         */
        private String token;
        private String userid;
        private String username;
        private String nickname;

        public String getToken() {
            return token;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
