/*
 * Binds FBEntity items to rows of time, price and volume. Each price is colored against the
 * current stock's latest price from MyApplication.stockResult: red above, green below, black when
 * equal. Each volume is colored against the price of the previous item in the list: red unless the
 * price fell, green if it did.
 */
package com.symevex.nrw.fragment.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.nrw.R;
import com.symevex.nrw.app.MyApplication;
import com.symevex.nrw.stringutils.StockUtils;
import com.symevex.webstock.stock.entity.FBEntity;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class StockFBAdapter<T extends FBEntity> extends MyBaseAdapter<T> {
    public StockFBAdapter(Context context) {
        this.context = context;
        data = (ArrayList<T>) new ArrayList<FBEntity>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FBEntity fb = data.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = (LinearLayout) mInflater.inflate(R.layout.item_stock_fb, null);
            holder.time = (TextView) convertView.findViewById(R.id.fb_text_1);
            holder.price = (TextView) convertView.findViewById(R.id.fb_text_2);
            holder.volume = (TextView) convertView.findViewById(R.id.fb_text_3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // The stored time is parsed with the "yyyy/MM/dd HH:mm:ss" pattern and shown as hour
            // and minute only.
            holder.time.setText(StockUtils.StringDateFormat(fb.getM_time(), "yyyy/MM/dd HH:mm:ss", "HH:mm"));
            holder.price.setText(String.format("%.2f", fb.getM_fNewPrice()));
            if (fb.getM_fNewPrice() > MyApplication.stockResult.getHqbj().getM_fNewPrice()) {
                holder.price.setTextColor(context.getResources().getColor(R.color.stock_red));
            } else if (fb.getM_fNewPrice() < MyApplication.stockResult.getHqbj().getM_fNewPrice()) {
                holder.price.setTextColor(context.getResources().getColor(R.color.stock_green));
            } else if (fb.getM_fNewPrice() == MyApplication.stockResult.getHqbj().getM_fNewPrice()) {
                holder.price.setTextColor(context.getResources().getColor(R.color.stock_black));
            }

            // Volume is rounded to a whole number, e.g. 1234.6 shows as "1235".
            holder.volume.setText(String.format("%.0f", fb.getVolume()));

            // Prices 10.00 then 9.98 make the second row's volume green, while 9.98 then 9.98
            // keeps it red. The first row has no predecessor and is always red.
            if (position > 0) {
                if (fb.getM_fNewPrice() >= data.get(position - 1).getM_fNewPrice()) {
                    holder.volume.setTextColor(context.getResources().getColor(R.color.stock_red));
                } else {
                    holder.volume.setTextColor(context.getResources().getColor(R.color.stock_green));
                }
            } else {
                holder.volume.setTextColor(context.getResources().getColor(R.color.stock_red));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    class ViewHolder {
        private TextView time;
        private TextView price;
        private TextView volume;
    }
}
