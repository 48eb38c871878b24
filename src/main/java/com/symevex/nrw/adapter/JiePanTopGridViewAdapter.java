/*
 * A grid adapter for index quotes at the top of the 解盘 page, showing name, latest price, change
 * percent and change amount. Tags carry the entity's type and code for later readers. A zero
 * latest price shows grey "--" in all three fields. Otherwise values are formatted to two decimals
 * and colored by comparing the price with the last close.
 */
package com.symevex.nrw.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.nrw.R;
import com.symevex.webstock.stock.entity.StockHQBJEntity;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 解盘页面头部   指数  的地佩配器
 * 
 *
 * @param <T>
 */
public class JiePanTopGridViewAdapter<T extends StockHQBJEntity> extends
		MyBaseAdapter<T> {

	/**
	 * @param context 上下文
	 */
	public JiePanTopGridViewAdapter(Context context) {
		this.context = context;
		// An empty list lets the grid be attached before quotes arrive.
		data=new ArrayList<T>();
	}

	/**
	 * 动态的生成记录的view
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		StockHQBJEntity entity = (StockHQBJEntity) this.data.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			// The inflater is stored in the inherited field on each fresh inflation. Recycled rows
			// reuse the holder kept in the tag.
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = (RelativeLayout) mInflater.inflate(
					R.layout.item_jiepan_top_layout, null);
			x.view().inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {

			
			holder.name.setText(entity.getM_szName());
			
			
			// Type and code are stored as tags so the cell can be identified without its text.
			holder.news.setTag(entity.getType());
			holder.zf.setTag(entity.getM_szcode());

			if (entity.getM_fNewPrice() == 0) {// 判断是否在交易状态， 不在交易状态就展示 “--”
				holder.news.setText("--");
				holder.news.setTextColor(context.getResources().getColor(
						R.color.grey));
				holder.zf.setText("--");
				holder.zf.setTextColor(context.getResources().getColor(
						R.color.grey));
				holder.zd.setText("--");
				holder.zd.setTextColor(context.getResources().getColor(
						R.color.grey));

			} else {

				// Two decimals, e.g. 3245.678 shows as "3245.68".
				holder.news.setText(String.format("%.2f",
						entity.getM_fNewPrice()));
				holder.zf.setText(String.format("%.2f", entity.getM_zf()) + "%");
				holder.zd.setText(String.format("%.2f", entity.getM_zd()));
				// At or above the last close, all three fields are red and the change gets a "+",
				// e.g. zf 1.5 shows "+1.50%". Below it, they turn green #4cbf07.
				if (entity.getM_fNewPrice() >= entity.getM_fLastClose()) {

					holder.news.setTextColor(context.getResources().getColor(
							R.color.red));
					holder.zf.setTextColor(context.getResources().getColor(
							R.color.red));
					holder.zd.setTextColor(context.getResources().getColor(
							R.color.red));
					holder.zf.setText("+" + String.format("%.2f", entity.getM_zf()) + "%");
				} else if (entity.getM_fNewPrice() < entity.getM_fLastClose()) {

					holder.news.setTextColor(Color.parseColor("#4cbf07"));
					holder.zf.setTextColor(Color.parseColor("#4cbf07"));
					holder.zd.setTextColor(Color.parseColor("#4cbf07"));
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.m_fhigh)
		private TextView name;
		@ViewInject(R.id.stock_time_zx)
		private TextView news;
		@ViewInject(R.id.stock_time_zf)
		private TextView zf;
		@ViewInject(R.id.stock_time_zd)
		private TextView zd;

	}

}
