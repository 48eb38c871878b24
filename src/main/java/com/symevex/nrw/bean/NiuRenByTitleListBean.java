/*
 * Reply of the by-title expert query: data wraps a list of ListBean rows, each with an ID,
 * nickname, title and icon, read through the JsonResponseParser named in the xUtils HttpResponse
 * annotation. All fields are read-only here.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * Experts holding one title.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class NiuRenByTitleListBean extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Either level can be null when absent, so reading getData().getList() needs two null
         * checks.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * The upper-case names are used as they stand, and the getters keep the same casing.
             */
            private String ID;
            private String NIUNICKNAME;
            private String NIUTITLE;
            private String ICON;

            public String getID() {
                return ID;
            }

            public String getNIUNICKNAME() {
                return NIUNICKNAME;
            }

            public String getNIUTITLE() {
                return NIUTITLE;
            }

            public String getICON() {
                return ICON;
            }
        }
    }
}
