/*
 * Reply of the headline list: data wraps rows of ID, NEWSTYPE, title and creation time. The reply
 * is read through the JsonResponseParser named in the xUtils HttpResponse annotation.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * Headlines.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class TouTiaoHotListBean extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * ID and NEWSTYPE are ints, unlike the string ids elsewhere. A value that is not set
             * reads as 0, and passing the id on as text needs a conversion.
             */
            private int ID;
            private int NEWSTYPE;
            private String NEWSTITLE;
            /**
             * A row carries no body text.
             */
            private String CREATETIME;

            public int getID() {
                return ID;
            }

            public int getNEWSTYPE() {
                return NEWSTYPE;
            }

            public String getNEWSTITLE() {
                return NEWSTITLE;
            }

            public String getCREATETIME() {
                return CREATETIME;
            }
        }
    }
}
