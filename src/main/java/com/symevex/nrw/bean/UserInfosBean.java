package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * Member type of a phone number: data.type "1" is a member.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class UserInfosBean extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String type;

        public String getType() {
            return type;
        }
    }
}
