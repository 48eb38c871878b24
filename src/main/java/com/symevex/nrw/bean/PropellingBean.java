/*
 * Reply of the system-notice call: data is a list whose rows each hold one content string. The
 * reply is read through the JsonResponseParser named in the xUtils HttpResponse annotation.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * Newest system notice.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class PropellingBean extends BaseResult {
    /**
     * Although the notice is single, data is a list, and reading index 0 of an empty list throws.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
