/*
 * Binds replay entries into item_huigu rows: meeting name, summary, the month-day part of the end
 * time, and a cover image fetched over http. The play count shown does not come from the entry; it
 * is drawn at random each time a row is bound.
 */
package com.symevex.nrw.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.nrw.base.ListBaseAdapter;
import com.symevex.nrw.base.SuperViewHolder;
import com.symevex.nrw.bean.LookBackBean;

import java.util.Random;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ZhiboHuiguAdapter extends ListBaseAdapter<LookBackBean.DataBean> {
    /**
     * A failed cover load falls back to the ic_cw icon.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)    //设置占位图，
            .setImageScaleType(ImageView.ScaleType.FIT_XY)      //比压缩，全部显示出来
            .setUseMemCache(true)           //使用内存缓存
            .setIgnoreGif(true)            //忽略gif动画
            .setFailureDrawableId(R.mipmap.ic_cw) //加载失败显示
            .build();

    public ZhiboHuiguAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_huigu;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final LookBackBean.DataBean dataBean = (LookBackBean.DataBean) getDataList().get(position);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_content = holder.getView(R.id.tv_content);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_playnum = holder.getView(R.id.tv_playnum);
        ImageView iv_head = holder.getView(R.id.iv_head);
        tv_title.setText(dataBean.getMeet_name());//标题
        tv_content.setText(dataBean.getMeet_content());//摘要
        // This takes characters 5 to 9, the "MM-dd" part of a "yyyy-MM-dd HH:mm" string; an end
        // time shorter than ten characters throws.
        tv_time.setText(dataBean.getEndtime().substring(5, 10));
        x.image().bind(iv_head, "http://" + dataBean.getImages(), imageOptions);//引用Photo并设置photoOptions
        int max = 10000, min = 1000;
        Random random = new Random();
        // nextInt gives 0 to 9999, then % 9001 and + 1000 give 1000 to 10000. For example, 9500
        // gives 499, then 1499, and the number changes each time the row is rebound.
        int s = random.nextInt(max) % (max - min + 1) + min;
        tv_playnum.setText(s+"次播放");
    }
}
