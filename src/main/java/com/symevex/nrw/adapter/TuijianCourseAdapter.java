/*
 * Binds course entries into item_course rows through the shared list base adapter, with the name
 * as the title, the play count as "learners" text and the cover image loaded by xUtils.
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

public class TuijianCourseAdapter extends ListBaseAdapter<CourseBean.DataBean>{
    /**
     * A failed cover load shows the course icon, and images are stretched to fill the view.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)    //设置占位图，
            .setImageScaleType(ImageView.ScaleType.FIT_XY)      //比压缩，全部显示出来
            .setUseMemCache(true)           //使用内存缓存
            .setIgnoreGif(true)            //忽略gif动画
            .setFailureDrawableId(R.mipmap.ic_kc) //加载失败显示
            .build();

    public TuijianCourseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_course;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final CourseBean.DataBean dataBean = (CourseBean.DataBean) getDataList().get(position);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView living_item_read = holder.getView(R.id.living_item_read);
        ImageView iv_photo = holder.getView(R.id.iv_photo);

        tv_title.setText(dataBean.getC_name());//标题

        // Concatenation turns the play count into text followed by the "people studying" suffix.
        living_item_read.setText(dataBean.getPlay_sum() + "人学习");
        // The image URL is passed as given, with no scheme added, unlike the replay list.
        x.image().bind(iv_photo, dataBean.getImages(), imageOptions);//引用Photo并设置photoOptions
    }
}
