/*
 * Reply of the user-info call: data wraps a nickname, an icon and two lists of the same
 * AuthorizeinfolistBean type, each row holding a strategyid and an endtime. The reply is read
 * through the JsonResponseParser named in the xUtils HttpResponse annotation, and nothing is set
 * afterwards.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * The signed-in user's profile and the strategy products they hold (authorizeinfolist, authorizeinfolistv2).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class UserInfoBean extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String icon;
        private List<AuthorizeinfolistBean> authorizeinfolist;
        /**
         * This list uses the same row type as authorizeinfolist. Either list can be null on its
         * own, so check each one separately.
         */
        private List<AuthorizeinfolistBean> authorizeinfolistv2;

        public String getNickname() {
            return nickname;
        }

        public String getIcon() {
            return icon;
        }

        public List<AuthorizeinfolistBean> getAuthorizeinfolist() {
            return authorizeinfolist;
        }

        public List<AuthorizeinfolistBean> getAuthorizeinfolistv2() {
            return authorizeinfolistv2;
        }

        public static class AuthorizeinfolistBean {
            /**
             * strategyid is an int, so a value that is not set reads as 0. endtime stays text and
             * must be parsed to tell whether it has passed.
             */
            private int strategyid;
            private String endtime;

            public int getStrategyid() {
                return strategyid;
            }

            public String getEndtime() {
                return endtime;
            }
        }
    }
}
