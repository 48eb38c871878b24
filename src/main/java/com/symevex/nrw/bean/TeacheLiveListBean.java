/*
 * Reply of one teacher's live list: data is a list of rows, each a live with its id, name,
 * content, teacher, type, play status, start and end times, pay flag, link and the user's booking
 * state. The reply is read through the JsonResponseParser named in the xUtils HttpResponse
 * annotation, and only meet_status can change afterwards.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * A page of one teacher's lives; meet_status 1 means the user booked it.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class TeacheLiveListBean extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String meet_name;
        private String meet_content;
        private String teacher;
        private String meet_type;
        /**
         * The status is text, so a status check is a string comparison.
         */
        private String play_status;
        /**
         * Both times are text, so deciding whether a live has started or ended needs parsing
         * starttime and endtime.
         */
        private String starttime;
        private String endtime;
        private String meet_pay;
        private String meet_link;
        /**
         * This is an int, unlike the other fields, so when it is not set it reads as 0, which is
         * not the booked value 1.
         */
        private int meet_status;

        public String getId() {
            return id;
        }

        public String getMeet_name() {
            return meet_name;
        }

        public String getMeet_content() {
            return meet_content;
        }

        public String getTeacher() {
            return teacher;
        }

        public String getMeet_type() {
            return meet_type;
        }

        public String getPlay_status() {
            return play_status;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getMeet_pay() {
            return meet_pay;
        }

        public String getMeet_link() {
            return meet_link;
        }

        public int getMeet_status() {
            return meet_status;
        }

        /**
         * This is the only setter in the class. A booking made in the app can be shown by setting
         * 1 on the row in place.
         */
        public void setMeet_status(int meet_status) {
            this.meet_status = meet_status;
        }
    }
}
