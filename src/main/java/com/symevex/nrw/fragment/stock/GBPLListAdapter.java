/*
 * Shows a list of StockGBContentActivity.PLItem comments as rows of the item_gb_hf layout, with
 * author, time and message text in each row. Rows are recycled through a ViewHolder kept in each
 * row's tag. The data list inherited from MyBaseAdapter starts empty and is filled by the caller.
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
import com.symevex.stringUtil.StringPars;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class GBPLListAdapter<T extends StockGBContentActivity.PLItem> extends MyBaseAdapter<T> {
	private Context context;
	private LayoutInflater mInflater;

	/**
	 * Only stores the context; the data list starts empty, so the adapter shows no rows until
	 * items are added.
	 */
	public GBPLListAdapter(Context context) {
		this.context = context;
		data = new ArrayList<T>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StockGBContentActivity.PLItem plitem=data.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (LinearLayout) mInflater.inflate(
					R.layout.item_gb_hf, null);
			holder.name = (TextView) convertView.findViewById(R.id.text_1);
			holder.time=(TextView) convertView.findViewById(R.id.text_2);
			holder.title=(TextView) convertView.findViewById(R.id.text_3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// When StringPars.isMobileNO accepts the author, characters 3 to 6 are replaced by
			// four stars, so "12345678901" becomes "123****8901". If any call fails, the catch
			// block logs it and the fields not yet set keep whatever the recycled row last showed.
			if(StringPars.isMobileNO(plitem.getAuthor())){
				holder.name.setText(plitem.getAuthor().substring(0,3)+"****"+plitem.getAuthor().substring(7,plitem.getAuthor().length()));
			}else {
				holder.name.setText(plitem.getAuthor());
			}
			holder.time.setText(StringPars.timeStamp2Date(plitem.getDateline(), "MM-dd HH:mm"));
			holder.title.setText(plitem.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	class ViewHolder {
		//文本框
		private TextView name;
		private TextView time;
		private TextView title;
	}

}
