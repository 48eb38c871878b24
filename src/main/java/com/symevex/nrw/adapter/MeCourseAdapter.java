/*
 * Binds collected course entries to item_collect_video rows, showing name, content, play count and
 * a cover image loaded through xUtils. Mode 0 hides each row's check image, and any other mode
 * shows it as checked or unchecked according to the bean's isSelect flag. setEditMode stores the
 * mode and redraws all rows. Taps are handed to the registered OnItemClickListener with the
 * holder's current adapter position.
 */
package com.symevex.nrw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.nrw.base.ListBaseAdapter;
import com.symevex.nrw.base.SuperViewHolder;
import com.symevex.nrw.bean.MycollectCourseBean;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MeCourseAdapter extends ListBaseAdapter<MycollectCourseBean.DataBean> {

    private OnItemClickListener mOnItemClickListener;

    /**
     * Covers are stretched with FIT_XY, kept in the memory cache, and GIF animation is ignored.
     * ic_kc is shown when a load fails.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setIgnoreGif(true)
            .setFailureDrawableId(R.mipmap.ic_kc)
            .build();

    /**
     * Value 0 means the check images are hidden.
     */
    private static final int MYLIVE_MODE_CHECK = 0;

    int mEditMode = MYLIVE_MODE_CHECK;

    protected Context context = null;

    public MeCourseAdapter(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_collect_video;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        MycollectCourseBean.DataBean dataBean = getDataList().get(position);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_content = holder.getView(R.id.tv_content);
        TextView tv_source = holder.getView(R.id.tv_source);
        TextView tv_num = holder.getView(R.id.tv_num);
        RelativeLayout view = holder.getView(R.id.root_view);
        ImageView check_box = holder.getView(R.id.check_box);
        ImageView radio_img = holder.getView(R.id.radio_img);

        tv_title.setText(dataBean.getC_name());
        tv_content.setText(dataBean.getContent());
        // The play count gets a suffix; for example, a play_sum of 35 shows "35人学习".
        tv_num.setText(dataBean.getPlay_sum()+"人学习");

        // Any edit mode other than 0 shows the check image, and its picture follows isSelect.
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
        // The cover loads asynchronously into radio_img.
        x.image().bind(radio_img,dataBean.getImages(),imageOptions);

        // The position is taken from the holder at tap time, so it matches the row's current place
        // in the list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition());
            }
        });
    }

    /**
     * notifyDataSetChanged rebinds all visible rows so their check images switch together.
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
