package com.umeng.socialize.bean;

/**
 * Stand-in for the umeng share SDK: the share and sign-in platforms the app uses.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ
}
