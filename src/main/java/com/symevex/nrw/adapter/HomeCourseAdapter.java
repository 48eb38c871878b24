/*
 * Binds course beans into video-style rows: the course name fills both the title and content
 * views, and the row shows a play count and a cover image.
 */
package com.symevex.nrw.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.nrw.base.ListBaseAdapter;
import com.symevex.nrw.base.SuperViewHolder;
import com.symevex.nrw.bean.CourseBean;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HomeCourseAdapter extends ListBaseAdapter<CourseBean.DataBean> {
    /**
     * Cover images use FIT_XY and the memory cache, skip GIFs, and show ic_kc if loading fails.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setIgnoreGif(true)
            .setFailureDrawableId(R.mipmap.ic_kc)
            .build();
    protected Context context = null;
    public HomeCourseAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_collect_video;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final CourseBean.DataBean dataBean = mDataList.get(position);
        ImageView radio_img = holder.getView(R.id.radio_img);
        TextView tv_content = holder.getView(R.id.tv_content);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_num = holder.getView(R.id.tv_num);

        tv_title.setText(dataBean.getC_name());
        tv_content.setText(dataBean.getC_name());
        // The count gets the 人学习 suffix, e.g. 35 becomes "35人学习".
        tv_num.setText(dataBean.getPlay_sum()+"人学习");
        x.image().bind(radio_img, dataBean.getImages(), imageOptions);

    }
}
