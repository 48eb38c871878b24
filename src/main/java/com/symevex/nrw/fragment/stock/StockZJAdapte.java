/*
 * Renders StockHQBJEntity quote rows showing name, code, price, change and percent, and starts a
 * background fetch for each bound row to fill the jlr column. refersh takes an optional mode flag:
 * 1 turns on price colouring and the ting marker logic, while any other call hides the marker.
 * Each bind tags the jlr view with that row's entity. GetZjlx writes its result only if the tag
 * still matches, so a recycled view is not filled with another row's value.
 */
package com.symevex.nrw.fragment.stock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.nrw.R;
import com.symevex.webstock.http.Network;
import com.symevex.webstock.stock.entity.StockHQBJEntity;
import com.symevex.webstock.stock.entity.ZJLXEntity;
import com.symevex.webstock.stock.iinterf.IZJLX;

import java.util.ArrayList;
import java.util.List;

public class StockZJAdapte<T extends StockHQBJEntity>  extends MyBaseAdapter<T>{
	public StockZJAdapte(Context context) {
		this.context = context;
		// data starts empty, so the list shows no rows until refersh supplies them.
		data=new ArrayList<T>();
	}
	/**
	 * Reset to 0 whenever refersh is called without extra arguments.
	 */
	int type=0;//1:显示行情详情 0:不显示
	@Override
	public void refersh(List<T> list,Object...objects) {
		try {
			if(objects!=null&&objects.length>0){
				// The first extra argument must be an Integer; anything else throws, the exception
				// is printed, and super.refersh is skipped, so the data is not replaced.
				this.type=(int) objects[0];
			}else{
				type=0;
			}
			super.refersh(list,objects);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T mc=data.get(position);
		ViewHolder holder;
		// Views are looked up once for each inflated row and cached in a ViewHolder stored as the
		// row's tag.
		if(convertView==null){
			holder = new ViewHolder();
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (LinearLayout) mInflater.inflate(R.layout.item_stock_zj, null);
			holder.name = (TextView)convertView.findViewById(R.id.txt_1);
			holder.code = (TextView)convertView.findViewById(R.id.txt_2);
			holder.news = (TextView)convertView.findViewById(R.id.txt_3);
			holder.zd = (TextView)convertView.findViewById(R.id.txt_4);
			holder.zf = (TextView)convertView.findViewById(R.id.txt_5);
			holder.type=(TextView)convertView.findViewById(R.id.txt_6);
			holder.jlr=(TextView)convertView.findViewById(R.id.txt_7);
			holder.linearLayout = (LinearLayout)convertView.findViewById(R.id.linearlayout_1);
			// Keeps the layout's original background so every bind can restore it after a gray
			// background was set on this recycled row.
			holder.bg = holder.linearLayout.getBackground();
			holder.ting = (TextView)convertView.findViewById(R.id.stock_txt_ting);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		try {
			holder.type.setText(mc.getType());
			holder.name.setText(mc.getM_szName());
			holder.code.setText(mc.getM_szcode());
			holder.news.setText(String.format("%.2f", mc.getM_fNewPrice()));
			holder.linearLayout.setBackgroundDrawable(holder.bg);
			if(type==1){
				// A zero in either the new price or the last close shows the ting marker, dashes
				// and gray styling; for example, a new price of 0 with a last close of 10.5 takes
				// this branch.
				if(mc.getM_fNewPrice()!=0&&mc.getM_fLastClose()!=0){
					holder.ting.setVisibility(View.GONE);
					holder.zd.setText(String.format("%.2f", mc.getM_zd()));
					holder.zf.setText(String.format("%.2f", mc.getM_zf())+"%");
					holder.news.setText(String.format("%.2f", mc.getM_fNewPrice()));
					// Equal prices count as up: 10.5 against a close of 10.5 is shown red and the
					// row is selected.
					if(mc.getM_fNewPrice()>=mc.getM_fLastClose()){
						holder.news.setTextColor(context.getResources().getColor(R.color.red));
					}else{
						holder.news.setTextColor(context.getResources().getColor(R.color.green));
					}
					if(mc.getM_fNewPrice()>=mc.getM_fLastClose()){
						holder.linearLayout.setSelected(true);
					}else{
						holder.linearLayout.setSelected(false);
					}
				}else{
					holder.ting.setVisibility(View.VISIBLE);
					holder.zd.setText("--");
					holder.zf.setText("--");
					holder.news.setText("--");
					holder.news.setTextColor(context.getResources().getColor(R.color.gray));
					holder.linearLayout.setBackgroundResource(R.drawable.stock_option_stock_item_linear_gray);
				}
			}else{
				holder.ting.setVisibility(View.GONE);
			}
			// Marks which entity this row currently shows; GetZjlx compares against this tag
			// before writing.
			holder.jlr.setTag(mc);
			getZJLXThread lx=new getZJLXThread(mc.getM_szcode(),holder,mc);
			// A new thread starts for every bind, including rebinds of the same row.
			lx.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	class ViewHolder {
		private TextView code;
		private TextView name;
		private TextView news;
		private TextView zd;
		private TextView zf;
		private TextView type;
		private TextView ting;
		private TextView jlr;
		private LinearLayout linearLayout;
		private Drawable bg;
	}
	public class getZJLXThread extends Thread{
		String code;
		ViewHolder holder;
		StockHQBJEntity hqbj;
		public getZJLXThread(String code,ViewHolder holders,StockHQBJEntity hqbj){
			this.code=code;
			holder=holders;
			this.hqbj=hqbj;
		}
		@Override
		public void run() {
			// The thread only issues the request; the result comes back through GetZjlx.
			Network.getInstance().getSSZJLXList(code,new GetZjlx(holder,hqbj), 0);
		}
	}
	public  class GetZjlx implements IZJLX{
		ViewHolder holder;
		StockHQBJEntity hqbj;
		public GetZjlx(ViewHolder holders,StockHQBJEntity hqbj){
			holder=holders;
			this.hqbj=hqbj;
		}
		@Override
		public void zjlx(ZJLXEntity zjlxlist) {
			if(zjlxlist!=null){
				try {
					// An identity comparison: if the view was rebound to a different entity after
					// the request began, the result is dropped.
					if(holder.jlr.getTag()!=hqbj){
						return;
					}
					// Only the last entry of the returned data is used; an empty list throws and
					// the exception is caught. Zero or positive values are shown red and negative
					// values green.
					holder.jlr.setText(""+zjlxlist.getData().get(zjlxlist.getData().size()-1).getZlIn());
					if(zjlxlist.getData().get(zjlxlist.getData().size()-1).getZlIn()>=0){
						holder.jlr.setTextColor(context.getResources().getColor(R.color.red));
					}else{
						holder.jlr.setTextColor(context.getResources().getColor(R.color.green));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
