/*
 * RecyclerView adapter for GszjResult items, each shown in item_gszj as text over a background
 * drawable. refersh replaces the list contents and redraws. The adapter is itself the click
 * listener of every row view. A click passes the row's displayed tv_rank text, not its position,
 * to the registered OnRecyclerViewItemClickListener.
 */
package com.symevex.nrw.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.nrw.bean.GszjResult;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;

public class GszjAdapter extends RecyclerView.Adapter<GszjAdapter.ViewHolder> implements View.OnClickListener {
    // 必要的字段,一个数据类型,一个上下文
    protected Context context = null;
    /**
     * Set to an empty list in the constructor and only cleared or filled afterwards, so binding
     * reads a live list.
     */
    protected ArrayList<GszjResult> data = null;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)//预加载的ScaleType
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)//设置使用缓存
            .setIgnoreGif(true)//忽略GIF格式的图片
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.ic_head_1)//加载失败后显示的图片.
            .build();
    Handler handler;

    /**
     * 初始化,传入context
     *
     * @param context
     */
    public GszjAdapter(Context context) {
        this.context = context;
        data = new ArrayList<GszjResult>();
    }

    //关键代码, 用以更新数据
    public void refersh(List<GszjResult> list, Object... objects) {
        // A null list leaves the old items in place but still notifies, so the same rows redraw; a
        // non-null empty list clears everything.
        if (data != null && list != null) {
            data.clear();
            data.addAll(list);
        }

        notifyDataSetChanged();
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gszj, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // One listener, this adapter, is shared by all rows; it tells rows apart only by what they
        // display.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //取tv_rank的文字作为点击数据
            mOnItemClickListener.onItemClick(v, ((TextView) v.findViewById(R.id.tv_rank)).getText().toString());
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 对携带的数据进行显示,通过position获取对应的数据
     */
    @Override
    public void onBindViewHolder(GszjAdapter.ViewHolder viewHolder, final int position) {
        GszjResult gszjResult = data.get(position);
        viewHolder.tv_rank.setText(gszjResult.getContent());
        // getPic is used as a drawable resource id for the row background.
        viewHolder.rl_rank.setBackgroundResource(gszjResult.getPic());

    }

    @Override
    public int getItemCount() {
        // Returns 0 rather than failing if data is ever null.
        return data == null ? 0 : data.size();
    }

    /**
     * 定义一个内部类把itemLayout中的控件通过findViewById对应上
     * 对应的控件再在onBindViewHolder中赋值
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_rank;
        TextView tv_rank;

        /**
         * Child views are looked up once per holder, so binding only sets their values.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            rl_rank = (RelativeLayout) itemView.findViewById(R.id.rl_rank);
            tv_rank = (TextView) itemView.findViewById(R.id.tv_rank);


        }


    }

}
