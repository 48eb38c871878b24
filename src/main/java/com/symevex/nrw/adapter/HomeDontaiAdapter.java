/*
 * Binds activity-feed beans into item_dongtai1 rows. Each row shows author name, relative time,
 * HTML content with img tags removed, and a circular avatar. The layout's type-2 and type-3
 * sections are hidden on every bind.
 */
package com.symevex.nrw.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.nrw.base.ListBaseAdapter;
import com.symevex.nrw.base.SuperViewHolder;
import com.symevex.nrw.bean.NiuRenDongTaiListBean;
import com.symevex.nrw.stringutils.CommonUtil;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HomeDontaiAdapter extends ListBaseAdapter<NiuRenDongTaiListBean.DataBean> {
    /**
     * Shared avatar options: circular, FIT_XY, memory cache, no GIFs, and ic_small_niu as the
     * failure image.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setIgnoreGif(true)
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.ic_small_niu)
            .build();
    protected Context context = null;

    public HomeDontaiAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dongtai1;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final NiuRenDongTaiListBean.DataBean dataBean = mDataList.get(position);
        ImageView iv_head = holder.getView(R.id.iv_head);
        ImageView view = holder.getView(R.id.iv_pic);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_content = holder.getView(R.id.tv_content);
        TextView tv_fans = holder.getView(R.id.tv_fans);
        TextView tv_upvote = holder.getView(R.id.tv_upvote);
        RelativeLayout rl_type3 = holder.getView(R.id.rl_type3);
        RelativeLayout rl_type2 = holder.getView(R.id.rl_type2);

        String _time = CommonUtil.TimeCompare(dataBean.getCreatetime());
        tv_time.setText(_time);
        tv_name.setText(dataBean.getNiu_name());
        String content2 = dataBean.getContent();
        // Removes img tags that have a quoted src before parsing, so no inline images reach the
        // text view.
        String pattern = "<img[^<]*src=\"[^<]*\"[^<]*>";
        content2 = content2.replaceAll(pattern, "");
        // The cast depends on Html.fromHtml returning a SpannableStringBuilder. Any other Spanned
        // type would throw ClassCastException here.
        SpannableStringBuilder _content = (SpannableStringBuilder) Html.fromHtml(content2);
        tv_content.setText(_content);

        x.image().bind(iv_head, dataBean.getNiu_ico(), imageOptions);
        // Hidden unconditionally, so these sections never show in this list.
        rl_type3.setVisibility(View.GONE);
        rl_type2.setVisibility(View.GONE);
    }
}
