/*
 * Binds NiuRenDongTaiListBean items into item_dongtai1 rows through CommonBaseAdapter, which asks
 * getItemLayoutId for the layout and calls convert for each item. convert shows the name, the
 * HTML-rendered content, the creation time and a circular avatar loaded by xUtils. It hides the
 * type-2 and type-3 sections on every bind. The isLoadMore flag is passed straight to the base
 * adapter.
 */
package com.symevex.nrw.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.nrw.bean.NiuRenDongTaiListBean;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CommonRefreshAdapter extends CommonBaseAdapter<NiuRenDongTaiListBean.DataBean> {
    protected Context context = null;
    /**
     * A single options object shared by every row: circular, FIT_XY avatars, taken from the memory
     * cache when present, with ic_small_niu shown when loading fails.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)//预加载的ScaleType
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)//设置使用缓存
            .setIgnoreGif(true)//忽略GIF格式的图片
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.ic_small_niu)//加载失败后显示的图片.
            .build();

    /**
     * @param context    上下文
     * @param datas      数据
     * @param isLoadMore 是否加载更多
     */
    public CommonRefreshAdapter(Context context, List<NiuRenDongTaiListBean.DataBean> datas, boolean isLoadMore) {
        // The base class receives the list and the load-more flag; the context is kept separately
        // for this subclass.
        super(context, datas, isLoadMore);
        this.context = context;

    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_dongtai1;
    }

    @Override
    protected void convert(ViewHolder holder, final NiuRenDongTaiListBean.DataBean dataBean, int pos) {
        //初始化控件
        ImageView iv_head = (ImageView) holder.getView(R.id.iv_head);
        ImageView iv_pic = (ImageView) holder.getView(R.id.iv_pic);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        TextView tv_content = (TextView) holder.getView(R.id.tv_content);
        TextView tv_fans = (TextView) holder.getView(R.id.tv_fans);

        TextView tv_upvote = (TextView) holder.getView(R.id.tv_upvote);


        RelativeLayout rl_type3 = (RelativeLayout) holder.getView(R.id.rl_type3);
        RelativeLayout rl_type2 = (RelativeLayout) holder.getView(R.id.rl_type2);

        holder.setOnClickListener(R.id.tv_time, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        //给需要赋值的控件赋值
        tv_name.setText(dataBean.getNiu_name());
        // Content is parsed as HTML, so tags in the text are rendered rather than shown literally.
        tv_content.setText(Html.fromHtml(dataBean.getContent()));
        tv_time.setText(dataBean.getCreatetime());
        x.image().bind(iv_head, dataBean.getNiu_ico(), imageOptions);
        //隐藏其他类型的布局
        rl_type3.setVisibility(View.GONE);
        rl_type2.setVisibility(View.GONE);

    }
}
