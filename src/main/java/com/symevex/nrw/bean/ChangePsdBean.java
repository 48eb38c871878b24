package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * Reply of the password and code-check calls: data is a message or, for checkYzm, the reset ticket.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ChangePsdBean extends BaseResult {
    private String data;

    public String getData() {
        return data;
    }
}
