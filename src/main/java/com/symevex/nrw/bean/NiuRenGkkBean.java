/*
 * Reply of one expert's video page: data wraps rows, each a title, summary, viewer count, time and
 * thumbnail address. The reply is read through the JsonResponseParser named in the xUtils
 * HttpResponse annotation, and nothing is set after parsing.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * A page of an expert's videos.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class NiuRenGkkBean extends BaseResult {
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
            private String title;
            private String summary;
            /**
             * The count is text, so it can be shown as it is but must be parsed before any numeric
             * use.
             */
            private String online_num;
            private String time;
            /**
             * Rows hold only these five strings and have no id or playback field.
             */
            private String thumb_href;

            public String getTitle() {
                return title;
            }

            public String getSummary() {
                return summary;
            }

            public String getOnline_num() {
                return online_num;
            }

            public String getTime() {
                return time;
            }

            public String getThumb_href() {
                return thumb_href;
            }
        }
    }
}
