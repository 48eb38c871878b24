/*
 * Maps the collected-courses reply into data. Each DataBean keeps its course fields read-only plus
 * a select flag with a setter, so a screen can mark rows in place and keep its adapter's list.
 * Each row carries three string ids: id, nid and collect_id.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * The user's collected courses; select is the screen's own edit state.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class MycollectCourseBean extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String nid;
        /**
         * Held apart from id and nid; the three values need not be equal.
         */
        private String collect_id;
        private String c_name;
        private String content;
        private String play_sum;
        private String images;
        /**
         * Defaults to false when the reply has no select key, so rows start unselected.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public String getNid() {
            return nid;
        }

        public String getCollect_id() {
            return collect_id;
        }

        public String getC_name() {
            return c_name;
        }

        public String getContent() {
            return content;
        }

        public String getPlay_sum() {
            return play_sum;
        }

        public String getImages() {
            return images;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
