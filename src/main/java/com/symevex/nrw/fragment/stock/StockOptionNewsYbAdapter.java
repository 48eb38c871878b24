/*
 * Binds StockZX items to four-text rows, reusing recycled row views through a ViewHolder stored in
 * the tag. Each row shows the id, a title cut to 20 characters, a code line built from a string
 * resource and getZqdm, and a date. The date comes from passing getFbrq to
 * StringPars.StringDateFormat with the patterns "yyyy/MM/dd HH:mm:ss" and "yyyy/MM/dd".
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
import com.symevex.nrw.webstock.entity.StockZX;
import com.symevex.stringUtil.StringPars;

import java.util.ArrayList;

public class StockOptionNewsYbAdapter<T extends StockZX> extends MyBaseAdapter<T> {
    public StockOptionNewsYbAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StockZX zxsj = (StockZX) data.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = (LinearLayout) mInflater.inflate(R.layout.item_stock_option_news_yb, null);
            holder.id = (TextView) convertView.findViewById(R.id.txt_1);
            holder.title = (TextView) convertView.findViewById(R.id.txt_2);
            holder.code = (TextView) convertView.findViewById(R.id.txt_3);
            holder.time = (TextView) convertView.findViewById(R.id.txt_4);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            holder.id.setText((zxsj.getId()));
            // Titles longer than 20 characters are cut to the first 20: a 25-character title shows
            // characters 0 to 19, and a 12-character title passes unchanged.
            holder.title.setText(zxsj.getTitle().length() > 20 ? zxsj.getTitle().substring(0, 20) : zxsj.getTitle());
            // A blank code hides the view with INVISIBLE, which keeps its space in the row. The
            // else branch has to set VISIBLE again, because a recycled row may still be hidden
            // from an earlier item.
            if(zxsj.getZqdm().trim().isEmpty()){
                holder.code.setVisibility(View.INVISIBLE);
            } else {
                holder.code.setVisibility(View.VISIBLE);
            }
            // The text is set even when the view is hidden, as the resource string followed by the
            // raw code in parentheses.
            holder.code.setText(context.getResources().getString(R.string.stock_new_yb_name) +" (" +   zxsj.getZqdm() +")");
            holder.time.setText(StringPars.StringDateFormat(zxsj.getFbrq(), "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd")  );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        private TextView id,title,code,time;

    }
}
