/*
 * Fills a header of quote figures from the shared MyApplication.stockResult quote, either as
 * formatted values with colors or as placeholders when the quote has no new price or no last
 * close. Both constructors go through init, which inflates layout_stock_top into this view and
 * binds the ten TextViews, so refresh can be called as soon as the view is built and again
 * whenever the shared quote changes.
 */
package com.symevex.nrw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.symevex.base.LibraryBaseLinearLayout;
import com.symevex.nrw.R;
import com.symevex.nrw.app.MyApplication;
import com.symevex.stringUtil.StringPars;
import com.symevex.webstock.stock.entity.StockHQBJEntity;

public class StockTopLinearlayout extends LibraryBaseLinearLayout {
	TextView news, zf, zd, high, flow, open, volume, amount,ting,wb;

	public StockTopLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public StockTopLinearlayout(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public void init() {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.layout_stock_top, this);
		news = (TextView) findViewById(R.id.stock_time_zx);
		zf = (TextView) findViewById(R.id.stock_time_zf);
		zd = (TextView) findViewById(R.id.stock_time_zd);
		high = (TextView) findViewById(R.id.m_fhigh);
		flow = (TextView) findViewById(R.id.m_flow);
		open = (TextView) findViewById(R.id.m_fopen);
		wb = (TextView) findViewById(R.id.stock_top_wb);
		volume = (TextView) findViewById(R.id.m_fvolume);
		amount = (TextView) findViewById(R.id.m_famount);
		ting = (TextView) findViewById(R.id.stock_txt_ting);
	}

	/**
	 * Any exception inside, such as one from a null shared result, is caught and printed, leaving
	 * the views as they were at that point.
	 */
	public void refresh() {
		try {
			StockHQBJEntity ssbj = MyApplication.stockResult.getHqbj();
			if (ssbj != null) {
				// A zero new price or zero last close switches to placeholders: "--" for the
				// formatted fields, "0" for volume and amount, and the ting view shown. Text
				// colors are not reset and keep the last ones set.
				if(ssbj.getM_fNewPrice()==0 || ssbj.getM_fLastClose()==0){
					news.setText("--");
					zf.setText("--");
					zd.setText("--");
					high.setText("--");
					flow.setText("--");
					open.setText("--");
					wb.setText("--");
					volume.setText("0");
					amount.setText("0");
					ting.setVisibility(View.VISIBLE);
				}else{
					ting.setVisibility(View.GONE);
					news.setText(String.format("%.2f", ssbj.getM_fNewPrice()));// 最新
					zf.setText(String.format("%.2f", ssbj.getM_zf())+"%");
					zd.setText(String.format("%.2f", ssbj.getM_zd()));
					high.setText(String.format("%.2f", ssbj.getM_fHigh()));
					// The flow field displays the value from getM_fLow().
					flow.setText(String.format("%.2f", ssbj.getM_fLow()));
					open.setText(String.format("%.2f", ssbj.getM_fOpen()));
					// Colored by sign alone: 0 and above is red and below 0 is green, e.g. 1.234
					// shows "1.23%" in red.
					if(ssbj.getM_wb()>=0){
						wb.setTextColor(context.getResources().getColor(R.color.stock_grid_red));
					}else{
						wb.setTextColor(context.getResources().getColor(R.color.stock_grid_green));
					}
					wb.setText(String.format("%.2f", ssbj.getM_wb())+"%");
					volume.setText(StringPars.number2String(ssbj
							.getM_fVolume()));
					amount.setText(StringPars.number2String(ssbj
							.getM_fAmount()));
					// A new price equal to the last close counts as red; the else-if differs from
					// a plain else only when a value is NaN, in which case the three colors stay
					// unchanged.
					if (ssbj.getM_fNewPrice() >= ssbj.getM_fLastClose()) {
						news.setTextColor(context.getResources().getColor(
								R.color.stock_grid_red));
						zf.setTextColor(context.getResources().getColor(
								R.color.stock_grid_red));
						zd.setTextColor(context.getResources().getColor(
								R.color.stock_grid_red));
					} else if (ssbj.getM_fNewPrice() < ssbj
							.getM_fLastClose()) {
						news.setTextColor(context.getResources().getColor(
								R.color.stock_grid_green));
						zf.setTextColor(context.getResources().getColor(
								R.color.stock_grid_green));
						zd.setTextColor(context.getResources().getColor(
								R.color.stock_grid_green));
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
