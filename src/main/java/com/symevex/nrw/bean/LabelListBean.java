/*
 * Reads every label as an id and display-name pair into data, a flat list with no paging fields.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * All article labels.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class LabelListBean extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        /**
         * label_name is the text to show; id identifies the label.
         */
        private String label_name;

        public String getId() {
            return id;
        }

        public String getLabel_name() {
            return label_name;
        }
    }
}
