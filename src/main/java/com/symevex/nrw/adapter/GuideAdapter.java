/*
 * Supplies a ViewPager with prebuilt ImageViews. getCount reads the list live, instantiateItem
 * attaches the view at a position and returns it as the page key, and destroyItem detaches that
 * same view.
 */
package com.symevex.nrw.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Pager adapter of the first-run guide: one page per picture.
 */
public class GuideAdapter extends PagerAdapter {
    Context context;
    ArrayList<ImageView> imageList;

    public GuideAdapter(Context context, ArrayList<ImageView> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's key is the view itself, so comparing identities is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(imageList.get(position));
        return imageList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view, rather than discarding it, lets instantiateItem attach the same
        // object again when the pager returns to that page.
        container.removeView((View) object);
    }
}
