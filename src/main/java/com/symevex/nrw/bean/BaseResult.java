package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * Common part of every server reply: code is the result code, 100 meaning OK.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class BaseResult {
    private int code;

    public int getCode() {
        return code;
    }
}
