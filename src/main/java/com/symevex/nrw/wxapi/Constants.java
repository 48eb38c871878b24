/*
 * Static WeChat payment settings: the app ID, merchant number, the two keys and the payment
 * display name are compile-time constants. TRADE_NO is the only mutable value.
 */
package com.symevex.nrw.wxapi;

/**
 * 微信支付应用ID和相应信息
 **/

public class Constants {

    /**
     * 微信开放平台和商户约定的密钥 商户号对应的密钥
     * 注意：不能设置为null
     */
    public static final String API_KEY = "YOUR_API_KEY";
    public static final String API_PLAY_NAMW = "牛人好股支付";
    /**
     * 微信公众平台商户模块和商户约定的密钥
     */
    public static final String API_SIGN = "YOUR_API_SIGN";

    /**
     * 微信开放平台审核通过的应用APPID
     */
    public static final String APP_ID = "YOUR_APP_ID";

    /**
     * 微信支付分配的商户号
     */
    public static final String MCH_ID = "YOUR_MCH_ID";
    /**
     * 订单号
     */
    public static String TRADE_NO = "";


}
