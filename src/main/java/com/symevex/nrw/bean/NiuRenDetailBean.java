/*
 * Holds one detail reply: BaseResult plus a DataBean of thirteen String fields, each with a getter
 * and a setter, read through JsonResponseParser. Field declarations are mixed in with the methods,
 * which Java allows, so order in the class body has no effect on access. There is no sample reply,
 * so the JSON keys can't be checked against one, and fields that are never set stay null.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class NiuRenDetailBean extends BaseResult {
    /**
     * A single object, so a missing data key leaves getData returning null.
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
         * isfollw is kept with this spelling, and a reply key spelled differently would not fill
         * it.
         */
        private String isfollw;
        private String fans;

        public void setStyle(String style) {
            this.style = style;
        }

        public String getStyle() {
            return style;
        }

        /**
         * Declared after its accessors, which is valid because fields are visible across the whole
         * class body.
         */
        private String style;

        public void setIsfollw(String isfollw) {
            this.isfollw = isfollw;
        }

        public String getIsfollw() {
            return isfollw;
        }

        /**
         * The text fields, and counts such as course_num, point_num and investment_num, are all
         * Strings, so arithmetic needs Integer.parseInt, which throws on "" or null.
         */
        private String introduction;
        private String ability;
        private String reputation;
        private String course_num;
        private String point_num;
        private String investment_num;
        private String name;
        private String icon;
        private String announcement;
        /**
         * announcement and roomingid each have a setter and a getter, declared apart from the
         * other accessors.
         */
        private String roomingid;


        public void setAnnouncement(String announcement) {
            this.announcement = announcement;
        }

        public void setRoomingid(String roomingid) {
            this.roomingid = roomingid;
        }

        public String getAnnouncement() {
            return announcement;
        }

        public String getRoomingid() {
            return roomingid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getFans() {
            return fans;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }

        public String getIntroduction() {
            return introduction;

        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getAbility() {
            return ability;
        }

        public void setAbility(String ability) {
            this.ability = ability;
        }

        public String getReputation() {
            return reputation;
        }

        public void setReputation(String reputation) {
            this.reputation = reputation;
        }

        public String getCourse_num() {
            return course_num;
        }

        public void setCourse_num(String course_num) {
            this.course_num = course_num;
        }

        public String getPoint_num() {
            return point_num;
        }

        public void setPoint_num(String point_num) {
            this.point_num = point_num;
        }

        public String getInvestment_num() {
            return investment_num;
        }

        public void setInvestment_num(String investment_num) {
            this.investment_num = investment_num;
        }
    }
}
