/*
 * Parses one page of a category's videos, with the rows under data.rows, so callers go through
 * getData().getRows(). Each RowsBean holds the same fields as HomeLiveBean.Data except name. All
 * are strings, with no setters.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * A page of videos of one category.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class LivingListBean extends BaseResult {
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
             * ID keeps its upper-case spelling in the getter, beside the lower-case nid.
             */
            private String ID;
            private String nid;
            /**
             * A string, so compare it with equals; == would test object identity.
             */
            private String status;
            private String title;
            private String summary;
            private String online_num;
            /**
             * thumb_href is the thumbnail address, used as sent.
             */
            private String thumb_href;

            public String getID() {
                return ID;
            }

            public String getNid() {
                return nid;
            }

            public String getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }

            public String getSummary() {
                return summary;
            }

            public String getOnline_num() {
                return online_num;
            }

            public String getThumb_href() {
                return thumb_href;
            }
        }
    }
}
