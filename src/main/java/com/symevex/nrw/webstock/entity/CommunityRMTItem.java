package com.symevex.nrw.webstock.entity;

import java.util.List;

/** A page of forum posts of a stock. */
public class CommunityRMTItem {
    private List<RMTItem> item;

    public List<RMTItem> getItem() {
        return item;
    }

    /** One post: ids, author, subject, time (unix seconds), views and replies. */
    public static class RMTItem {
        private String tid, fid, author, subject, dateline, views, replies;

        public String getTid() {
            return tid;
        }

        public String getFid() {
            return fid;
        }

        public String getAuthor() {
            return author;
        }

        public String getSubject() {
            return subject;
        }

        public String getDateline() {
            return dateline;
        }

        public String getViews() {
            return views;
        }

        public String getReplies() {
            return replies;
        }
    }
}
