package com.symevex.nrw.view;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import org.xutils.x;

/**
 * Loads each banner picture (an image URL) into its view with the xutils image loader.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        x.image().bind(imageView, String.valueOf(path));
    }
}
