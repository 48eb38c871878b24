/*
 * Reply of one stock's news page: data wraps rows, each with a news id, category id, title and
 * time. The reply is read through the JsonResponseParser named in the xUtils HttpResponse
 * annotation.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * A page of one stock's news.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class StockNewsBean extends BaseResult {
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
             * Rows hold no body text. StockNewsDetailBean has the same newsTitle and time fields,
             * plus source and content.
             */
            private String newsId;
            private String categoryid;
            private String newsTitle;
            /**
             * The time is text, so ordering rows by it needs parsing.
             */
            private String time;

            public String getNewsId() {
                return newsId;
            }

            public String getCategoryid() {
                return categoryid;
            }

            public String getNewsTitle() {
                return newsTitle;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
