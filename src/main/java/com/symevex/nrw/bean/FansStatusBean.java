package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * Reply of the follow-status call: code 108 means the user follows the expert.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class FansStatusBean extends BaseResult {

}
