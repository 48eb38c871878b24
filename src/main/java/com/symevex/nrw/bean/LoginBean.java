package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * Reply of password and third-party login: the session (token, userid) and the names to show.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class LoginBean extends BaseResult {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String userid;
        public String username;
        public String nickname;

        public String getToken() {
            return token;
        }

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
