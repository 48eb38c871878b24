/*
 * Shows a market tab with an optional grid of index quotes, a gainers list and a losers list, and
 * loads it the first time the tab becomes visible. lazyLoad wires the views and adapters, then
 * dataRefresh uses type to choose a path. It either hides the grid and goes straight to the
 * gainers request, or first requests real-time quotes for fixed index codes, and the sshq callback
 * then fills the grid. The requests run in a chain: the gainers response triggers the losers
 * request, and the losers callback ends pull-to-refresh and notifies the optional
 * IOnCallBackListener. Row taps copy the stock into MyApplication.stockResult and then either open
 * StockTwoActivity or go to an injected listener.
 */
package com.symevex.nrw.fragment.stock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.nrw.app.MyApplication;
import com.symevex.nrw.interf.IOnCallBackListener;
import com.symevex.nrw.view.PullDownElasticImp;
import com.symevex.nrw.view.PullDownScrollView;
import com.symevex.stringUtil.StringPars;
import com.symevex.view.morelistview.ListViewForScrollViewAddFoot;
import com.symevex.webstock.http.Network;
import com.symevex.webstock.stock.entity.StockHQBJEntity;
import com.symevex.webstock.stock.entity.StockSSHQEntity;
import com.symevex.webstock.stock.iinterf.IHQBJ;
import com.symevex.webstock.stock.iinterf.ISSHQ;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class StockHQHQFragment extends MyBaseLazyFragment implements
		AdapterView.OnItemClickListener, PullDownScrollView.RefreshListener,
		ISSHQ, View.OnClickListener {
	/**
	 * Market category sent as "stocktype" to both ranking requests; dataRefresh also uses it to
	 * pick the index codes for the grid.
	 */
	protected int type = 13;
	/**
	 * Set once the root view exists; lazyLoad does nothing until this and the inherited isVisible
	 * are both true and mHasLoadedOnce is false.
	 */
	protected boolean isPrepared;
	protected boolean mHasLoadedOnce;
	boolean isrefresh = false;
	GridView grid;
	HQStockHSGridviewAdapter adapter;
	ListViewForScrollViewAddFoot zfblist, dfblist;// listview涨跌幅榜和跌幅榜
	PortfolioStockAdapter<StockHQBJEntity> listzfadapter, listdfadapter;
	PullDownScrollView mPullDownScrollView;
	ArrayList<StockHQBJEntity> zfdata = new ArrayList<StockHQBJEntity>();
	ArrayList<StockHQBJEntity> dfdata = new ArrayList<StockHQBJEntity>();

	/**
	 * Page counters for the gainers and losers lists. The requests always start at index 0 and
	 * widen PageSize instead: with hqlistPageSize 10 and zfstart 2, the request asks for 30 rows.
	 */
	int zfstart = 0, dfstart = 0, hqlistPageSize = 10;
	/**
	 * When set, row taps are passed here instead of opening StockTwoActivity.
	 */
	AdapterView.OnItemClickListener OnItemClick;
	/**
	 * Receives onReturn(null) after each losers response and onCancelRefresh after every row tap.
	 */
	protected IOnCallBackListener onclick;

	TextView text_more_zhang, text_more_die;

	public StockHQHQFragment() {

	}

	/**
	 * These values are kept only in fields, so an instance made through the no-argument
	 * constructor has type 13 and no listener.
	 */
	@SuppressLint("ValidFragment")
	public StockHQHQFragment(IOnCallBackListener onclick, int type) {
		this.onclick = onclick;
		this.type = type;

	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The root view is built once and cached in mMainView, so views, listeners and the first
		// load are not repeated on later calls.
		if (mMainView == null) {
			mMainView = inflater.inflate(R.layout.stock_hq_hq_fragment, null);
			mPullDownScrollView = (PullDownScrollView) mMainView
					.findViewById(R.id.refresh_root);
			// 刷新监听
			mPullDownScrollView.setRefreshListener(this);
			mPullDownScrollView.setPullDownElastic(new PullDownElasticImp(
					getActivity()));
			isPrepared = true;
			MobclickAgent.onEvent(getActivity(), "HQ");
			// This call covers a tab that is already visible when its view is created; otherwise
			// the base class can call lazyLoad later.
			lazyLoad();

		}
		// 缓存的rootView需要判断是否已经被移除过，如果有则需要移除它
		ViewGroup parent = (ViewGroup) mMainView.getParent();
		if (parent != null) {
			parent.removeView(mMainView);
		}
		return mMainView;
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		// Records this instance in a static field of StockMainFragment.
		StockMainFragment.curFragment = this;
		Log.w("cc", "lazyLoad:" + type);
		grid = (GridView) mMainView.findViewById(R.id.gridview_1);
		grid.setOnItemClickListener(this);
		adapter = new HQStockHSGridviewAdapter(getActivity());
		grid.setAdapter(adapter);
		zfblist = (ListViewForScrollViewAddFoot) mMainView
				.findViewById(R.id.news_zdf_listview1);
		zfblist.setOnItemClickListener(StockHQHQFragment.this);
		dfblist = (ListViewForScrollViewAddFoot) mMainView
				.findViewById(R.id.news_zdf_listview2);
		dfblist.setOnItemClickListener(StockHQHQFragment.this);
		text_more_zhang = (TextView) mMainView
				.findViewById(R.id.text_more_zhang);
		text_more_die = (TextView) mMainView.findViewById(R.id.text_more_die);

		text_more_die.setOnClickListener(this);
		text_more_zhang.setOnClickListener(this);

		listzfadapter = new PortfolioStockAdapter<StockHQBJEntity>(
				getActivity());
		zfblist.setAdapter(listzfadapter);

		listdfadapter = new PortfolioStockAdapter<StockHQBJEntity>(
				getActivity());
		dfblist.setAdapter(listdfadapter);
		// Runs last because the network callbacks write into the adapters created above.
		dataRefresh();
	}

	@Override
	public void dataRefresh() {
		StringBuffer s = new StringBuffer();
		String[][] typecode = null;

		if (type == 31 || type == 0 || type == 3) {
			// 这些类型没有指数表格，只加载涨跌幅榜
			if (grid != null) {
				grid.setVisibility(View.GONE);
			}
			getzf(type);
		} else {
			if (type == 13) {
				typecode = new String[][] { { "SH", "1A0001" },
						{ "SZ", "399001" }, { "SZ", "399005" },
						{ "SZ", "399006" } };
			} else if (type == 1) {
				typecode = new String[][] { { "SH", "1A0001" },
						{ "SZ", "399300" } };
			} else if (type == 4) {
				typecode = new String[][] { { "SZ", "399001" },
						{ "SZ", "399005" }, { "SZ", "399006" },
						{ "SZ", "399300" } };
			} else if (type == 15) {
				typecode = new String[][] { { "SZ", "399001" },
						{ "SZ", "399005" }, };
			} else if (type == 16) {
				typecode = new String[][] { { "SH", "1A0001" },
						{ "SZ", "399001" }, { "SZ", "399005" },
						{ "SZ", "399006" } };
			}

			// Joins the codes with commas. For type 1 this gives "SH1A0001,SZ399300," with a
			// trailing comma.
			for (int i = 0; i < typecode.length; i++) {
				s.append(typecode[i][0] + typecode[i][1] + ",");
			}
			// The response arrives in sshq, which fills the grid and starts the ranking lists.
			Network.getInstance().getSSHQ(s.toString(), this, 0);
		}

	}

	@Override
	public void sshq(List<StockSSHQEntity> ssl) {
		try {
			// The gainers request starts before the grid update, so a failure in the grid refresh
			// does not stop the lists from loading.
			getzf(type);
			adapter.refersh(ssl);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取涨幅
	 */
	private void getzf(final int type) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("stocktype", "" + type);
		params.addQueryStringParameter("OrderKey", "5014");
		// OrderType 1 here and 0 in getdf are the only differences between the gainers and losers
		// requests.
		params.addQueryStringParameter("OrderType", "1");
		if (zfstart == 0) {
			params.addQueryStringParameter("StartIndex", "0");
			params.addQueryStringParameter("PageSize", "" + hqlistPageSize);
		} else {
			// Later pages ask again from index 0 for every row loaded so far, so each response
			// replaces the list rather than being appended.
			params.addQueryStringParameter("StartIndex", "0");
			params.addQueryStringParameter("PageSize", ""
					+ (hqlistPageSize * zfstart + hqlistPageSize));
		}

		Network.getInstance().getHQBJPSJJK(params, new IHQBJ() {
			@Override
			public void hqbj(ArrayList<StockHQBJEntity> list) {
				try {

					zfblist.hidderHeader();
					// On the first page the response list itself becomes zfdata. On later pages it
					// is copied into the existing list.
					if (zfstart == 0) {
						zfdata = list;
					} else {
						zfdata.clear();
						zfdata.addAll(list);
					}

					listzfadapter.refersh(zfdata, 1);

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Called outside the try, so the losers request still goes out when updating the
				// gainers list throws.
				getdf(type);

			}
		}, 0);
	}

	/**
	 * 获得跌幅榜
	 */
	private void getdf(final int type) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("stocktype", "" + type);
		params.addQueryStringParameter("OrderKey", "5014");
		params.addQueryStringParameter("OrderType", "0");
		if (dfstart == 0) {
			params.addQueryStringParameter("StartIndex", "0");
			params.addQueryStringParameter("PageSize", "" + hqlistPageSize);
		} else {

			params.addQueryStringParameter("StartIndex", "0");
			params.addQueryStringParameter("PageSize", ""
					+ (hqlistPageSize * dfstart + hqlistPageSize));
		}

		Network.getInstance().getHQBJPSJJK(params, new IHQBJ() {
			@Override
			public void hqbj(ArrayList<StockHQBJEntity> list) {
				try {

					dfblist.hidderHeader();
					if (dfstart == 0) {
						dfdata = list;
					} else {
						dfdata.clear();
						dfdata.addAll(list);
					}
					// Only the losers response ends the pull-down indicator, so a refresh stays
					// visible until both lists have arrived.
					mPullDownScrollView.finishRefresh();
					listdfadapter.refersh(dfdata, 1);

				} catch (Exception e) {
					e.printStackTrace();
				}
				if (onclick != null) {
					onclick.onReturn(null);
				}

			}
		}, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// For grid cells, code and name come from the tags of txt_3 and txt_1, and the stock type
		// is derived from the code. For list rows they come from the visible text of txt_6, txt_2
		// and txt_1.
		if (parent.getId() == R.id.gridview_1) {
			try {

				MyApplication.updownType = 1;
				MyApplication.stockResult.setStockType(StringPars
						.stockType(view.findViewById(R.id.txt_3).getTag()
								.toString().trim()));
				MyApplication.stockResult.setStockCode(view
						.findViewById(R.id.txt_3).getTag().toString().trim());
				MyApplication.stockResult.setStockName(((TextView) view
						.findViewById(R.id.txt_1)).getTag().toString().trim());

				if (OnItemClick == null) {
					Intent intentsertch = new Intent(getActivity(),
							StockTwoActivity.class);
					// Started through the parent fragment with request code 100, so the parent
					// fragment's onActivityResult receives the result.
					getParentFragment().startActivityForResult(intentsertch,
							100);
				} else {
					OnItemClick.onItemClick(parent, view, position, id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {

				MyApplication.updownType = 0;
				MyApplication.stockResult.setType(1);
				MyApplication.stockResult.setStockType(((TextView) view
						.findViewById(R.id.txt_6)).getText().toString().trim());
				MyApplication.stockResult.setStockCode(((TextView) view
						.findViewById(R.id.txt_2)).getText().toString().trim());
				MyApplication.stockResult.setStockName(((TextView) view
						.findViewById(R.id.txt_1)).getText().toString().trim());

				if (OnItemClick == null) {
					Intent intentsertch = new Intent(getActivity(),
							StockTwoActivity.class);
					getParentFragment().startActivityForResult(intentsertch,
							100);
				} else {
					OnItemClick.onItemClick(parent, view, position, id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Runs after every tap, including taps that failed inside the try blocks above.
		if (onclick != null) {
			onclick.onCancelRefresh();
		}
	}

	@Override
	public void onRefresh(PullDownScrollView view) {

		dataRefresh();
	}

	public AdapterView.OnItemClickListener getOnItemClick() {
		return OnItemClick;
	}

	public void setOnItemClick(AdapterView.OnItemClickListener onItemClick) {
		OnItemClick = onItemClick;
	}

	@Override
	public void onClick(View v) {
		// Writes the static StockZDActivity.zd before starting that activity: 1 for the gainers
		// link and 0 for the losers link.
		switch (v.getId()) {
		case R.id.text_more_zhang:
			StockZDActivity.zd = 1;
			getActivity().startActivity(
					new Intent(getActivity(), StockZDActivity.class));
			break;
		case R.id.text_more_die:
			StockZDActivity.zd = 0;
			getActivity().startActivity(
					new Intent(getActivity(), StockZDActivity.class));
			break;
		}

	}
}
