/*
 * Fills the recommended-video list rows with each entry's title, summary, online count and
 * thumbnail. A new row's layout is inflated once, and xUtils injects the ViewHolder's annotated
 * fields. The holder is kept as the view's tag, so recycled views skip both inflation and
 * injection. Thumbnails load through xUtils with one shared set of image options.
 */
package com.symevex.nrw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.nrw.R;
import com.symevex.nrw.bean.LivingListBean;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TuiJianVideoAdapter<T extends LivingListBean.DataBean.RowsBean> extends MyBaseAdapter<T> {
    /**
     * One set of options is shared by every row, and a failed load falls back to the default video
     * icon.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)    //设置占位图，
            .setImageScaleType(ImageView.ScaleType.FIT_XY)      //比压缩，全部显示出来
            .setUseMemCache(true)           //使用内存缓存
            .setIgnoreGif(true)            //忽略gif动画
            .setFailureDrawableId(R.mipmap.video_default_icon) //加载失败显示
            .build();

    public TuiJianVideoAdapter(Context context) {
        this.context = context;
        // The list starts empty, so getView can look up positions without a null check on the
        // list.
        data = new ArrayList<T>();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final LivingListBean.DataBean.RowsBean rowsBean = (LivingListBean.DataBean.RowsBean) data.get(position);
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_tuijian_video, null);

            // The holder is tagged on the view so the recycled branch below can get it back
            // without injecting again.
            convertView.setTag(holder);

            x.view().inject(holder, convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An exception while binding is only printed, and any field not yet set keeps what the
        // recycled view showed before.
        try {
            holder.item_tj_video_title.setText(rowsBean.getTitle());//标题
            // The title view carries the row's ID as its tag, so code holding only the view can
            // tell which entry it shows.
            holder.item_tj_video_title.setTag(rowsBean.getID());
            holder.item_tj_video_content.setText(rowsBean.getSummary());//摘要
            // The leading space separates the count from whatever sits beside it, and
            // concatenation turns the count into text.
            holder.item_tj_video_people.setText(" " + rowsBean.getOnline_num());//观看人数
            x.image().bind(holder.item_tj_video_img, rowsBean.getThumb_href(), imageOptions);//引用Photo并设置photoOptions
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.item_tj_video_title)
        TextView item_tj_video_title;
        @ViewInject(R.id.item_tj_video_content)
        TextView item_tj_video_content;
        @ViewInject(R.id.item_tj_video_people)
        TextView item_tj_video_people;
        @ViewInject(R.id.item_tj_video_img)
        ImageView item_tj_video_img;
    }
}
