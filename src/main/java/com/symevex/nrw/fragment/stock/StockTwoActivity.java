/*
 * Shows one stock's detail screen: a header quote, either an intraday time-share chart or a K-line
 * chart, a side panel with the five-level quote or the trade detail, and a bottom tabbed list of
 * forum posts, news or reports. The current stock lives in the shared MyApplication.stockResult.
 * Every loader reads its type and code, and a search result or a previous/next click overwrites it
 * before reloading through initData(0). Chart loading runs getFs or getKlist, whose callbacks
 * store the series and then call getSSHQ. sshq merges the live quote into the series, redraws,
 * refreshes the side panel and, while StringPars.isOpenDisc() holds, posts run() on mHandler so
 * the cycle repeats; the back button, the back key and onDestroy remove that pending callback.
 */
package com.symevex.nrw.fragment.stock;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.symevex.adapter.MyBaseAdapter;
import com.symevex.base.LibraryBaseProgressCallbackImpl;
import com.symevex.base.LibraryResultBaseFragmentActiviy;
import com.symevex.dao.DaoImpl;
import com.symevex.nrw.R;
import com.symevex.nrw.app.MyApplication;
import com.symevex.nrw.app.StockApp;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.StockNewsBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.BaseK;
import com.symevex.nrw.view.MyRotateAnimatioin;
import com.symevex.nrw.view.MyScrollView;
import com.symevex.nrw.view.MyScrollView.OnScrollListener;
import com.symevex.nrw.view.StockPKLinearLayout;
import com.symevex.nrw.view.StockRightWDLinearLayout;
import com.symevex.nrw.view.StockTopLinearlayout;
import com.symevex.nrw.view.TimeView;
import com.symevex.nrw.webstock.entity.CommunityRMTItem;
import com.symevex.nrw.webstock.entity.StockYJBGEntity;
import com.symevex.nrw.webstock.entity.StockZX;
import com.symevex.stringUtil.StringPars;
import com.symevex.view.morelistview.ListViewForScrollViewAddFoot;
import com.symevex.webstock.http.Network;
import com.symevex.webstock.stock.entity.FBEntity;
import com.symevex.webstock.stock.entity.KlineEntity;
import com.symevex.webstock.stock.entity.OptionalEntity;
import com.symevex.webstock.stock.entity.StockHQBJEntity;
import com.symevex.webstock.stock.entity.StockSSHQEntity;
import com.symevex.webstock.stock.entity.TimeLineEntity;
import com.symevex.webstock.stock.iinterf.IFB;
import com.symevex.webstock.stock.iinterf.IFS;
import com.symevex.webstock.stock.iinterf.IKLine;
import com.symevex.webstock.stock.iinterf.ISSHQ;
import com.symevex.webstock.stock.iinterf.Iupdown;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

/**
 * The activity is its own callback target for the Network calls, which pass this and answer
 * through sshq, fs, kline and fb. It is also the Runnable for the timed refresh and the listener
 * for the bottom tab group, the buttons, the scroll view and the bottom list.
 */
