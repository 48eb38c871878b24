/*
 * Shows five levels of sell and buy prices and volumes from the shared quote in
 * MyApplication.stockResult, with one TextView per price and one per volume. The constructor
 * inflates the layout into this view, binds the twenty TextViews in lazyLoad, and then fills them
 * once through refresh. Later updates need another call to refresh, which reads the shared quote
 * again on each call. Each price is colored against the last close carried by the same entity.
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
import com.symevex.nrw.stringutils.StockUtils;
import com.symevex.webstock.stock.entity.StockHQBJEntity;

public class StockRightWDLinearLayout extends LibraryBaseLinearLayout {
	/**
	 * Price views for the ten levels: the m-prefixed ones receive sell-side values and the
	 * mm-prefixed ones buy-side values in refresh, and the digit matches the level number of the
	 * getter.
	 */
	TextView m5p, m4p, m3p, m2p, m1p, mm1p, mm2p, mm3p, mm4p, mm5p;
	/**
	 * Volume views, paired one-to-one with the price views above by prefix and digit.
	 */
	TextView m5v, m4v, m3v, m2v, m1v, mm1v, mm2v, mm3v, mm4v, mm5v;
	View mMainView;
	
	public StockRightWDLinearLayout(Context context, AttributeSet as) {
		super(context, as);
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's children directly here, which the
		// findViewById calls in lazyLoad rely on.
		mInflater.inflate(R.layout.fragment_stock_right_wd, this);
		// lazyLoad has to run before refresh, because refresh writes to the fields it assigns; in
		// the other order the first setText would hit a null field.
		lazyLoad();
		refresh();
	}

	/**
	 * Binds each field to its TextView by id; an id missing from fragment_stock_right_wd leaves
	 * that field null.
	 */
	protected void lazyLoad() {

		m5p = (TextView) findViewById(R.id.stock_m5_p);
		m4p = (TextView) findViewById(R.id.stock_m4_p);
		m3p = (TextView) findViewById(R.id.stock_m3_p);
		m2p = (TextView) findViewById(R.id.stock_m2_p);
		m1p = (TextView) findViewById(R.id.stock_m1_p);

		m5v = (TextView) findViewById(R.id.stock_m5_v);
		m4v = (TextView) findViewById(R.id.stock_m4_v);
		m3v = (TextView) findViewById(R.id.stock_m3_v);
		m2v = (TextView) findViewById(R.id.stock_m2_v);
		m1v = (TextView) findViewById(R.id.stock_m1_v);

		mm5p = (TextView) findViewById(R.id.stock_mm5_p);
		mm4p = (TextView) findViewById(R.id.stock_mm4_p);
		mm3p = (TextView) findViewById(R.id.stock_mm3_p);
		mm2p = (TextView) findViewById(R.id.stock_mm2_p);
		mm1p = (TextView) findViewById(R.id.stock_mm1_p);

		mm5v = (TextView) findViewById(R.id.stock_mm5_v);
		mm4v = (TextView) findViewById(R.id.stock_mm4_v);
		mm3v = (TextView) findViewById(R.id.stock_mm3_v);
		mm2v = (TextView) findViewById(R.id.stock_mm2_v);
		mm1v = (TextView) findViewById(R.id.stock_mm1_v);

	}

	public void refresh() {
		// Reads the shared quote at call time; when getHqbj() returns null nothing is touched and
		// the views keep whatever they showed before.
		StockHQBJEntity stockssbj = MyApplication.stockResult.getHqbj();
		if (stockssbj != null) {
			// A price of exactly 0 is shown as "-", otherwise it is rounded to two decimals in the
			// default locale, e.g. 10.456 becomes "10.46".
			m5p.setText(stockssbj.getM_fSellPrice5() == 0 ? "-" : String.format("%.2f", stockssbj.getM_fSellPrice5()));
			m4p.setText(stockssbj.getM_fSellPrice4() == 0 ? "-" : String.format("%.2f", stockssbj.getM_fSellPrice4()));
			m3p.setText(stockssbj.getM_fSellPrice3() == 0 ? "-" : String.format("%.2f", stockssbj.getM_fSellPrice3()));
			m2p.setText(stockssbj.getM_fSellPrice2() == 0 ? "-" : String.format("%.2f", stockssbj.getM_fSellPrice2()));
			m1p.setText(stockssbj.getM_fSellPrice1() == 0 ? "-" : String.format("%.2f", stockssbj.getM_fSellPrice1()));
			
			// Volumes go through StockUtils.numberwdtring without a zero check, so a zero volume
			// appears however that helper formats it.
			m5v.setText(StockUtils.numberwdtring(stockssbj.getM_fSellVolume5()));
			m4v.setText(StockUtils.numberwdtring(stockssbj.getM_fSellVolume4()));
			m3v.setText(StockUtils.numberwdtring(stockssbj.getM_fSellVolume3()));
			m2v.setText(StockUtils.numberwdtring(stockssbj.getM_fSellVolume2()));
			m1v.setText(StockUtils.numberwdtring(stockssbj.getM_fSellVolume1()));
			// A level at or above the last close turns red and one below it turns green; e.g. with
			// a last close of 10.00, 10.00 is red and 9.99 green. A level shown as "-" because its
			// price is 0 is still colored, green whenever the last close is positive. If either
			// value is NaN neither branch runs and the color from the previous refresh stays.
			if (stockssbj.getM_fSellPrice5() >= stockssbj.getM_fLastClose()) {
				m5p.setTextColor(context.getResources().getColor(
						R.color.stock_red));
			} else if (stockssbj.getM_fSellPrice5() < stockssbj
					.getM_fLastClose()) {
				m5p.setTextColor(context.getResources().getColor(
						R.color.stock_green));
			}

			if (stockssbj.getM_fSellPrice4() >= stockssbj.getM_fLastClose()) {
				m4p.setTextColor(context.getResources().getColor(
						R.color.stock_red));
			} else if (stockssbj.getM_fSellPrice4() < stockssbj
					.getM_fLastClose()) {
				m4p.setTextColor(context.getResources().getColor(
						R.color.stock_green));
			}
			if (stockssbj.getM_fSellPrice3() >= stockssbj.getM_fLastClose()) {
				m3p.setTextColor(context.getResources().getColor(
						R.color.stock_red));
			} else if (stockssbj.getM_fSellPrice3() < stockssbj
					.getM_fLastClose()) {
				m3p.setTextColor(context.getResources().getColor(
						R.color.stock_green));
			}

			if (stockssbj.getM_fSellPrice2() >= stockssbj.getM_fLastClose()) {
				m2p.setTextColor(context.getResources().getColor(
						R.color.stock_red));
			} else if (stockssbj.getM_fSellPrice2() < stockssbj
					.getM_fLastClose()) {
				m2p.setTextColor(context.getResources().getColor(
						R.color.stock_green));
			}

			if (stockssbj.getM_fSellPrice1() >= stockssbj.getM_fLastClose()) {
				m1p.setTextColor(context.getResources().getColor(
						R.color.stock_red));
			} else if (stockssbj.getM_fSellPrice1() < stockssbj
					.getM_fLastClose()) {
				m1p.setTextColor(context.getResources().getColor(
						R.color.stock_green));
			}

			

			// Buy-side levels use the same zero placeholder and two-decimal format as the sell
			// side.
			mm5p.setText(stockssbj.getM_fBuyPrice5() == 0 ? "-" : String.format("%.2f", stockssbj.getM_fBuyPrice5()));
			mm4p.setText(stockssbj.getM_fBuyPrice4() == 0 ? "-" : String.format("%.2f", stockssbj.getM_fBuyPrice4()));
			mm3p.setText(stockssbj.getM_fBuyPrice3() == 0 ? "-" : String.format("%.2f", stockssbj.getM_fBuyPrice3()));
			mm2p.setText(stockssbj.getM_fBuyPrice2() == 0 ? "-" : String.format("%.2f", stockssbj.getM_fBuyPrice2()));
			mm1p.setText(stockssbj.getM_fBuyPrice1() == 0 ? "-" : String.format("%.2f", stockssbj.getM_fBuyPrice1()));
			
			mm5v.setText(StockUtils.numberwdtring(stockssbj.getM_fBuyVolume5()));
			mm4v.setText(StockUtils.numberwdtring(stockssbj.getM_fBuyVolume4()));
			mm3v.setText(StockUtils.numberwdtring(stockssbj.getM_fBuyVolume3()));
			mm2v.setText(StockUtils.numberwdtring(stockssbj.getM_fBuyVolume2()));
			mm1v.setText(StockUtils.numberwdtring(stockssbj.getM_fBuyVolume1()));
			// Buy-side coloring applies the same rule against the last close, from level 1 up to
			// level 5.
			if (stockssbj.getM_fBuyPrice1() >= stockssbj.getM_fLastClose()) {
				mm1p.setTextColor(context.getResources().getColor(
						R.color.stock_red));
			} else if (stockssbj.getM_fBuyPrice1() < stockssbj
					.getM_fLastClose()) {
				mm1p.setTextColor(context.getResources().getColor(
						R.color.stock_green));
			}

			if (stockssbj.getM_fBuyPrice2() >= stockssbj.getM_fLastClose()) {
				mm2p.setTextColor(context.getResources().getColor(
						R.color.stock_red));
			} else if (stockssbj.getM_fBuyPrice2() < stockssbj
					.getM_fLastClose()) {
				mm2p.setTextColor(context.getResources().getColor(
						R.color.stock_green));
			}

			if (stockssbj.getM_fBuyPrice3() >= stockssbj.getM_fLastClose()) {
				mm3p.setTextColor(context.getResources().getColor(
						R.color.stock_red));
			} else if (stockssbj.getM_fBuyPrice3() < stockssbj
					.getM_fLastClose()) {
				mm3p.setTextColor(context.getResources().getColor(
						R.color.stock_green));
			}

			if (stockssbj.getM_fBuyPrice4() >= stockssbj.getM_fLastClose()) {
				mm4p.setTextColor(context.getResources().getColor(
						R.color.stock_red));
			} else if (stockssbj.getM_fBuyPrice4() < stockssbj
					.getM_fLastClose()) {
				mm4p.setTextColor(context.getResources().getColor(
						R.color.stock_green));
			}

			if (stockssbj.getM_fBuyPrice5() >= stockssbj.getM_fLastClose()) {
				mm5p.setTextColor(context.getResources().getColor(
						R.color.stock_red));
			} else if (stockssbj.getM_fBuyPrice5() < stockssbj
					.getM_fLastClose()) {
				mm5p.setTextColor(context.getResources().getColor(
						R.color.stock_green));
			}

		}
	}
}
