/*
 * Maps the collected-articles reply into data. Each DataBean pairs read-only server fields with a
 * select flag, the only field with a setter. A screen can therefore mark rows in place and keep
 * its adapter's list.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * The user's collected articles; select is the screen's own edit state.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class MycollectArticleBean extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The only id on a row; there is no separate article id.
         */
        private String collect_id;
        private String title;
        private String content;
        private String niu_name;
        private String createtime;
        /**
         * Defaults to false when the reply has no select key, so rows start unselected.
         */
        private boolean select;

        public String getCollect_id() {
            return collect_id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getNiu_name() {
            return niu_name;
        }

        public String getCreatetime() {
            return createtime;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
