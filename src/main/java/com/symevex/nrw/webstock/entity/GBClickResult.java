package com.symevex.nrw.webstock.entity;

import com.symevex.nrw.app.MyApplication;
import com.symevex.nrw.view.SharePreferenceUtils;

/** The forum post to open (fid, tid) and the forum user: the signed-in session's userid, name and password ("0" when signed out). */
public class GBClickResult {
    private String tid;
    private String fid;

    private static String session(String key, String signedOut) {
        String value = SharePreferenceUtils.getString(MyApplication.getInstance(), key, "");
        return value.isEmpty() ? signedOut : value;
    }

    public String getUid() {
        return session("userid", "0");
    }

    public String getUsername() {
        return session("name", "");
    }

    public String getUserpass() {
        return session("password", "");
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }
}
