package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * Reply of the token calls: data is the token.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class TokenBean extends BaseResult {
    private String data;

    public String getData() {
        return data;
    }
}
