/*
 * Holds a reply whose data is a plain String message, as in the follow samples, where the text
 * differs between the two cases.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class NiuRenCommonBean extends BaseResult {
    /*        关注牛人｛"code":"1","success":"ok","data":"user has follow nid"｝
    未关注牛人｛"code":"1","success":"ok","data":"user follow nid "｝
    */
    String data;

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
