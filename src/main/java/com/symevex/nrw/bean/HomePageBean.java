/*
 * Parses the home page reply into one DataBean holding two lists. icons holds a title and redirect
 * address per entry, and banner adds a thumbnail address. The number of entries in each is
 * whatever the reply holds; either list stays null if absent.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * Home page: four icon buttons and the banner.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class HomePageBean extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<IconsBean> icons;
        private List<BannerBean> banner;

        public List<IconsBean> getIcons() {
            return icons;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        /**
         * Shares title and redirectUrl with BannerBean but has no picture field.
         */
        public static class IconsBean {
            private String title;
            private String redirectUrl;

            public String getTitle() {
                return title;
            }

            public String getRedirectUrl() {
                return redirectUrl;
            }
        }

        public static class BannerBean {
            private String title;
            /**
             * A banner slide's picture address, the only field BannerBean has that IconsBean
             * lacks.
             */
            private String thumb_href;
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
    }
}