public class StockTwoActivity extends LibraryResultBaseFragmentActiviy implements ISSHQ, IFS, IKLine, IFB,
		RadioGroup.OnCheckedChangeListener, OnClickListener, Runnable, OnScrollListener, OnItemClickListener {

	// 头部
	TextView stockName;
	TextView stockCode;
	TextView news_tips;
	ImageButton topleft, toprefresh, topsertch, topleftStock, toprightStock;
	StockTopLinearlayout topView;
	TimeView<?> timeView;
	BaseK<?> Kline;
	RadioGroup fskx;
	protected RadioGroup gbpk;
	RadioGroup wdmx;

	StockNewsYbAdapter<StockNewsBean.DataBean.RowsBean> botnewsadapter;
	MyBaseAdapter<CommunityRMTItem.RMTItem> botGBadapter;
	StockOptionNewsYbAdapter<StockZX> botybsadapter;

	MyScrollView myScrollView;
	LinearLayout search02;
	LinearLayout search01;
	LinearLayout rlayout;
	LinearLayout ll_titile;

	StockRightWDLinearLayout wd;
	ListViewForScrollViewAddFoot mxListView;
	ListViewForScrollViewAddFoot botlistView;
	StockFBAdapter<FBEntity> adapter;

	/**
	 * Read from the numeric tag of the checked button in fskx. A value of 0 selects the time-share
	 * chart and 3 to 6 select the K-line chart. For any other value, initData(2) and sshq skip
	 * chart work entirely.
	 */
	int kLineType = 0;// 分时

	/**
	 * These lists are replaced wholesale by the fs and kline callbacks, then extended by sshq with
	 * the latest quote through Network's conversion helpers.
	 */
	ArrayList<TimeLineEntity> fslist = new ArrayList<TimeLineEntity>();
	ArrayList<KlineEntity> klist = new ArrayList<KlineEntity>();
	/**
	 * init(toprefresh) is called before each reload. animStop is reached only after sshq receives
	 * a non-empty quote, so an empty response leaves the animation running.
	 */
	MyRotateAnimatioin topFreshrotateAnimation = new MyRotateAnimatioin(0, -360);
	List<CommunityRMTItem.RMTItem> gbdata = new ArrayList<CommunityRMTItem.RMTItem>();
	RadioButton wdbut, mxBut, gbRadio, ybRadio;
	RelativeLayout wdmxLinear;

	/**
	 * Order matters here. initFind must run first because the animation init, initView and
	 * initData all touch found views, and db must be set before a previous/next click reads the
	 * saved list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stock_two);
		initFind();
		db = DaoImpl.getDaoImpl(this);
		topFreshrotateAnimation.init(toprefresh);
		initView();
		initData(0);
	}

	/**
	 * Posted by sshq through mHandler. It reloads the chart series, which ends in another sshq and
	 * another post, forming the refresh loop.
	 */
	@Override
	public void run() {
		initData(2);
	}

	/**
	 * Meaning of n: 0 and 3 reload the chart and then re-run the bottom tab handler; 1 only
	 * reloads the chart (used on chart-type switches); 2 fetches the time-share or K-line series
	 * for the current kLineType. Any exception is printed and swallowed.
	 */
	private void initData(int n) {
		try {
			switch (n) {
			case 0:
				initData(2);
				// The tab handler is called directly with the currently checked id, so the bottom
				// list reloads for a new stock even though no check change happened. If no button
				// is checked the id is -1, no branch matches and nothing loads.
				onCheckedChanged(gbpk, gbpk.getCheckedRadioButtonId());
				break;
			case 1:
				initData(2);
				break;
			case 2:
				if (kLineType == 0) {// 分时走势
					getFs();
				} else if (kLineType == 3 || kLineType == 4 || kLineType == 5 || kLineType == 6) {
					getKlist();
				}
				break;
			case 3:
				initData(0);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the search screen started from onClick with request 812 is handled here, and only
		// when it answers 813. After a search, the news and report pages use 20 rows instead of
		// the initial 10.
		if (requestCode == 812 && resultCode == 813) {
			isRadioClick = false;
			page = 0;
			size = 6;
			pagenews = 1;
			sizenews = 20;
			pageyb = 1;
			sizeyb = 20;
			initView();
			initData(3);
		}
	}

	/**
	 * Picks the layout by stock code. The first two codes hide the tab group, the side panel, and
	 * the forum and report tabs. The second group hides the tab group, the five-level button, and
	 * the forum and report tabs, but leaves wdmxLinear at whatever visibility it already had.
	 * Every other code shows all of these and hides ll_titile. A null stockResult throws here and
	 * is swallowed.
	 */
	private void initView() {
		try {
			if (MyApplication.stockResult.getStockCode().equalsIgnoreCase("1A0001")
					|| MyApplication.stockResult.getStockCode().equalsIgnoreCase("399001")) {
				gbpk.setVisibility(View.GONE);
				ll_titile.setVisibility(View.VISIBLE);
				wdmxLinear.setVisibility(View.GONE);
				gbRadio.setVisibility(View.GONE);
				ybRadio.setVisibility(View.GONE);
			} else if (MyApplication.stockResult.getStockCode().equalsIgnoreCase("399006")
					|| MyApplication.stockResult.getStockCode().equalsIgnoreCase("399005")
					|| MyApplication.stockResult.getStockCode().equalsIgnoreCase("000016")
					|| MyApplication.stockResult.getStockCode().equalsIgnoreCase("883303")
					|| MyApplication.stockResult.getStockCode().equalsIgnoreCase("000009")
					|| MyApplication.stockResult.getStockCode().equalsIgnoreCase("399007")
					|| MyApplication.stockResult.getStockCode().equalsIgnoreCase("399344")
					|| MyApplication.stockResult.getStockCode().equalsIgnoreCase("000300")) {
				ll_titile.setVisibility(View.VISIBLE);
				gbpk.setVisibility(View.GONE);
				wdbut.setVisibility(View.GONE);
				gbRadio.setVisibility(View.GONE);
				ybRadio.setVisibility(View.GONE);
			} else {
				wdmxLinear.setVisibility(View.VISIBLE);
				wdbut.setVisibility(View.VISIBLE);
				gbpk.setVisibility(View.VISIBLE);
				gbRadio.setVisibility(View.VISIBLE);
				ybRadio.setVisibility(View.VISIBLE);
				ll_titile.setVisibility(View.GONE);
			}

			// setChecked fires onWDCheckedChanged only when it changes the checked id. For
			// ordinary stocks this shows the five-level panel; for the listed codes it switches to
			// the detail list and triggers getFb.
			if (wdbut.getVisibility() == View.VISIBLE) {
				wdbut.setChecked(true);
			} else {
				mxBut.setChecked(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取实时行情
	 *
	 */
	private void getSSHQ() {
		if (MyApplication.stockResult != null) {
			Network.getInstance().getSSHQ(MyApplication.stockResult.getStockType() + MyApplication.stockResult.getStockCode(), this, 0);
		}
	}

	@Override
	public void sshq(List<StockSSHQEntity> ssl) {
		try {
			// Any pending run is removed before rescheduling. Without this, sshq reached from
			// several paths (timer, refresh button, updown) would stack duplicate posts.
			// Rescheduling happens before the data check, so even an empty response keeps the loop
			// alive while isOpenDisc holds.
			mHandler.removeCallbacks(this);
			if (StringPars.isOpenDisc()) {
				mHandler.postDelayed(this, StockApp.getStockFreshTime(this));// 定时刷新实时和五档
			} else {
				mHandler.removeCallbacks(this); // 关闭
			}
			if (ssl != null && ssl.size() > 0) {

				// Only the first entry is used. Stored as hqbj, it is what topView, timeView and
				// the side panel read when refreshed.
				MyApplication.stockResult.setHqbj(
						new StockHQBJEntity(MyApplication.stockResult.getStockType(), MyApplication.stockResult.getStockCode(), ssl.get(0)));

				stockName.setText(ssl.get(0).getM_szName());
				stockCode.setText(ssl.get(0).getM_szcode());
				topView.refresh();
				if (kLineType == 0) {
					// The conversion merges the quote into the existing series and returns the
					// list that replaces the field; the chart is drawn only from here, not in fs
					// or kline.
					fslist = Network.getInstance().SSHQToFsList(fslist, ssl.get(0));
					timeView.setData(fslist, MyApplication.stockResult.getHqbj());
				} else if (kLineType == 3 || kLineType == 4 || kLineType == 5 || kLineType == 6) {
					klist = Network.getInstance().SSHQToKlist(klist, ssl.get(0), kLineType);
					// countD is the candle count computed in getKlist from the chart's width.
					Kline.setData(klist, countD);
				}
				// The side-panel handler is re-invoked with the current selection on every quote.
				// In detail mode this issues a fresh getFb request each cycle.
				onWDCheckedChanged.onCheckedChanged(wdmx, wdmx.getCheckedRadioButtonId());
				topFreshrotateAnimation.animStop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private OnCheckedChangeListener onHQCheckedChanged = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The tag must be a numeric string; for example, a tag " 3 " trims to 3. A non-numeric
			// tag throws here, outside any catch in this listener.
			kLineType = Integer.valueOf(group.findViewById(checkedId).getTag().toString().trim());
			if (kLineType == 0) {// 分时走势
				timeView.setVisibility(View.VISIBLE);
				Kline.setVisibility(View.GONE);
				topFreshrotateAnimation.init(toprefresh);
				initData(1);// 画分时图
			} else if (kLineType == 3 || kLineType == 4 || kLineType == 5 || kLineType == 6) {
				timeView.setVisibility(View.GONE);
				Kline.setVisibility(View.VISIBLE);
				topFreshrotateAnimation.init(toprefresh);
				initData(1);// 画K线图
			}
		}
	};

	private OnCheckedChangeListener onWDCheckedChanged = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// This branch repaints the five-level panel from the stored data. The other branch
			// shows the refresh header and requests the trade detail from the network.
			if (checkedId == R.id.stock_right_radio_1) {// 五档
				wd.setVisibility(View.VISIBLE);
				mxListView.setVisibility(View.GONE);
				wd.refresh();
			} else if (checkedId == R.id.stock_right_radio_2) {// 明细
				wd.setVisibility(View.GONE);
				mxListView.setVisibility(View.VISIBLE);
				mxListView.showRefresh();
				getFb();
			}
		}
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// isRadioClick is set true here and cleared when the stock changes.
		isRadioClick = true;
		if (checkedId == R.id.radio_21 || checkedId == R.id.radio_23 || checkedId == R.id.radio_24) {
			pklinear.setVisibility(View.GONE);
			botlistView.showRefresh();
			// The forum tab only shows the tip text here; this handler starts no request for it.
			if (checkedId == R.id.radio_21) {// 股吧
				news_tips.setVisibility(View.VISIBLE);
			} else if (checkedId == R.id.radio_23) {// 新闻
				botlistView.setVisibility(View.VISIBLE);
				pagenews = 1;
				newsdata.clear();
				botlistView.setDividerHeight(1);

				// An adapter is created only when its field is null. Creating one nulls the other
				// adapter fields, so switching tabs and back builds a fresh adapter and calls
				// setAdapter again. That is what swaps the list's content type.
				if (botnewsadapter == null) {
					botnewsadapter = new StockNewsYbAdapter<StockNewsBean.DataBean.RowsBean>(this);
					botlistView.setAdapter(botnewsadapter);
					botGBadapter = null;
					botybsadapter = null;
				}
				getNewsData();

			} else if (checkedId == R.id.radio_24) {// 研报
				botlistView.setVisibility(View.VISIBLE);
				pageyb = 1;
				ybsdata.clear();
				botlistView.setDividerHeight(1);

				if (botybsadapter == null) {
					botybsadapter = new StockOptionNewsYbAdapter<StockZX>(this);
					botlistView.setAdapter(botybsadapter);
					botGBadapter = null;
					botnewsadapter = null;
				}
				getYBData();
			}
		} else if (checkedId == R.id.radio_22) {
			news_tips.setVisibility(View.VISIBLE);
			botlistView.setVisibility(View.GONE);
		}
	}

	/**
	 * 分时数据
	 */
	private void getFs() {
		// Requires a non-empty code and requests 242 points. A null stockResult throws, which
		// initData catches.
		if (MyApplication.stockResult.getStockCode() != null && !MyApplication.stockResult.getStockCode().isEmpty()) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("SYMBOL", MyApplication.stockResult.getStockType() + MyApplication.stockResult.getStockCode());
			params.addQueryStringParameter("datalen", 242 + "");// FS请求的点
			Network.getInstance().getAsynchronoushttpFSDate(params, this, 0, false);
		}
	}

	@Override
	public void fs(ArrayList<TimeLineEntity> list) {
		try {
			fslist = list;
			getSSHQ();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * start is sent as startIndex and stays 0 in this class. countD holds how many candles fit
	 * across the chart.
	 */
	int start = 0;
	int countD = 0;

	/**
	 * 获取K线
	 */
	private void getKlist() {
		FrameLayout fram = (FrameLayout) this.findViewById(R.id.stock_view_left);
		countD = (int) (fram.getWidth() / Kline.getZcounw());
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("symbol", MyApplication.stockResult.getStockType() + MyApplication.stockResult.getStockCode());
		params.addQueryStringParameter("klinetype", kLineType + "");// K线数据类型
		params.addQueryStringParameter("datalen", (countD + 40) + "");// Kline请求的点
		params.addQueryStringParameter("startIndex", start + "");
		Network.getInstance().httpKline(params, this, 0);
	}

	@Override
	public void kline(ArrayList<KlineEntity> list) {
		try {
			// A null list throws on this log line and is swallowed, so klist stays unchanged and
			// no quote is fetched.
			Log.w("cc", "k线：" + list.size() + "条");
			klist = list;
			getSSHQ();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取五档明细
	 */
	private void getFb() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("SYMBOL", "" + MyApplication.stockResult.getStockType() + MyApplication.stockResult.getStockCode());
		params.addQueryStringParameter("datalen", "17");// 请求的点
		Network.getInstance().httpfb(params, this, 0);
	}

	@Override
	public void fb(ArrayList<FBEntity> fblist) {
		try {
			mxListView.hidderHeader();

			if (fblist != null && fblist.size() > 0) {
				adapter.refersh(fblist);
				if (fblist.size() > 0) {
					mxListView.showMore(null, "查看更多", 0, 0);
				} else {
					mxListView.showMore(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mxListView.showRefresh();
							getFb();
						}
					}, "暂无数据，点击获取！", 1, 2);
				}
			} else {
				mxListView.showMore(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mxListView.showRefresh();
						getFb();
					}
				}, "暂无数据，点击获取！", 1, 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forum paging is zero-based: the offset is page * size, so page 2 with size 6 asks from row
	 * 12.
	 */
	int page = 0;
	int size = 6;
	boolean isRadioClick = false;

	/**
	 * 获取数据
	 */
	private void getGbDataList() {
		RequestParams params = new RequestParams(NrwHttpNetWork.SERVER + "/mapi/api.php");
		// The connect timeout is in milliseconds, so 150000 allows 150 seconds.
		params.setConnectTimeout(150000);
		params.addQueryStringParameter("webSource", "guba");
		params.addQueryStringParameter("user", "a" + MyApplication.gb.getUsername() + "!" + MyApplication.gb.getUserpass() + "a");
		params.addQueryStringParameter("a", "getList");
		params.addQueryStringParameter("stockCode", MyApplication.stockResult.getStockCode());
		params.addQueryStringParameter("limit", "" + size);
		params.addQueryStringParameter("offset", "" + page * size);
		params.addQueryStringParameter("orderType", "dateline");
		params.addQueryStringParameter("desc", "1");
		params.addQueryStringParameter("gold", "1");
		Network.getInstance().performSynchronousHttp(new LibraryBaseProgressCallbackImpl<String>() {

			@Override
			public void onSuccess(String resul) {
				try {
					if (resul.contains(",")) {
						String value = "{\"item\":" + resul + "}";
						Gson gson = new Gson();
						CommunityRMTItem d = gson.fromJson(value, CommunityRMTItem.class);
						botlistView.hidderHeader();
						// The footer reads "more" when a full page of size items came back,
						// otherwise "no more data". Tapping it advances page and fetches again.
						botlistView.showMore(new OnClickListener() {

							@Override
							public void onClick(View v) {
								page++;
								getGbDataList();
							}
						}, d.getItem().size() >= size ? "查看更多" : "没有更多数据，请稍后重试!");
						if (d != null && d.getItem() != null && d.getItem().size() > 0) {
							// Page 0 replaces the list and later pages append, so a reset page
							// after a stock switch starts a new list.
							if (page == 0) {
								gbdata = d.getItem();
							} else {
								gbdata.addAll(d.getItem());
							}
							botGBadapter.refersh(gbdata);
						}
					} else {
						// 无数据
						botlistView.hidderHeader();
						botlistView.showMore(new OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						}, "没有更多数据，请稍后重试!");
					}
				} catch (Exception e) {
					botlistView.hidderHeader();
					e.printStackTrace();
				}

			}

		}, params);
	}

	/**
	 * News paging is one-based. newsdata is cleared only in the tab handler, so successive pages
	 * accumulate.
	 */
	int pagenews = 1;
	int sizenews = 10;

	List<StockNewsBean.DataBean.RowsBean> newsdata = new ArrayList<StockNewsBean.DataBean.RowsBean>();

	/**
	 * 获取数据
	 */
	private void getNewsData() {
		NrwHttpNetWork.getNewsList(getApplicationContext(), MyApplication.stockResult.getStockCode(), sizenews + "", pagenews + "",
				new IOnCallBack<StockNewsBean>() {

					@Override
					public void callBack(StockNewsBean t, MyBaseProgressCallbackImpl<StockNewsBean> result) {
						try {
							botlistView.hidderHeader();
							ArrayList<StockNewsBean.DataBean.RowsBean> dlist = new ArrayList<StockNewsBean.DataBean.RowsBean>();
							if (t.getData() != null && t.getData().getRows().size() > 0) {
								botlistView.setVisibility(View.VISIBLE);
								news_tips.setVisibility(View.GONE);
								dlist.addAll(t.getData().getRows());
								newsdata.addAll(dlist);
								botlistView.showMore(new OnClickListener() {
									@Override
									public void onClick(View v) {
										pagenews++;
										getNewsData();
									}
								}, "查看更多", sizenews, dlist.size());
								botnewsadapter.refersh(newsdata);
							} else if (pagenews > 1) {
								botlistView.showMore(null, "查看更多", sizenews, 0);
							} else {
								// 展示无最新通知
								news_tips.setVisibility(View.VISIBLE);
								botlistView.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							botlistView.hidderHeader();
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Report paging is one-based with sizeyb rows per page, and ybsdata accumulates across pages
	 * until the tab handler clears it.
	 */
	int pageyb = 1;
	int sizeyb = 10;
	List<StockZX> ybsdata = new ArrayList<StockZX>();

	/**
	 * 获取数据
	 */
	private void getYBData() {
		RequestParams param = new RequestParams(NrwHttpNetWork.SERVER + "/cgi-bin/GetReportData.ashx");
		param.addQueryStringParameter("gpdm", MyApplication.stockResult.getStockCode());
		param.addQueryStringParameter("page", "" + pageyb);
		param.addQueryStringParameter("size", "" + sizeyb);
		Network.getInstance().performSynchronousHttp(new LibraryBaseProgressCallbackImpl<String>() {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				botlistView.hidderHeader();
			}

			@Override
			public void onSuccess(String resul) {
				try {
					botlistView.hidderHeader();
					StringBuffer value = new StringBuffer();
					ArrayList<StockZX> dlist = new ArrayList<StockZX>();
					if (resul.length() >= 10) {
						// Trace: for ["a,b,c,d,e,f,g,h","i,j,k,l,m,n,o,p"], everything through the
						// first quote is dropped and each "] removed, leaving
						// a,b,c,d,e,f,g,h","i,j,k,l,m,n,o,p. Splitting on "," then yields two
						// records.
						value.append(resul.substring(resul.indexOf("\"") + 1).replace("\"]", ""));
						String[] sup = value.toString().split("\",\"");
						for (int i = 0; i < sup.length; i++) {
							String[] sub = sup[i].split(",");
							// Each record is split on commas. Records with fewer than 8 fields are
							// skipped and fields beyond the eighth are ignored, so a comma inside
							// a field shifts the later fields.
							if (sub.length >= 8) {
								dlist.add(new StockYJBGEntity(sub[0], sub[1], sub[2], sub[3], sub[4], sub[5], sub[6], sub[7]));
							}
						}
						ybsdata.addAll(dlist);
						botlistView.showMore(new OnClickListener() {
							@Override
							public void onClick(View v) {
								pageyb++;
								getYBData();
							}
						}, "查看更多", sizeyb, dlist.size());
						botybsadapter.refersh(ybsdata);
					}
				} catch (Exception e) {
					botlistView.hidderHeader();
					e.printStackTrace();
				}
			}
		}, param);
	}

	/**
	 * Finds every view and registers the listeners: fskx goes to onHQCheckedChanged, wdmx to
	 * onWDCheckedChanged, and gbpk to this activity. Because this runs before initView, the
	 * setChecked calls there already reach these listeners.
	 */
	private void initFind() {

		stockName = (TextView) findViewById(R.id.stock_name);
		stockCode = (TextView) findViewById(R.id.stock_code);
		news_tips = (TextView) findViewById(R.id.news_tips);
		wdmxLinear = (RelativeLayout) findViewById(R.id.stock_right_wd_mx_layout);
		gbRadio = (RadioButton) findViewById(R.id.radio_21);
		ybRadio = (RadioButton) findViewById(R.id.radio_24);
		wdbut = (RadioButton) findViewById(R.id.stock_right_radio_1);
		mxBut = (RadioButton) findViewById(R.id.stock_right_radio_2);

		myScrollView = (MyScrollView) findViewById(R.id.myScrollView);
		myScrollView.setOnScrollListener(this);
		search01 = (LinearLayout) findViewById(R.id.search01);
		search02 = (LinearLayout) findViewById(R.id.search02);
		rlayout = (LinearLayout) findViewById(R.id.rlayout);
		ll_titile = (LinearLayout) findViewById(R.id.ll_titile);
		topView = (StockTopLinearlayout) findViewById(R.id.stock_one_top_linearlayout);
		timeView = (TimeView) findViewById(R.id.time_view);
		Kline = (BaseK) findViewById(R.id.base_k_view);
		fskx = (RadioGroup) findViewById(R.id.stock_view_top_type_group_1);
		fskx.setOnCheckedChangeListener(onHQCheckedChanged);
		wdmx = (RadioGroup) findViewById(R.id.stock_right_group);
		wdmx.setOnCheckedChangeListener(onWDCheckedChanged);

		gbpk = (RadioGroup) findViewById(R.id.stock_down_news_group_2);
		gbpk.setOnCheckedChangeListener(this);
		wd = (StockRightWDLinearLayout) findViewById(R.id.stock_right_wd_linearlayout);
		mxListView = (ListViewForScrollViewAddFoot) findViewById(R.id.stock_right_listview_mx);
		adapter = new StockFBAdapter<FBEntity>(this);
		mxListView.setAdapter(adapter);
		botlistView = (ListViewForScrollViewAddFoot) findViewById(R.id.list_view);

		pklinear = (StockPKLinearLayout) findViewById(R.id.stock_bot_pk);

		topleft = (ImageButton) findViewById(R.id.stock_view_left_img);
		topleft.setOnClickListener(this);

		toprefresh = (ImageButton) findViewById(R.id.stock_top_right_but);
		toprefresh.setOnClickListener(this);
		topsertch = (ImageButton) findViewById(R.id.stock_top_right_but_2);
		topsertch.setOnClickListener(this);
		topleftStock = (ImageButton) findViewById(R.id.stock_top_left);
		topleftStock.setOnClickListener(this);
		toprightStock = (ImageButton) findViewById(R.id.stock_top_right);
		toprightStock.setOnClickListener(this);

		botlistView.setOnItemClickListener(this);
	}

	/**
	 * Hidden whenever the forum, news or report tab is chosen; nothing in this class shows it
	 * again.
	 */
	StockPKLinearLayout pklinear;

	@Override
	public void onClick(View v) {
		// The pending refresh is removed before finishing so run cannot fire after the screen
		// closes.
		if (v.getId() == R.id.stock_view_left_img) {
			mHandler.removeCallbacks(this);
			setResult(101, new Intent());
			finish();
		} else if (v.getId() == R.id.stock_top_right_but) {
			// Only the quote is refetched. The chart is redrawn from the stored series merged with
			// the new quote.
			topFreshrotateAnimation.init(toprefresh);
			getSSHQ();
		} else if (v.getId() == R.id.stock_top_right_but_2) {
			// An externally set listener takes over the search button. Otherwise the search screen
			// opens with request 812, whose result onActivityResult handles.
			if (topSertchListener == null) {
				MyApplication.sertchType = 1;
				startActivityForResult(new Intent(this, StockSertchActivity.class), 812);
			} else {
				topSertchListener.onClick(v);
			}
		} else if (v.getId() == R.id.stock_top_left) {
			gbdata.clear();
			newsdata.clear();
			ybsdata.clear();
			isRadioClick = false;
			topFreshrotateAnimation.init(toprefresh);
			// For type 0 the saved list from the database decides the neighbour and this button
			// moves to the next entry, wrapping to the first. For example, with 3 entries and the
			// current one at index 2, it moves to index 0. If the code is not found, or the read
			// fails and the list stays empty, the stock is unchanged but still reloaded. Other
			// types ask the server through updown(0).
			if (MyApplication.stockResult.getType() == 0) {// 自选股
				List<OptionalEntity> li = new ArrayList<OptionalEntity>();
				try {
					li = db.findAll(OptionalEntity.class);
				} catch (DbException e) {
					e.printStackTrace();
				}
				for (int i = 0; i < li.size(); i++) {
					if (li.get(i).getCode().equalsIgnoreCase(MyApplication.stockResult.getStockCode())) {
						if (i < li.size() - 1) {
							MyApplication.stockResult.setStockType(li.get(i + 1).getType());
							MyApplication.stockResult.setStockCode(li.get(i + 1).getCode());
							MyApplication.stockResult.setStockName(li.get(i + 1).getName());
						} else {
							MyApplication.stockResult.setStockType(li.get(0).getType());
							MyApplication.stockResult.setStockCode(li.get(0).getCode());
							MyApplication.stockResult.setStockName(li.get(0).getName());
						}
						break;
					}
				}
				initData(0);
			} else {
				updown(0);
			}
		} else if (v.getId() == R.id.stock_top_right) {
			gbdata.clear();
			newsdata.clear();
			ybsdata.clear();
			isRadioClick = false;
			topFreshrotateAnimation.init(toprefresh);
			if (MyApplication.stockResult.getType() == 0) {// 自选股
				List<OptionalEntity> li = new ArrayList<OptionalEntity>();
				try {
					li = db.findAll(OptionalEntity.class);
				} catch (DbException e) {
					e.printStackTrace();
				}
				for (int i = 0; i < li.size(); i++) {
					if (li.get(i).getCode().equalsIgnoreCase(MyApplication.stockResult.getStockCode())) {
						// Mirror of the other button: it moves to the previous entry, wrapping to
						// the last. With 3 entries and the current one at index 0, it moves to
						// index 2.
						if (i > 0) {
							MyApplication.stockResult.setStockType(li.get(i - 1).getType());
							MyApplication.stockResult.setStockCode(li.get(i - 1).getCode());
							MyApplication.stockResult.setStockName(li.get(i - 1).getName());
						} else {
							MyApplication.stockResult.setStockType(li.get(li.size() - 1).getType());
							MyApplication.stockResult.setStockCode(li.get(li.size() - 1).getCode());
							MyApplication.stockResult.setStockName(li.get(li.size() - 1).getName());
						}
						break;
					}
				}
				initData(0);
			} else {
				updown(1);
			}
		}
	}

	/**
	 * 获取上一个下一个
	 *
	 * @param type
	 */
	private void updown(int type) {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("stocktype", "" + MyApplication.stockResult.getType());
		param.addQueryStringParameter("OrderType", "" + type);
		param.addQueryStringParameter("Label", MyApplication.stockResult.getStockCode());
		Network.getInstance().getStockUPDown(param, new Iupdown() {

			@Override
			public void updown(StockHQBJEntity hqbj) {
				MyApplication.stockResult.setStockType(hqbj.getType());
				MyApplication.stockResult.setStockCode(hqbj.getM_szcode());
				MyApplication.stockResult.setStockName(hqbj.getM_szName());
				List<StockSSHQEntity> list = new ArrayList<StockSSHQEntity>();
				list.add(new StockSSHQEntity(hqbj.getM_szcode(), hqbj.getM_szName(), hqbj.getM_fOpen(), hqbj.getM_fLastClose(), hqbj.getM_fNewPrice(),
						hqbj.getM_fHigh(), hqbj.getM_fLow(), hqbj.getM_fVolume(), hqbj.getM_fAmount(), hqbj.getM_fBuyVolume1(), hqbj.getM_fBuyPrice1(),
						hqbj.getM_fBuyVolume2(), hqbj.getM_fBuyPrice2(), hqbj.getM_fBuyVolume3(), hqbj.getM_fBuyPrice3(), hqbj.getM_fBuyVolume4(),
						hqbj.getM_fBuyPrice4(), hqbj.getM_fBuyVolume5(), hqbj.getM_fBuyPrice5(), hqbj.getM_fSellVolume1(), hqbj.getM_fSellPrice1(),
						hqbj.getM_fSellVolume2(), hqbj.getM_fSellPrice2(), hqbj.getM_fSellVolume3(), hqbj.getM_fSellPrice3(), hqbj.getM_fSellVolume4(),
						hqbj.getM_fSellPrice4(), hqbj.getM_fSellVolume5(), hqbj.getM_fSellPrice5(), hqbj.getM_time()));
				sshq(list);
				initData(0);
			}
		}, 0);
	}

	/**
	 * Holds the bottom of rlayout, measured once the window gains focus. Until then it is 0, so
	 * any scroll docks the tab group in search01.
	 */
	private int searchLayoutTop;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			searchLayoutTop = rlayout.getBottom();
		}
	}

	/**
	 * Moves the tab group between two containers so it sticks to the top once rlayout has scrolled
	 * past. The parent checks prevent adding a view that already has a parent, which Android
	 * rejects. Index 1 puts it back in its second slot in search02.
	 */
	@Override
	public void onScroll(int scrollY) {
		if (scrollY >= searchLayoutTop) {
			if (gbpk.getParent() != search01) {
				search02.removeView(gbpk);
				search01.addView(gbpk);
			}
		} else {
			if (gbpk.getParent() != search02) {
				search01.removeView(gbpk);
				search02.addView(gbpk, 1);
			}
		}
	}

	/**
	 * The row's meaning depends on the checked tab. Forum rows store text_1's tag as fid and its
	 * text as tid in MyApplication.gb. News rows pass text_1's text and text_2's tag with t_type
	 * 0. Report rows pass txt_1's text with t_type 1. A missing view or tag throws and is
	 * swallowed.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		if (gbpk.getCheckedRadioButtonId() == R.id.radio_21) {// 股吧
			try {
				TextView tv2 = (TextView) view.findViewById(R.id.text_1);
				MyApplication.gb.setFid(tv2.getTag().toString().trim());
				MyApplication.gb.setTid(((TextView) view.findViewById(R.id.text_1)).getText().toString().trim());
				if (gbItemClick == null) {
					Intent intentsertch = new Intent(this, StockGBContentActivity.class);
					startActivity(intentsertch);
				} else {
					gbItemClick.onItemClick(arg0, view, arg2, arg3);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (gbpk.getCheckedRadioButtonId() == R.id.radio_23) {// 新闻
			try {
				if (newsItemClick == null) {
					Intent intent = new Intent(this, StockNewsYBConTentActivity.class);
					Bundle bundler = new Bundle();
					bundler.putString("id", ((TextView) view.findViewById(R.id.text_1)).getText().toString().trim());
					bundler.putString("categoryid", ((TextView) view.findViewById(R.id.text_2)).getTag().toString().trim());
					bundler.putInt("t_type", 0);
					intent.putExtras(bundler);
					startActivity(intent);
				} else {
					newsItemClick.onItemClick(arg0, view, arg2, arg3);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (gbpk.getCheckedRadioButtonId() == R.id.radio_24) {// 研报
			try {
				if (ybItemClick == null) {
					Intent intent = new Intent(this, StockNewsYBConTentActivity.class);
					Bundle bundler = new Bundle();
					bundler.putString("id", ((TextView) view.findViewById(R.id.txt_1)).getText().toString().trim());
					bundler.putInt("t_type", 1);
					intent.putExtras(bundler);
					startActivity(intent);
				} else {
					ybItemClick.onItemClick(arg0, view, arg2, arg3);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * When set, these listeners replace the default launch of the content screens in onItemClick.
	 */
	OnItemClickListener gbItemClick;
	OnItemClickListener newsItemClick;
	OnItemClickListener ybItemClick;

	public void setGbItemClick(OnItemClickListener gbItemClick) {
		this.gbItemClick = gbItemClick;
	}

	public void setNewsItemClick(OnItemClickListener newsItemClick) {
		this.newsItemClick = newsItemClick;
	}

	public void setYbItemClick(OnItemClickListener ybItemClick) {
		this.ybItemClick = ybItemClick;
	}

	/**
	 * When set, this replaces opening the search screen in onClick.
	 */
	OnClickListener topSertchListener;

	public OnClickListener getTopSertchListener() {
		return topSertchListener;
	}

	public void setTopSertchListener(OnClickListener topSertchListener) {
		this.topSertchListener = topSertchListener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stops the timed refresh and reports result 101 before finishing; the event is still
		// passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mHandler.removeCallbacks(this);
			setResult(101, new Intent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Removes any pending run so the inherited mHandler cannot start another load after this
		// activity is gone.
		mHandler.removeCallbacks(this);
		super.onDestroy();
	}

}
