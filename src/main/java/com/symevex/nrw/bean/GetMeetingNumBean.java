package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * Number of lives on each day asked for, in the same order.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class GetMeetingNumBean extends BaseResult {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
