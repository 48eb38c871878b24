/*
 * Holds a page of recorded lives as data, a list of DataBean rows. Each row has a name,
 * description, end time, picture and playback link, all strings with no setters.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * A page of recorded lives; images is a host/path without the scheme.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class LookBackBean extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String meet_name;
        private String meet_content;
        private String endtime;
        private String images;
        private String playback_link;

        public String getMeet_name() {
            return meet_name;
        }

        public String getMeet_content() {
            return meet_content;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getImages() {
            return images;
        }

        public String getPlayback_link() {
            return playback_link;
        }
    }
}
