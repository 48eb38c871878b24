/*
 * Binds a list of news rows to item views. The constructor stores the context and starts the
 * inherited data list empty. getView casts the row at each position, reuses recycled views through
 * a ViewHolder kept in the view tag, and fills in the id, title and time text.
 */
package com.symevex.nrw.fragment.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.nrw.R;
import com.symevex.nrw.bean.StockNewsBean;

import java.util.ArrayList;

public class StockNewsYbAdapter<T extends StockNewsBean.DataBean.RowsBean> extends MyBaseAdapter<T> {
    public StockNewsYbAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StockNewsBean.DataBean.RowsBean zxsj = (StockNewsBean.DataBean.RowsBean) data.get(position);
        ViewHolder holder;
        // Inflates and looks up the views only for a new row; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout params of the XML root are not
            // resolved against the ListView.
            convertView = (LinearLayout) mInflater.inflate(R.layout.item_stock_news_yb, null);
            holder.id = (TextView) convertView.findViewById(R.id.text_1);
            holder.title = (TextView) convertView.findViewById(R.id.text_2);
            holder.time = (TextView) convertView.findViewById(R.id.text_3);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            holder.id.setText((zxsj.getNewsId()));
            // The category id is kept on the title view's tag, so code holding only the row view
            // can read it without touching the adapter data.
            holder.title.setTag(zxsj.getCategoryid());
            holder.title.setText(zxsj.getNewsTitle());
            holder.time.setText(zxsj.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        TextView id;
        TextView title;
        TextView time;
    }
}
