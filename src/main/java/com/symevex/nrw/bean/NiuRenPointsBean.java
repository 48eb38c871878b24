/*
 * Reply of one expert's points list: data wraps Rows, each a point with its ID, type and typeid,
 * content, time, up/down counts and the user's own vote flags. The reply is read through the
 * JsonResponseParser named in the xUtils HttpResponse annotation. Rows is declared at the outer
 * level, not inside DataBean.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * A page of an expert's points; isup/isdown "true" when the user voted.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class NiuRenPointsBean extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Rows> rows;

        public List<Rows> getRows() {
            return rows;
        }
    }

    /**
     * There are no setters, so a vote cannot be recorded in a row in place.
     */
    public static class Rows {
        private String ID;
        private String type;
        private String typeid;
        private String content;
        private String time;
        /**
         * up and down are counts kept as text. isup and isdown are flags kept as text, so a check
         * compares against "true" rather than reading a boolean.
         */
        private String up;
        private String down;
        private String isup;
        private String isdown;

        public String getID() {
            return ID;
        }

        public String getType() {
            return type;
        }

        public String getTypeid() {
            return typeid;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getUp() {
            return up;
        }

        public String getDown() {
            return down;
        }

        public String getIsup() {
            return isup;
        }

        public String getIsdown() {
            return isdown;
        }
    }
}
