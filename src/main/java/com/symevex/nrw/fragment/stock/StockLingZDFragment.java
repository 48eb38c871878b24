/*
 * Shows one ranking list of stocks for a market type, sorted in the direction given by zd, with a
 * footer that loads more rows. The view is built and cached once, and lazyLoad wires the list and
 * its tap handler. dataRefresh either goes straight to the ranking request or first requests index
 * quotes, and their sshq callback then starts the ranking request. Each ranking response replaces
 * the list contents, re-installs the footer and ends pull-to-refresh. Taps copy the row's type,
 * code and name into MyApplication.stockResult and open StockTwoActivity.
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
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.nrw.app.MyApplication;
import com.symevex.nrw.view.PullDownElasticImp;
import com.symevex.nrw.view.PullDownScrollView;
import com.symevex.view.morelistview.ListViewForScrollViewAddFoot;
import com.symevex.webstock.http.Network;
import com.symevex.webstock.stock.entity.StockHQBJEntity;
import com.symevex.webstock.stock.entity.StockSSHQEntity;
import com.symevex.webstock.stock.iinterf.IHQBJ;
import com.symevex.webstock.stock.iinterf.ISSHQ;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.x;

public class StockLingZDFragment extends MyBaseLazyFragment implements
		PullDownScrollView.RefreshListener, ISSHQ {
	protected int type = 13;
	protected boolean isPrepared;
	protected boolean mHasLoadedOnce;
	HQStockHSGridviewAdapter adapter;
	ListViewForScrollViewAddFoot zfblist;// listview涨跌幅榜和跌幅榜
	PortfolioStockAdapter<StockHQBJEntity> listzfadapter;
	PullDownScrollView mPullDownScrollView;
	ArrayList<StockHQBJEntity> zfdata = new ArrayList<StockHQBJEntity>();
	/**
	 * zd is sent as OrderType only when it is 0 or 1; any other value leaves the parameter out.
	 */
	int zfstart = 0, hqlistPageSize = 10, zd;

	public StockLingZDFragment() {

	}

	/**
	 * type and zd also go into the arguments, so a fragment that the system recreates through the
	 * no-argument constructor reads them back in onCreateView.
	 */
	@SuppressLint("ValidFragment")
	public StockLingZDFragment(int type, int zd) {
		this.type = type;
		this.zd = zd;
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putInt("zd", zd);
		setArguments(args);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (mMainView == null) {
			// Values in the arguments override the fields. A missing key keeps the current field
			// value, so a fragment without arguments keeps type 13 and zd 0.
			if (getArguments() != null) {
				type = getArguments().getInt("type", type);
				zd = getArguments().getInt("zd", zd);
			}
			mMainView = inflater
					.inflate(R.layout.stock_ling_zd_fragment, null);
			mPullDownScrollView = (PullDownScrollView) mMainView
					.findViewById(R.id.refresh_root);
			// 刷新监听
			mPullDownScrollView.setRefreshListener(this);
			mPullDownScrollView.setPullDownElastic(new PullDownElasticImp(
					getActivity()));
			isPrepared = true;
			x.view().inject(getActivity(), mMainView);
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
		Log.w("cc", "lazyLoad:" + type);
		// lazyLoad is called from onCreateView after mMainView is set, so the lookups below find
		// the inflated list.
		zfblist = (ListViewForScrollViewAddFoot) mMainView
				.findViewById(R.id.news_zdf_listview1);
		listzfadapter = new PortfolioStockAdapter<StockHQBJEntity>(
				getActivity());
		zfblist.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {

						try {

							// Copies the tapped row's visible type, code and name from txt_6,
							// txt_2 and txt_1 into the shared stock result.
							MyApplication.updownType = 0;
							MyApplication.stockResult
									.setType(1);
							MyApplication.stockResult
									.setStockType(((TextView) view
											.findViewById(R.id.txt_6)).getText()
											.toString().trim());
							MyApplication.stockResult
									.setStockCode(((TextView) view
											.findViewById(R.id.txt_2)).getText()
											.toString().trim());
							MyApplication.stockResult
									.setStockName(((TextView) view
											.findViewById(R.id.txt_1)).getText()
											.toString().trim());
							Intent intentsertch = new Intent(getActivity(),
									StockTwoActivity.class);
							// Started from the activity with request code 100, so the activity's
							// onActivityResult receives the result, not a fragment's.
							getActivity().startActivityForResult(intentsertch,
									100);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		zfblist.setAdapter(listzfadapter);

		dataRefresh();
	}

	@Override
	public void dataRefresh() {
		StringBuffer s = new StringBuffer();
		String[][] typecode = null;

		// These three types have no index quotes and skip the quote request; every other path
		// reaches getzf through sshq.
		if (type == 31 || type == 0 || type == 3) {
			// 这些类型没有指数行情，只加载涨跌幅榜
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

			// Joins the codes with commas. For type 15 this gives "SZ399001,SZ399005," with a
			// trailing comma.
			for (int i = 0; i < typecode.length; i++) {
				s.append(typecode[i][0] + typecode[i][1] + ",");
			}
			Network.getInstance().getSSHQ(s.toString(), this, 0);
		}

	}

	@Override
	public void sshq(List<StockSSHQEntity> ssl) {
		try {
			// The ranking request starts before the adapter call, so it still goes out when that
			// call throws.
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
		Log.w("cc", "type>>>" + zd);
		if (zd == 1) {
			params.addQueryStringParameter("OrderType", "" + zd);
		} else if (zd == 0) {
			params.addQueryStringParameter("OrderType", "" + zd);
		}

		// Paging always starts from index 0 and grows PageSize. After two footer taps, zfstart is
		// 2 and the request asks for 30 rows.
		if (zfstart == 0) {
			params.addQueryStringParameter("StartIndex", "0");
			params.addQueryStringParameter("PageSize", "" + hqlistPageSize);
		} else {
			params.addQueryStringParameter("StartIndex", "0");
			params.addQueryStringParameter("PageSize", ""
					+ (hqlistPageSize * zfstart + hqlistPageSize));
		}

		Network.getInstance().getHQBJPSJJK(params, new IHQBJ() {
			@Override
			public void hqbj(ArrayList<StockHQBJEntity> list) {
				try {

					zfblist.hidderHeader();
					// The footer is re-installed after every response. Its tap adds one page and
					// repeats the request with the same type.
					zfblist.showMore(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							zfstart++;
							getzf(type);

						}
					}, "点击加载更多个股");
					// On the first page the response list itself becomes zfdata. On later pages it
					// is copied into the existing list.
					if (zfstart == 0) {
						zfdata = list;
					} else {
						zfdata.clear();
						zfdata.addAll(list);
					}
					// Ends the pull-down indicator that onRefresh started through dataRefresh.
					mPullDownScrollView.finishRefresh();
					listzfadapter.refersh(zfdata, 1);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, 0);
	}

	@Override
	public void onRefresh(PullDownScrollView view) {

		dataRefresh();
	}

	/**
	 * Because it is private, this is reached through xUtils event binding for news_zdf_listview1
	 * rather than by direct calls in this class. It does the same copy and launch as the listener
	 * set in lazyLoad.
	 */
	@Event(type = AdapterView.OnItemClickListener.class, value = R.id.news_zdf_listview1)
	private void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {

			MyApplication.updownType = 0;
			MyApplication.stockResult.setType(1);
			MyApplication.stockResult
					.setStockType(((TextView) view.findViewById(R.id.txt_6))
							.getText().toString().trim());
			MyApplication.stockResult
					.setStockCode(((TextView) view.findViewById(R.id.txt_2))
							.getText().toString().trim());
			MyApplication.stockResult
					.setStockName(((TextView) view.findViewById(R.id.txt_1))
							.getText().toString().trim());

			Intent intentsertch = new Intent(getActivity(),
					StockTwoActivity.class);
			getActivity().startActivityForResult(intentsertch, 100);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
