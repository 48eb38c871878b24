package com.umeng.socialize;

/**
 * Stand-in for the umeng share SDK: with DEBUG set, ShareAction logs every share.
 */
public class Config {
    public static boolean DEBUG = false;
}
