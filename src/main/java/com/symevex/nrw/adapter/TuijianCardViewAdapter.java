/*
 * Shows theme-recommendation cards built from its own list, which refersh replaces as a whole.
 * Each row comes from item_tuijian, and its xUtils-injected ViewHolder is stored as the view's
 * tag. A row shows the title, the strength as a star rating, the stock code and the content with
 * img tags removed. getView stores each entry's id as the tag of tv_title. onClick reads that tag
 * back from the clicked view and passes it, with the view, to the registered listener.
 */
package com.symevex.nrw.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.nrw.bean.ThemeGoldBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TuijianCardViewAdapter extends BaseAdapter implements View.OnClickListener {
    LayoutInflater mInflater;
    /**
     * Stays null until setOnItemClickListener is called, and until then clicks do nothing.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    protected Context context = null;
    ArrayList<ThemeGoldBean.DataBean> data = new ArrayList<>();

    public TuijianCardViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            TextView titletv = (TextView) v.findViewById(R.id.tv_title);
            // The clicked view must contain a tv_title whose tag was set in getView, or this line
            // throws a NullPointerException.
            mOnItemClickListener.onItemClick(v, titletv.getTag().toString());
        }
    }

    class ViewHolder {
        @ViewInject(R.id.tv_title)
        TextView tv_title;
        @ViewInject(R.id.tv_stockcode)
        TextView tv_stockcode;
        @ViewInject(R.id.tv_content)
        TextView tv_content;
        @ViewInject(R.id.ll_course)
        LinearLayout ll_course;//标签
        @ViewInject(R.id.rtb_star)
        RatingBar rtb_star;
    }


    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list
     * don't reach it. A null list keeps the old rows but still triggers a redraw.
     */
    public void refersh(List<ThemeGoldBean.DataBean> list) {
        if (data != null && list != null) {
            data.clear();
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {
        final ThemeGoldBean.DataBean newsListBean = data.get(position);
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            synchronized (context) {
                mViewHolder = new ViewHolder();
                mInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.item_tuijian, null);

                x.view().inject(mViewHolder, convertView);

                convertView.setTag(mViewHolder);
            }
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // An exception while binding is printed and the row is returned with any fields it had not
        // yet reached.
        try {
            mViewHolder.tv_title.setText(newsListBean.getTitle());//标题
            mViewHolder.tv_title.setTag(newsListBean.getId());
            // The strength becomes the number of stars, so a strength of 3 gives a rating of 3.0.
            Integer temp = new Integer(newsListBean.getStrength());
            Float _starnum = temp.floatValue();
            mViewHolder.rtb_star.setRating(_starnum);
            // Without a stock, tv_stockcode is cleared so a recycled row shows none.
            if (newsListBean.getStokecode() != null) {
                mViewHolder.tv_stockcode.setText(newsListBean.getStokecode().getDestcode());
            } else {
                mViewHolder.tv_stockcode.setText("");
            }
            String content = newsListBean.getContent();
            String regExImg = "<img[^<]*src=\"[^<]*\"[^<]*>";
            // This uses the same img-tag pattern as the article list, so only text reaches
            // fromHtml; null content throws and is caught below.
            content = content.replaceAll(regExImg, "");
            mViewHolder.tv_content.setText(Html.fromHtml(content));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
