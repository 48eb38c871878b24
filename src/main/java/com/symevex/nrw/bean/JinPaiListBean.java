/*
 * Holds a video list reply: BaseResult plus an ExplainData that wraps an ArrayList of ExplainVideo
 * entries, each with six String fields reached through getters and setters. There is no sample
 * reply here, so key names can't be checked against one. Unset fields stay null, including the
 * video list.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.ArrayList;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class JinPaiListBean extends BaseResult {
    public void setData(ExplainData data) {
        this.data = data;
    }

    public ExplainData getData() {
        return data;
    }

    /**
     * Public as well as exposed by getData and setData, so code can assign it directly.
     */
    public ExplainData data;

    /**
     * ExplainData and ExplainVideo are non-static inner classes, so each instance needs an
     * enclosing JinPaiListBean, as in bean.new ExplainVideo().
     */
    public class ExplainData{
        /**
         * Package-private with a concrete ArrayList type, so setVideo takes only an ArrayList and
         * not any List.
         */
        ArrayList<ExplainVideo> video;
        public void setVideo(ArrayList<ExplainVideo> video) {
            this.video = video;
        }

        public ArrayList<ExplainVideo> getVideo() {
            return video;
        }
    }

    public class ExplainVideo{
        String ID;
        String title;
        String thumb_href;
        String summary;
        /**
         * online_num is a String, so numeric use needs Integer.parseInt, which throws on "" or
         * null.
         */
        String online_num;
        String redirectUrl;
        public void setTitle(String title) {
            this.title = title;
        }

        public void setThumb_href(String thumb_href) {
            this.thumb_href = thumb_href;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setOnline_num(String online_num) {
            this.online_num = online_num;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }
        public void setID(String ID) {
            this.ID = ID;
        }


        public String getID() {
            return ID;
        }

        public String getTitle() {
            return title;
        }
        public String getThumb_href() {
            return thumb_href;
        }

        public String getSummary() {
            return summary;
        }

        public String getOnline_num() {
            return online_num;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }


    }
}
