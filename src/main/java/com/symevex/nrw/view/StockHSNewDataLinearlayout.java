/*
 * Shows one index's label and percent change, filled in after a quote request. init inflates the
 * layout into this view and binds the two text fields through xUtils annotation injection, which
 * is skipped in the layout editor. setCode stores the code and type and passes this view to
 * Network as the quote callback. sshq then writes the label chosen by type and the signed change,
 * and colors both texts by the sign of the change amount.
 */
package com.symevex.nrw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.symevex.base.LibraryBaseLinearLayout;
import com.symevex.nrw.R;
import com.symevex.webstock.http.Network;
import com.symevex.webstock.stock.entity.StockSSHQEntity;
import com.symevex.webstock.stock.iinterf.ISSHQ;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class StockHSNewDataLinearlayout extends LibraryBaseLinearLayout implements ISSHQ {

	@ViewInject(R.id.stock_sz_news_data)
	TextView sz;
	@ViewInject(R.id.stock_szz_news_data)
	TextView szz;
	/**
	 * Picks the label in sshq: 1, 2 or 3 set a name, and any other value leaves the label text as
	 * it is.
	 */
	int type = 0;
	public String code;
	public StockHSNewDataLinearlayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	public StockHSNewDataLinearlayout(Context context,AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}
	public StockHSNewDataLinearlayout(Context context) {
		super(context);
		init(context);
	}
	
	public void setCode(String code,int type){
		this.code = code;
		this.type = type;
		Network net = new Network();
		net.getSSHQ(code, this, 0);
	}

	public void init(Context context) {
		this.context = context;
		mInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mInflater.inflate(R.layout.stock_hs_new_data_lianer, this);
		if (!isInEditMode()) {
			x.view().inject(this);
		}
	}
	@Override
	public void sshq(List<StockSSHQEntity> ssl) {
		// An empty list leaves both texts unchanged; each pass reads the first entry, so several
		// entries give the same result as one.
		for (int i = 0; i < ssl.size(); i++) {
			StockSSHQEntity entity = ssl.get(0);
			
			if(type == 1)
				szz.setText("上证");
			else if(type == 2)
				szz.setText("深证");
			else if(type == 3)
				szz.setText("创业板");
			// A change of 1.234 shows "+1.23%" and -0.5 shows "-0.50%"; zero counts as
			// non-negative and gets the plus sign.
			if(entity.getM_zf() >= 0){
				sz.setText("+"+String.format("%.2f", entity.getM_zf())+"%");
			}else{
				sz.setText(String.format("%.2f", entity.getM_zf())+"%");
			}
			if(entity.getM_zd() >= 0){
				szz.setTextColor(context.getResources().getColor(R.color.red));
				sz.setTextColor(context.getResources().getColor(R.color.red));
			}else{
				szz.setTextColor(context.getResources().getColor(R.color.stock_green));
				sz.setTextColor(context.getResources().getColor(R.color.stock_green));
			}
		}
	}

	
}
