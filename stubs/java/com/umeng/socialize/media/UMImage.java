package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the umeng share SDK: a share image, from a drawable resource or a URL.
 */
public class UMImage {
    private final Object source;

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, String url) {
        source = url;
    }

    @Override
    public String toString() {
        return String.valueOf(source);
    }
}
