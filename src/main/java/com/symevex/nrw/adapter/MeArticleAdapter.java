/*
 * Binds collected article entries to item_collect_wz rows of a ListBaseAdapter, showing title,
 * author name and a relative time from CommonUtil.TimeCompare. In edit mode each row shows a check
 * image that reflects its bean's isSelect flag. setEditMode stores the mode and redraws every row.
 * Row clicks are forwarded to the registered OnItemClickListener with the holder's adapter
 * position at tap time.
 */
package com.symevex.nrw.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.nrw.base.ListBaseAdapter;
import com.symevex.nrw.base.SuperViewHolder;
import com.symevex.nrw.bean.MycollectArticleBean;
import com.symevex.nrw.stringutils.CommonUtil;

import org.xutils.image.ImageOptions;

public class MeArticleAdapter extends ListBaseAdapter<MycollectArticleBean.DataBean> {

    private OnItemClickListener mOnItemClickListener;

    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setIgnoreGif(true)
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.ic_small_niu)
            .build();

    /**
     * Mode 0 hides the check images; any other value passed to setEditMode shows them.
     */
    private static final int MYLIVE_MODE_CHECK = 0;
    int mEditMode = MYLIVE_MODE_CHECK;

    protected Context context = null;

    public MeArticleAdapter(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_collect_wz;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        MycollectArticleBean.DataBean dataBean = getDataList().get(position);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_time = holder.getView(R.id.tv_time);
        RelativeLayout view = holder.getView(R.id.root_view);
        ImageView check_box = holder.getView(R.id.check_box);

        // An entry without a title falls back to its content parsed as HTML, so markup in it is
        // rendered rather than shown as tags.
        if (dataBean.getTitle() != null) {
            tv_title.setText(dataBean.getTitle());
        }else{
            tv_title.setText(Html.fromHtml(dataBean.getContent()));
        }

        tv_name.setText(dataBean.getNiu_name());
        tv_time.setText(CommonUtil.TimeCompare(dataBean.getCreatetime()));

        // The check image only mirrors isSelect, so changing a selection means updating the bean
        // and then redrawing the row.
        if(mEditMode == 0){
            check_box.setVisibility(View.GONE);
        }else{
            check_box.setVisibility(View.VISIBLE);
            if(dataBean.isSelect()){
                check_box.setImageResource(R.mipmap.ic_checked);
            }else{
                check_box.setImageResource(R.mipmap.ic_uncheck);
            }
        }

        // getAdapterPosition is read when tapped, not the bound position, so the index stays
        // correct if items move without a rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition());
            }
        });
    }

    /**
     * notifyDataSetChanged rebinds all visible rows, so every check image shows or hides together.
     */
    public void setEditMode(int editMode){
        mEditMode = editMode;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener{
        void onItemClickListener(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }
}
