/*
 * Fills item_nr rows with a person's nickname, fan count, viewpoint count and circular avatar,
 * taken from FindNiurenListBean list items held in MyBaseAdapter's data. getView reuses recycled
 * rows through a ViewHolder kept in the row tag and injected by xUtils. The NID is stored as an
 * Integer tag on the name view. A binding exception is printed and the row is returned as it is.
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
import com.symevex.nrw.bean.FindNiurenListBean;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FindNiurenListAdapter<T extends FindNiurenListBean.DataBean.ListBean> extends MyBaseAdapter<T> {

    /**
     * One options object shared by all rows: circular FIT_XY avatars with memory caching and a
     * fallback drawable when loading fails.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)//预加载的ScaleType
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)//设置使用缓存
            .setIgnoreGif(true)//忽略GIF格式的图片
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.ic_small_niu)//加载失败后显示的图片.
            .build();

    public FindNiurenListAdapter(Context context) {
        this.context = context;
        // Starts with an empty list so getView and the count are valid before any data is set.
        data = new ArrayList<T>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FindNiurenListBean.DataBean.ListBean dataBean = (FindNiurenListBean.DataBean.ListBean) data.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent; the holder goes into the tag so a recycled row skips both
            // inflation and injection.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_nr, null);
            convertView.setTag(viewHolder);
            x.view().inject(viewHolder, convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            // A null nickname shows "无". Fans, points, the tag and the avatar are set for every
            // item, so a reused row keeps none of the earlier values.
            if (dataBean.getNIUNICKNAME() == null){
                viewHolder.tv_name.setText("无");
            } else {
                viewHolder.tv_name.setText(dataBean.getNIUNICKNAME());
            }
            // Counts are shown with a fixed suffix: FANS 120 becomes "120粉丝", POINTS 8 becomes
            // "8观点".
            viewHolder.tv_fans.setText(dataBean.getFANS()+"粉丝");
            viewHolder.tv_gd.setText(dataBean.getPOINTS()+"观点");
            // A non-numeric NID makes Integer.valueOf throw, which skips the avatar bind below for
            // that row.
            viewHolder.tv_name.setTag(Integer.valueOf(dataBean.getNID()));
            x.image().bind(viewHolder.iv_head, dataBean.getICON(), imageOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    public class ViewHolder {
        @ViewInject(R.id.iv_head)
        public ImageView iv_head;
        @ViewInject(R.id.tv_name)
        public TextView tv_name;
        @ViewInject(R.id.tv_fans)
        public TextView tv_fans;
        @ViewInject(R.id.tv_gd)
        public TextView tv_gd;
    }
}
