/*
 * Shows a market quote panel built from the shared MyApplication.stockResult quote, plus a
 * fund-flow block loaded over the network. The constructor inflates the layout and looks up every
 * field once. refresh must be called later to fill them, and it does nothing while no quote is
 * stored. It writes the prices and the derived limit prices and colors them by sign. It then
 * requests fund-flow data for the stored stock code and fills the five net-inflow lines and the
 * chart from the last list entry, or hides that block when no data arrives.
 */
package com.symevex.nrw.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symevex.base.LibraryBaseLinearLayout;
import com.symevex.nrw.R;
import com.symevex.nrw.app.MyApplication;
import com.symevex.stringUtil.StringPars;
import com.symevex.webstock.http.Network;
import com.symevex.webstock.stock.entity.StockHQBJEntity;
import com.symevex.webstock.stock.entity.ZJLXEntity;
import com.symevex.webstock.stock.iinterf.IZJLX;

public class StockPKLinearLayout extends LibraryBaseLinearLayout{
	TextView news;
	TextView zf;
	TextView zd;
	TextView open;
	TextView volume;
	TextView amount;
	TextView zt;
	TextView dt;
	TextView CddIn;
	TextView DdIn;
	TextView XdIn;
	TextView ZdIn;
	TextView ZlIn;
	ZJLXView zView;
	LinearLayout layout;
	View mMainView;
	/**
	 * The XML inflation constructor is the only one defined; context and mInflater are inherited
	 * from the base class, since they are not declared here.
	 */
	public StockPKLinearLayout(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.fragment_stock_pk, this);
		news = (TextView) findViewById(R.id.text_1);
		zf = (TextView) findViewById(R.id.text_2);
		zd = (TextView) findViewById(R.id.text_3);
		open = (TextView) findViewById(R.id.text_4);
		volume = (TextView) findViewById(R.id.m_fVolume);
		amount = (TextView) findViewById(R.id.m_fAmount);
		zt = (TextView) findViewById(R.id.stock_zt);
		dt = (TextView) findViewById(R.id.stock_dt);
		CddIn = (TextView) findViewById(R.id.stock_pk_cddin);
		DdIn = (TextView) findViewById(R.id.stock_pk_ddin);
		XdIn = (TextView) findViewById(R.id.stock_pk_xdin);
		ZdIn = (TextView) findViewById(R.id.stock_pk_zdin);
		ZlIn = (TextView) findViewById(R.id.stock_pk_zlin);
		zView = (ZJLXView) findViewById(R.id.pk_down_view);
		layout = (LinearLayout) findViewById(R.id.stock_pk_zj_linear);
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	public void refresh() {
		// Returns early when no quote is stored, so the fields keep their earlier text and no
		// fund-flow request is sent.
		if (MyApplication.stockResult.getHqbj() == null) {
			return;
		}
		StockHQBJEntity ssl = MyApplication.stockResult.getHqbj();
		if (ssl != null) {
			news.setText(String.format("%.2f", ssl.getM_fNewPrice()));
			if (ssl.getM_zf() >= 0)
				zf.setTextColor(context.getResources().getColor(R.color.stock_red));
			else
				zf.setTextColor(context.getResources().getColor(R.color.stock_green));
			// The change percent gets two decimals and a trailing "%" but no plus sign, unlike the
			// index view.
			zf.setText(String.format("%.2f", ssl.getM_zf()) + "%");
			zd.setText(String.format("%.2f", ssl.getM_zd()));
			open.setText(String.format("%.2f", ssl.getM_fOpen()));
			volume.setText(StringPars.number2String(ssl.getM_fVolume()));
			amount.setText(StringPars.number2String(ssl.getM_fAmount()));
			// The limits are the last close plus or minus 10 percent: a last close of 12.50 gives
			// 13.75 and 11.25, printed with two decimals.
			zt.setText(String.format("%.2f", ssl.getM_fLastClose() + ssl.getM_fLastClose() * 0.1));
			dt.setText(String.format("%.2f", (ssl.getM_fLastClose() - ssl.getM_fLastClose() * 0.1)));
		}
		// The price color compares the new price against the last close rather than using the
		// change sign, and an equal price counts as up and is shown red.
		if (ssl.getM_fNewPrice() >= ssl.getM_fLastClose()) {
			news.setTextColor(context.getResources().getColor(R.color.stock_red));
		} else {
			news.setTextColor(context.getResources().getColor(R.color.stock_green));
		}
		if (ssl.getM_zd() >= 0) {
			zd.setTextColor(context.getResources().getColor(R.color.stock_red));
		} else {
			zd.setTextColor(context.getResources().getColor(R.color.stock_green));
		}
		zt.setTextColor(context.getResources().getColor(R.color.stock_red));
		dt.setTextColor(context.getResources().getColor(R.color.stock_green));
		
		// The request uses the stock code stored with the shared quote, not a value held by this
		// view.
		Network.getInstance().getSSZJLXList(MyApplication.stockResult.getStockCode(),new IZJLX(){
			@Override
			public void zjlx(ZJLXEntity resul) {
				try{
					if (resul != null && resul.getData() != null) {
						// Only the last entry of the list is shown. An empty list gives index -1,
						// and any exception in this block is caught and printed below, leaving the
						// views as they were at that point.
						ZJLXEntity.ZJLXList en = (ZJLXEntity.ZJLXList) resul.getData().get(resul.getData().size()-1);
						layout.setVisibility(View.VISIBLE);
						zView.setData(en);
						// Each line fills the shared stock_pk_zi format with a label, a color
						// string and the inflow value, in that order, and the result is parsed as
						// HTML before display.
						CddIn.setText(Html.fromHtml(String.format(getResources().getString(R.string.stock_pk_zi), "超大单净入", "#FF0000", en.getCddIn())));
						DdIn.setText(Html.fromHtml(String.format(getResources().getString(R.string.stock_pk_zi), "大单净入", "#888888", en.getDdIn())));
						XdIn.setText(Html.fromHtml(String.format(getResources().getString(R.string.stock_pk_zi), "小单净入", "#00FF00", en.getXdIn())));
						ZdIn.setText(Html.fromHtml(String.format(getResources().getString(R.string.stock_pk_zi), "中单净入", "#0000FF", en.getZdIn())));
						ZlIn.setText(Html.fromHtml(String.format(getResources().getString(R.string.stock_pk_zi), "主力净入", "#00FFFF", en.getZlIn())));
					}else{
						// The block is hidden here and shown again when a later refresh returns data.
						layout.setVisibility(View.GONE);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		},0);
		
	}
}
