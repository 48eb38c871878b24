/*
 * Market fragment used inside the stock forum. Both constructors install the same row-click
 * listener, which opens MyStockTwoActivity. The result is requested through the parent fragment,
 * so that fragment's onActivityResult gets request code 100.
 */
package com.symevex.nrw.fragment.stock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.symevex.nrw.interf.IOnCallBackListener;

/**
 * 个股吧中的行情公用的Fragment
 * 
 */
public class MyStockHQHQFragment extends StockHQHQFragment {

	public MyStockHQHQFragment() {
		super();
		initItemClick();
	}

	/**
	 * The system recreates fragments with the no-arg constructor, so onclick and type
	 * are not restored then.
	 */
	@SuppressLint("ValidFragment")
	public MyStockHQHQFragment(IOnCallBackListener onclick, int type) {
		this.onclick = onclick;
		this.type = type;
		initItemClick();
	}

	private void initItemClick() {
		setOnItemClick(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				try {
					Intent intentsertch = new Intent(getActivity(),
							MyStockTwoActivity.class);
					// getParentFragment is used, so the result goes to the enclosing fragment. The
					// catch block logs any failure, including a missing parent.
					getParentFragment().startActivityForResult(intentsertch, 100);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
