/*
 * Grid adapter for market index cells, each built from a StockSSHQEntity using the
 * item_market_type layout. It starts with two empty placeholder entities. refersh swaps in the
 * real list. getView binds only the entities that have a name: it shows the name, price, change
 * and amplitude with two decimals, and colours the cell by comparing the new price with the last
 * close.
 */
package com.symevex.nrw.fragment.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.webstock.stock.entity.StockSSHQEntity;

import java.util.ArrayList;
import java.util.List;

public class HQStockHSGridviewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<StockSSHQEntity> mdata;
	
	/**
	 * Two blank entities give the grid two cells before the first refresh. getView leaves them
	 * unbound because their name is null.
	 */
	public HQStockHSGridviewAdapter(Context context) {
		this.context = context;
		mdata=new ArrayList<StockSSHQEntity>();
		for(int i=0;i<2;i++){
			mdata.add(new StockSSHQEntity());
		}
	}

	/**
	 * A null list keeps the current data but still notifies the grid. Extra objects are ignored.
	 */
	public void refersh(List<StockSSHQEntity> list, Object... objects) {
		if (mdata != null && list != null) {
			mdata.clear();
			mdata.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mdata.size();
	}

	@Override
	public Object getItem(int position) {
		return mdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StockSSHQEntity hqbj=mdata.get(position);
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The inflated root is cast to LinearLayout, so the layout's root must be one.
			convertView = (LinearLayout) mInflater.inflate(
					R.layout.item_market_type, null);
			//名称
			holder.name = (TextView) convertView.findViewById(R.id.txt_1);
			//最新
			holder.news = (TextView) convertView.findViewById(R.id.txt_2);
			//涨跌
			holder.zd = (TextView) convertView.findViewById(R.id.txt_3);
			//振幅
			holder.zf = (TextView) convertView.findViewById(R.id.txt_4);
			//背景
			holder.market_type_layout=(LinearLayout) convertView.findViewById(R.id.market_type_layout);
			//涨跌图标
			holder.stock_down_up=(ImageView) convertView.findViewById(R.id.stock_down_up);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//首次进入界面数据为空，设置默认值。
		if(hqbj.getM_szName()!=null){
			try {
				// The name and code are also stored as view tags, so other code can read them from
				// the views.
				holder.name.setText(hqbj.getM_szName());
				holder.name.setTag(hqbj.getM_szName());
				
				// Two decimals, so 3.456 shows as "3.46". The amplitude gets a trailing "%".
				holder.news.setText(String.format("%.2f", hqbj.getM_fNewPrice()));
				
				holder.zd.setText(String.format("%.2f", hqbj.getM_zd()));
				holder.zd.setTag(hqbj.getM_szcode());
				
				holder.zf.setText(String.format("%.2f", hqbj.getM_zf())+"%");
				// A price equal to the last close counts as up: 10.00 against 10.00 gives the red
				// background and the up arrow, and only a lower price gives green with the down
				// arrow.
				if (hqbj.getM_fNewPrice() >= hqbj.getM_fLastClose()) {
					holder.market_type_layout
							.setBackgroundColor(context.getResources().getColor(
									R.color.stock_grid_red));
					holder.stock_down_up.setImageResource(R.mipmap.stock_up);
				} else {
					holder.market_type_layout.setBackgroundColor(context
							.getResources().getColor(R.color.stock_grid_green));
					holder.stock_down_up.setImageResource(R.mipmap.stock_down);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	class ViewHolder {
		//文本框
		private TextView name;
		private TextView news;
		private TextView zd;
		private TextView zf;
		//背景
		private LinearLayout market_type_layout;
		private TextView ico;
		//升降箭头
		private ImageView stock_down_up;
	}
}
