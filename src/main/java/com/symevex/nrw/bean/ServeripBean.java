/*
 * Reply of the server-address call: data wraps a single ip string, read through the
 * JsonResponseParser named in the xUtils HttpResponse annotation.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * Address of the live-page server.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ServeripBean extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The address is plain text, and nothing here checks its form.
         */
        private String ip;

        public String getIp() {
            return ip;
        }
    }
}
