/*
 * Reply of the commentary feed: data wraps the shendujp list of JiePanBean rows. Each row is a
 * commentary with its ID, content, time, up/down counts, the user's vote flags and a nested User
 * for its author. The reply is read through the JsonResponseParser named in the xUtils
 * HttpResponse annotation, and no field is set afterwards.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * A page of market commentaries with their authors; isup/isdown "true" when the user voted.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ShenDuListBean extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * This is the only field of data. getShendujp returns it as held, which is null when the
         * reply omits it.
         */
        private List<JiePanBean> shendujp;

        public List<JiePanBean> getShendujp() {
            return shendujp;
        }
    }

    public static class JiePanBean {
        private String ID;
        private String content;
        private String time;
        /**
         * The counts are text with no setter. To show a vote at once, a caller must parse "12",
         * add one and show "13" outside this object.
         */
        private String up;
        private String down;
        /**
         * The flags are strings compared against "true". Any other value, including null, fails
         * that comparison and reads as not voted.
         */
        private String isup;
        private String isdown;
        private User user;

        public String getID() {
            return ID;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getUp() {
            return up;
        }

        public String getDown() {
            return down;
        }

        public String getIsup() {
            return isup;
        }

        public String getIsdown() {
            return isdown;
        }

        public User getUser() {
            return user;
        }
    }

    /**
     * This has the same fields as NrRecommendBean.User but is a separate class, so code written
     * for one does not accept the other.
     */
    public static class User {
        private String ID;
        private String name;
        private String avatar;
        /**
         * fans is a count kept as text.
         */
        private String fans;
        private String isfollw;

        public String getID() {
            return ID;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getFans() {
            return fans;
        }

        public String getIsfollw() {
            return isfollw;
        }
    }
}
