package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * Reply of an up or down vote: code 100 means counted.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CommonUpBean extends BaseResult {

}
