/*
 * Binds a list of forum thread items to the rows of a list view. getView inflates item_stock_gb
 * only when no row is passed in for reuse. It caches the row's child views in a ViewHolder stored
 * as the row's tag, and on every call fills them from the item at that position. number2String
 * shortens the view count for display. Items live in the inherited data list, which both
 * constructors create empty.
 */
package com.symevex.nrw.fragment.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.nrw.R;
import com.symevex.nrw.webstock.entity.CommunityRMTItem;
import com.symevex.stringUtil.StringPars;

import java.util.ArrayList;

public class StockGBAdapter<T extends CommunityRMTItem.RMTItem> extends MyBaseAdapter<T> {
	String userId;
	String nickName;

	public StockGBAdapter(Context context) {
		this.context = context;
		this.data = new ArrayList<T>();
	}

	public StockGBAdapter(Context context, String nickName, String userId) {
		this.context = context;
		this.nickName=nickName;
		this.userId=userId;
		this.data = new ArrayList<T>();
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated; reused
	 * rows read the holder back from their tag.
	 */
	class ViewHolder {
		private TextView id;
		private Button dz;
		private TextView author;
		private TextView title;
		private TextView time;
		private TextView chak;
		private TextView huif;
		private TextView lasttime;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommunityRMTItem.RMTItem hqbj = data.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, which is why the lint warning is suppressed on the
			// method; the cast needs the layout root to be a LinearLayout.
			convertView = (LinearLayout) mInflater.inflate(
					R.layout.item_stock_gb, null);

			holder.id = (TextView)convertView.findViewById(R.id.text_1);
			holder.author = (TextView) convertView.findViewById(R.id.text_2);
			holder.time = (TextView) convertView.findViewById(R.id.text_3);
			holder.title = (TextView) convertView.findViewById(R.id.text_4);
			holder.chak = (TextView) convertView.findViewById(R.id.text_6);
			holder.huif = (TextView) convertView.findViewById(R.id.text_5);
			holder.lasttime = (TextView) convertView.findViewById(R.id.text_7);
			holder.dz = (Button) convertView.findViewById(R.id.stock_gb_list_dz);
			// Storing the holder as the tag lets the else branch find the cached views when
			// Android passes this row back for reuse.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any failure, such as a view count that is not a number, jumps to the catch and skips the
		// remaining setText calls for this row.
		try {
			holder.id.setText(hqbj.getTid());
			holder.id.setTag(hqbj.getFid());
			holder.author.setText(hqbj.getAuthor());
			holder.title.setText(hqbj.getSubject());
			holder.time.setText("发布  "+StringPars.timeStamp2Date(hqbj.getDateline(), "MM-dd")+"  来自 "+context.getResources().getString(R.string.stock_new_yb_name));
			holder.lasttime.setText("更新  "+StringPars.timeStamp2Date(hqbj.getDateline(), "yyyy-MM-dd HH:mm"));
			holder.chak.setText(number2String(Integer.valueOf(hqbj.getViews())));
			holder.huif.setText(hqbj.getReplies());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Values 0 to 9999 are returned as plain digits. Any other value is divided by 10000 and
	 * printed with two decimals plus 万. For example, 25300 gives 2.53万 and 10000 gives 1.00万.
	 */
	public static String number2String(int f) {
		if (f >= 0 && f < 10000) {
			return f + "";
		} else if (f > 10000 && f < 1000000) {
			return String.format("%.2f", f / 10000.00) + "万";
		}else {
			return String.format("%.2f", f / 10000.00) + "万";
		}
	}
}
