/*
 * This reply nests its rows one level down as data.rows, unlike the beans that put the list
 * straight in data, so a caller reads getData().getRows(). Each row holds the id, title, text,
 * time and hit count as strings, with no setters.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * A page of hot commentaries.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CaoPanListBean extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            /**
             * Upper-case ID while the other keys are lower-case; the getter keeps that spelling.
             */
            private String ID;
            private String title;
            private String content;
            private String time;
            private String hit;

            public String getID() {
                return ID;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getTime() {
                return time;
            }

            public String getHit() {
                return hit;
            }
        }
    }
}
