/*
 * Reply of the experts-tab category call, split into a top list and a video list. Both lists share
 * the VideoData row type, and each row is a categoryid with its name.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * Categories of the experts tab: top gives the page category, video the video categories.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class NiuRenCategoryBean extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Both lists use one row type, so code that handles a category does not need to know which
         * list it came from.
         */
        private List<VideoData> top;
        private List<VideoData> video;

        public List<VideoData> getTop() {
            return top;
        }

        public List<VideoData> getVideo() {
            return video;
        }
    }

    /**
     * Because it is Serializable, a row can be put into an Intent or Bundle extra; its two String
     * fields serialize as well.
     */
    public static class VideoData implements Serializable {
        private String categoryid;
        private String category;

        public String getCategoryid() {
            return categoryid;
        }

        public String getCategory() {
            return category;
        }
    }
}
