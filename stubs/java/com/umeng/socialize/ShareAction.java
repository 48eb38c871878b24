package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for the umeng share SDK: share() reports onStart at once and, on the main looper,
 * onResult, or onError when the platform has no app keys in PlatformConfig. open() first lets the
 * user pick the platform from a list.
 */
public class ShareAction {
    private static final String[] LABELS = {"微信", "微信朋友圈", "新浪微博", "QQ"};
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private String mText;
    private UMWeb mWeb;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void open() {
        new AlertDialog.Builder(mActivity).setItems(LABELS, (dialog, which) -> {
            mPlatform = SHARE_MEDIA.values()[which];
            share();
        }).show();
    }

    public void share() {
        final SHARE_MEDIA platform = mPlatform;
        final UMShareListener listener = mListener;
        if (Config.DEBUG) {
            Log.d("UMShare", platform + ": " + mText + " " + mWeb);
        }
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (PlatformConfig.appIds.containsKey(platform)) {
                listener.onResult(platform);
            } else {
                listener.onError(platform, new IllegalStateException("no app key for " + platform));
            }
        });
    }
}
