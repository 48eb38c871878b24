/*
 * Feeds a RecyclerView with rank categories, each shown as a text label on a background taken from
 * the item's resource id. refersh replaces the whole list and redraws it, and the adapter itself
 * is the click listener on every item view. A click hands the registered listener the label text
 * read from the clicked view, not a position or item object.
 */
package com.symevex.nrw.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.nrw.bean.RankResult;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.ViewHolder> implements View.OnClickListener {
    Handler handler;
    protected Context context = null;
    int position;
    protected ArrayList<RankResult> data = null;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    ImageOptions imageOptions = new ImageOptions.Builder().setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY).setUseMemCache(true).setIgnoreGif(true).setCircular(true)
            .setFailureDrawableId(R.mipmap.ic_head_1).build();

    public RankAdapter(Context context) {
        this.context = context;
        data = new ArrayList<RankResult>();
    }

    /**
     * Copies the given items into the existing list instead of keeping the caller's list. A null
     * argument leaves the old items in place, yet notifyDataSetChanged still runs.
     */
    public void refersh(List<RankResult> data, Object... extParams) {
        if (this.data != null && data != null) {
            this.data.clear();
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_rank, parent, false);
        ViewHolder vh = new ViewHolder(v);
        // Attached once per created view, so recycled views keep the adapter as their listener.
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {

            // The text comes from tv_rank, which onBindViewHolder sets from getContent, so the
            // listener receives the content string. With no listener registered the click is
            // ignored.
            mOnItemClickListener.onItemClick(v, ((TextView) v.findViewById(R.id.tv_rank)).getText().toString());

        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final RankResult dataBean = data.get(position);

        holder.tv_rank.setText(dataBean.getContent());
        // getPic is passed to setBackgroundResource, so it must be a drawable resource id.
        holder.ll_rank.setBackgroundResource(dataBean.getPic());
    }

    @Override
    public int getItemCount() {
        // Reports 0 rows when data is null.
        return data == null ? 0 : data.size();
    }

    //条目点击回调，传回条目的文字
    public interface OnRecyclerViewItemClickListener {
        public void onItemClick(View view, String data);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_rank;
        TextView tv_rank;
        public ViewHolder(View itemView) {
            super(itemView);
            ll_rank = (LinearLayout) itemView.findViewById(R.id.ll_rank);
            tv_rank = (TextView) itemView.findViewById(R.id.tv_rank);
        }
    }


}
