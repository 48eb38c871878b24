package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * Reply of follow, unfollow and collect calls; only the code matters (108 followed, 107 not collected).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AddfansBean extends BaseResult {

}
