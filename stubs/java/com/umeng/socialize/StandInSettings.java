package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Not part of the umeng share SDK: settings of its stand-in. PROFILES holds the account each
 * platform answers sign-in with (the keys UMShareAPI returns); a platform without an entry answers
 * with an error.
 */
public class StandInSettings {
    public static final Map<SHARE_MEDIA, Map<String, String>> PROFILES = new EnumMap<>(SHARE_MEDIA.class);

    static {
        PROFILES.put(SHARE_MEDIA.WEIXIN, profile("weixin_uid_10001", "微信用户", "男"));
        PROFILES.put(SHARE_MEDIA.QQ, profile("qq_uid_10001", "QQ用户", "女"));
        PROFILES.put(SHARE_MEDIA.SINA, profile("sina_uid_10001", "微博用户", "男"));
    }

    private static Map<String, String> profile(String uid, String name, String gender) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("name", name);
        map.put("gender", gender);
        map.put("iconurl", "");
        return map;
    }
}
