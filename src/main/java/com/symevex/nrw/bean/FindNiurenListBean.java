/*
 * Holds a paged list reply: BaseResult plus a DataBean with a total count and a list of ListBean
 * entries, read through JsonResponseParser. Each ListBean holds upper-case fields named like the
 * keys in the sample. Unset fields keep the Java defaults: null for the list and the Strings, and
 * 0 for the ints.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class FindNiurenListBean extends BaseResult {

    /**
     * data : {"list":[{"ID":"24","NID":"24","NIUNICKNAME":"","NIUTITLE":"","ICON":"8","FANS":195,"POINTS":7}],"count":11}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * list : [{"ID":"24","NID":"24","NIUNICKNAME":"","NIUTITLE":"","ICON":"8","FANS":195,"POINTS":7}]
         * count : 11
         */

        private int count;
        /**
         * Stays null when no list was set, so check it before iterating.
         */
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * ID : 24
             * NID : 24
             * ICON : 8
             * FANS : 195
             * POINTS : 7
             */

            private int ID;
            private int NID;
            /**
             * The sample sends nickname and title as empty strings, so a display should handle ""
             * as well as null.
             */
            private String NIUNICKNAME;
            private String NIUTITLE;
            /**
             * ICON is the only String here besides the name fields, holding digit text such as "8"
             * in the sample.
             */
            private String ICON;
            private int FANS;
            private int POINTS;

            public String getICON() {
                return ICON;
            }

            public void setICON(String ICON) {
                this.ICON = ICON;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public int getNID() {
                return NID;
            }

            public void setNID(int NID) {
                this.NID = NID;
            }

            public String getNIUNICKNAME() {
                return NIUNICKNAME;
            }

            public void setNIUNICKNAME(String NIUNICKNAME) {
                this.NIUNICKNAME = NIUNICKNAME;
            }

            public String getNIUTITLE() {
                return NIUTITLE;
            }

            public void setNIUTITLE(String NIUTITLE) {
                this.NIUTITLE = NIUTITLE;
            }

            public int getFANS() {
                return FANS;
            }

            public void setFANS(int FANS) {
                this.FANS = FANS;
            }

            public int getPOINTS() {
                return POINTS;
            }

            public void setPOINTS(int POINTS) {
                this.POINTS = POINTS;
            }
        }
    }
}
