/*
 * Reply of the recommended page: data groups a list of recommended experts, a list of lives that
 * each nest a User, and an Ad that holds a top and a bottom AdBean. All nested types are static
 * and read-only and are read through the JsonResponseParser named in the xUtils HttpResponse
 * annotation. Nothing is set after parsing, and any level may be null when the reply leaves it
 * out.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * Recommended experts, lives and the two ads of the old recommended page.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class NrRecommendBean extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * getNrRecommend, getLive and getAd each return the part of the same name as it is held.
         */
        private List<NrRecommend> nrRecommend;
        private List<Live> live;
        /**
         * The ad is one object, not a list. Its top and bottom slots are separate AdBean fields,
         * so a reply with only one ad leaves the other null.
         */
        private Ad ad;

        public List<NrRecommend> getNrRecommend() {
            return nrRecommend;
        }

        public List<Live> getLive() {
            return live;
        }

        public Ad getAd() {
            return ad;
        }
    }

    /**
     * This has the same shape as User except that it holds title in place of fans. The two types
     * are distinct and cannot be used in place of each other.
     */
    public static class NrRecommend {
        private String ID;
        private String name;
        private String title;
        private String avatar;
        private String isfollw;

        public String getID() {
            return ID;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIsfollw() {
            return isfollw;
        }
    }

    /**
     * Both ID and nid are kept. status and online_num are text, so checking a status or counting
     * viewers needs a string match or parsing.
     */
    public static class Live {
        private String ID;
        private String nid;
        private String status;
        private String title;
        private String summary;
        private String online_num;
        private String thumb_href;
        /**
         * The host record is nested, so a live row carries its host's name, avatar, fans and
         * follow flag.
         */
        private User user;

        public String getID() {
            return ID;
        }

        public String getNid() {
            return nid;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getOnline_num() {
            return online_num;
        }

        public String getThumb_href() {
            return thumb_href;
        }

        public User getUser() {
            return user;
        }
    }

    /**
     * It wraps two fixed slots rather than a list, so code reads getTop() and getBottom()
     * directly.
     */
    public static class Ad {
        private AdBean top;
        private AdBean bottom;

        public AdBean getTop() {
            return top;
        }

        public AdBean getBottom() {
            return bottom;
        }
    }

    public static class AdBean {
        private String title;
        private String thumb_href;
        /**
         * The address is kept as plain text, and nothing here checks that it is well formed.
         */
        private String redirectUrl;

        public String getTitle() {
            return title;
        }

        public String getThumb_href() {
            return thumb_href;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }
    }

    /**
     * ShenDuListBean declares a User class with the same fields. The two are separate classes, so
     * one cannot be passed where the other is expected.
     */
    public static class User {
        private String ID;
        private String name;
        private String avatar;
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
