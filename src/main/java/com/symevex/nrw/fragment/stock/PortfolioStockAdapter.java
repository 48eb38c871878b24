/*
 * Binds StockHQBJEntity items to rows showing type, name, code, latest price and the zd and zf
 * values. refersh sets the display mode. In mode 1, a row whose latest price is exactly 0 shows
 * the halt label, dashes, gray price text and a gray background. Otherwise, and always in mode 0,
 * the numbers are shown. The row layout is marked selected when the latest price is at or above
 * the previous close, and cleared below it.
 */
package com.symevex.nrw.fragment.stock;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.nrw.R;
import com.symevex.webstock.stock.entity.StockHQBJEntity;

import java.util.ArrayList;
import java.util.List;

public class PortfolioStockAdapter<T extends StockHQBJEntity> extends MyBaseAdapter<T> {
    // -- type {0:默认,1: 停盘时显示停盘}
    int type = 0;

    public PortfolioStockAdapter(Context context) {
        this.context = context;
        data = (ArrayList<T>) new ArrayList<StockHQBJEntity>();
    }

    @Override
    public void refersh(List<T> list, Object... objects) {
        try {
            // The first extra argument sets the mode, and a call with no extras resets it to 0. If
            // that argument is null or not an Integer, the cast throws and is caught,
            // super.refersh is skipped, and the list keeps its old data.
            if (objects != null && objects.length > 0) {
                this.type = (Integer) objects[0];
            } else {
                this.type = 0;
            }
            super.refersh(list, objects);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StockHQBJEntity hqbj = data.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = (RelativeLayout) mInflater.inflate(R.layout.item_stock_portfolio_stock, null);
            holder.name = (TextView) convertView.findViewById(R.id.txt_1);
            holder.code = (TextView) convertView.findViewById(R.id.txt_2);
            holder.news = (TextView) convertView.findViewById(R.id.txt_3);
            holder.zd = (TextView) convertView.findViewById(R.id.txt_4);
            holder.zf = (TextView) convertView.findViewById(R.id.txt_5);
            holder.type = (TextView) convertView.findViewById(R.id.txt_6);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout_1);
            holder.ting = (TextView) convertView.findViewById(R.id.stock_txt_ting);
            // The price text colors and background from inflation are kept in the holder. Each
            // bind restores them first, so a recycled row does not carry the gray halted look onto
            // a trading stock.
            holder.newsColors = holder.news.getTextColors();
            holder.background = holder.linearLayout.getBackground();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            holder.type.setText(hqbj.getType());
            holder.name.setText(hqbj.getM_szName());
            holder.code.setText(hqbj.getM_szcode());
            // Rounds to two decimals, e.g. a price of 8.5 shows as "8.50".
            holder.news.setText(String.format("%.2f", hqbj.getM_fNewPrice()));
            holder.news.setTextColor(holder.newsColors);
            holder.linearLayout.setBackgroundDrawable(holder.background);
            if (type == 1) {
                //--停盘显示--
                if (hqbj.getM_fNewPrice() == 0) {
                    holder.ting.setVisibility(View.VISIBLE);
                    holder.zd.setText("--");
                    holder.zf.setText("--");
                    holder.news.setText("--");
                    holder.news.setTextColor(context.getResources().getColor(R.color.gray));
                    holder.linearLayout.setBackgroundResource(R.drawable.stock_option_stock_item_linear_gray);
                } else {
                    holder.ting.setVisibility(View.GONE);
                    holder.zd.setText(String.format("%.2f", hqbj.getM_zd()));
                    // The zf value gets a "%" suffix after rounding, e.g. 1.234 becomes "1.23%".
                    holder.zf.setText(String.format("%.2f", hqbj.getM_zf()) + "%");
                    holder.news.setText(String.format("%.2f", hqbj.getM_fNewPrice()));

                    //--涨跌分辨显示
                    if (hqbj.getM_fNewPrice() >= hqbj.getM_fLastClose()) {
                        holder.linearLayout.setSelected(true);
                    } else {
                        holder.linearLayout.setSelected(false);
                    }
                }
            } else {
                // Mode 0 hides the halt label and shows numbers even when the price is 0.
                holder.ting.setVisibility(View.GONE);
                holder.zd.setText(String.format("%.2f", hqbj.getM_zd()));
                holder.zf.setText(String.format("%.2f", hqbj.getM_zf()) + "%");
                holder.news.setText(String.format("%.2f", hqbj.getM_fNewPrice()));

                //--涨跌分辨显示
                if (hqbj.getM_fNewPrice() >= hqbj.getM_fLastClose()) {
                    holder.linearLayout.setSelected(true);
                } else {
                    holder.linearLayout.setSelected(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        private TextView name;
        private TextView code;
        private TextView news;
        private TextView zd;
        private TextView zf;
        private TextView type;
        private ImageView img;
        private LinearLayout linearLayout;
        private TextView ting;
        private ColorStateList newsColors;
        private Drawable background;
    }
}
