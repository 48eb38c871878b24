package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * Reply of the session check: code 209 means the account signed in on another device at data.lastlogintime.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class IsLoginResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String lastlogintime;

        public String getLastlogintime() {
            return lastlogintime;
        }
    }
}
