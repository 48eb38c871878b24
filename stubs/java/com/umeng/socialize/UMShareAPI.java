package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the umeng share SDK: sign-in through a platform. The listener gets onStart at once
 * and, on the main looper, onComplete with the platform's account from StandInSettings.PROFILES,
 * or onError when the platform has no account or no app keys in PlatformConfig. No platform
 * activity is started, so onActivityResult has nothing to finish.
 */
public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> profile = StandInSettings.PROFILES.get(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (profile != null && PlatformConfig.appIds.containsKey(platform)) {
                listener.onComplete(platform, action, new HashMap<>(profile));
            } else {
                listener.onError(platform, action, new IllegalStateException("no account for " + platform));
            }
        });
    }
}
