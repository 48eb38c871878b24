package com.symevex.nrw.http;

/**
 * The app's http layer: every call to the app's server.
 */
public class NrwHttpNetWork {
    /** The one server setting: the app's API, quote, news, forum and update servers all live here. */
    public static final String SERVER = "http://127.0.0.1:18686";
}
