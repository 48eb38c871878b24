package com.symevex.appupdate.dao;

import com.symevex.base.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * Reply of the update check: the newest versionCode on the server (code), its version name, the
 * release notes (content) and the server path of the package (url, joined to the server address).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AppinfoDao {
    private int code;
    private String name;
    private String content;
    private String url;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
