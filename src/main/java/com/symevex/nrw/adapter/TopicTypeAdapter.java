/*
 * Lists topic posts with author name, creation time, related stock code, like count and avatar. It
 * uses MyBaseAdapter with a recycled ViewHolder that xUtils injects on first inflation. The avatar
 * URL is built from a fixed base plus the bean's photo path, and tapping the upvote view only
 * shows a toast.
 */
package com.symevex.nrw.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.nrw.R;
import com.symevex.nrw.bean.NRTopicBean;
import com.symevex.nrw.stringutils.CommonUtil;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TopicTypeAdapter<T extends NRTopicBean.DataBean> extends MyBaseAdapter<T> {

    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setIgnoreGif(true)
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.ic_small_niu)
            .build();
    Handler handler;

    /**
     * Stores the context and Handler and starts with an empty list filled through the base class.
     */
    public TopicTypeAdapter(Context context, Handler handler) {
        super();
        this.context = context;
        data = new ArrayList<>();
        this.handler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read outside the try, so an out-of-range position throws to the caller.
        final NRTopicBean.DataBean rowstopic = this.data.get(position);
        TopicTypeAdapter<T>.ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_topic, null);
            convertView.setTag(viewHolder);
            x.view().inject(viewHolder, convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            // Concatenating with "" shows a null name as the text "null".
            viewHolder.tv_name.setText("" + rowstopic.getNiu_name());
            viewHolder.tv_time.setText(rowstopic.getCreatetime());
            viewHolder.tv_stockcode.setText("相关个股：" + rowstopic.getStokecode());
            viewHolder.tv_hotnum.setText(rowstopic.getZannum());
            // A new listener on every bind; it does not read the row's bean.
            viewHolder.tv_upvote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.showToast("点赞");
                }
            });
            // A null photo path still builds a URL ending in "null". A failed load shows
            // ic_small_niu in the circular image.
            x.image().bind(viewHolder.iv_head, "http://host.example/cms/" + rowstopic.getNiu_photo(), imageOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * Package-private fields that xUtils fills from the ids in item_topic.
     */
    public class ViewHolder {
        @ViewInject(R.id.iv_head)
        ImageView iv_head;
        @ViewInject(R.id.tv_name)
        TextView tv_name;
        @ViewInject(R.id.tv_time)
        TextView tv_time;
        @ViewInject(R.id.tv_stockcode)
        TextView tv_stockcode;
        @ViewInject(R.id.tv_hotnum)
        TextView tv_hotnum;
        @ViewInject(R.id.tv_upvote)
        TextView tv_upvote;

    }

}
