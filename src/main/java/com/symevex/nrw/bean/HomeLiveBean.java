/*
 * Holds the home page's lives as data, a list of Data rows whose fields all stay strings. The row
 * matches LivingListBean's RowsBean but adds name. The list sits directly in data rather than
 * under rows.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * Lives of the home page.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class HomeLiveBean extends BaseResult {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * No field has a setter, so rows are read-only once parsed.
     */
    public static class Data {
        private String ID;
        private String nid;
        /**
         * A string, so compare it with equals as text, not as a number.
         */
        private String status;
        private String title;
        private String name;
        private String summary;
        /**
         * online_num and thumb_href are also strings, kept exactly as sent.
         */
        private String online_num;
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

        public String getName() {
            return name;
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
