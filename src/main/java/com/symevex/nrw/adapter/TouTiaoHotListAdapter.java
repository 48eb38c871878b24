/*
 * Shows hot news titles and their creation times in rows from item_ttrd. Like the other
 * MyBaseAdapter lists, it recycles rows through a ViewHolder kept in the view's tag and filled by
 * xUtils injection. Both text fields are set on every bind, so a reused row never keeps the
 * previous item's title or time.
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
import com.symevex.nrw.bean.TouTiaoHotListBean;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TouTiaoHotListAdapter<T extends TouTiaoHotListBean.DataBean.ListBean> extends MyBaseAdapter<T> {

    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setIgnoreGif(true)
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.ic_head_1)
            .build();

    /**
     * The context and empty list are inherited fields that getView reads; items are added through
     * the base class.
     */
    public TouTiaoHotListAdapter(Context context) {
        super();
        this.context = context;
        data = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read outside the try, so a position beyond the list throws to the caller.
        final TouTiaoHotListBean.DataBean.ListBean dataBean = this.data.get(position);
        TouTiaoHotListAdapter<T>.ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ttrd, null);
            convertView.setTag(viewHolder);
            x.view().inject(viewHolder, convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            // A null title shows "无". The time is set for every item.
            if (dataBean.getNEWSTITLE() == null) {
                viewHolder.tv_content.setText("无");
            } else {
                viewHolder.tv_content.setText(dataBean.getNEWSTITLE());
            }
            // A null time sets empty text, since setText treats null as empty.
            viewHolder.tv_time.setText(dataBean.getCREATETIME());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * Public fields that xUtils injects from the ids in item_ttrd on first inflation.
     */
    public class ViewHolder {
        @ViewInject(R.id.tv_content)
        public TextView tv_content;
        @ViewInject(R.id.tv_time)
        public TextView tv_time;

    }

}
