/*
 * Shows one forum post with its paged replies and lets the user like it or add a reply. onCreate
 * wires the views and calls getData, which loads the post for the tid and fid held in
 * MyApplication.gb and then hands off to getPLList for the replies. getPLList fetches one page,
 * replaces mdata on page 0 or appends to it otherwise, and feeds the result to the adapter. The
 * refresh button, the reply dialog callback and the footer's load-more click all drive getPLList
 * through the shared page counter. Replies are JSON that Gson maps onto the inner entity classes.
 */
package com.symevex.nrw.fragment.stock;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.symevex.base.LibraryBaseFragmentActivity;
import com.symevex.base.LibraryBaseProgressCallbackImpl;
import com.symevex.nrw.R;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.app.MyApplication;
import com.symevex.nrw.interf.ICallBack;
import com.symevex.nrw.view.MyRotateAnimatioin;
import com.symevex.stringUtil.StringPars;
import com.symevex.view.morelistview.ListViewForScrollViewAddFoot;
import com.symevex.webstock.http.Network;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class StockGBContentActivity<T> extends LibraryBaseFragmentActivity
		implements View.OnClickListener {
	TextView time, content, dzCount, title, tishi;
	Button sc, pl;
	ListViewForScrollViewAddFoot listview = null;
	GBPLListAdapter<StockGBContentActivity<T>.PLItem> adapter;
	ImageButton topRefresh;
	MyRotateAnimatioin rotateAnimation = null;
	/**
	 * The post parsed by getData; it stays null until a parse succeeds, and the like and reply
	 * clicks do nothing while it is null.
	 */
	StockGBContentActivity<T>.GBItem gb = null;
	View view = null;
	/**
	 * Reply rows shown so far; getPLList replaces it on page 0 and appends to it on later pages.
	 */
	List<StockGBContentActivity<T>.PLItem> mdata =new ArrayList<>();
	/**
	 * Zero-based page of replies; getPLList sends page * size as the offset.
	 */
	int page = 0;
	int size = 10;
	LinearLayout dzCountLinearLayout;
	String userId;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.fragment_guba_content);
		title = (TextView) findViewById(R.id.text_1);
		time = (TextView) findViewById(R.id.text_2);
		content = (TextView) findViewById(R.id.text_3);
		sc = (Button) findViewById(R.id.stock_rmt_sc);
		dzCountLinearLayout = (LinearLayout) findViewById(R.id.gb_z_count);
		dzCountLinearLayout.setOnClickListener(this);
		dzCount = (TextView) findViewById(R.id.gb_dz_count);
		pl = (Button) findViewById(R.id.add_pl);
		pl.setOnClickListener(this);
		listview = (ListViewForScrollViewAddFoot) findViewById(R.id.gb_pl_list_view);
		tishi = (TextView) findViewById(R.id.guba_tishi);
		topRefresh = (ImageButton) findViewById(R.id.top_refresh);
		rotateAnimation = new MyRotateAnimatioin(0F, -360F);
		rotateAnimation.init(topRefresh);
		findViewById(R.id.top_left_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rotateAnimation.init(v);
				// Resetting to page 0 makes the reply load that follows getData replace the list
				// instead of appending to it.
				page = 0;
				//数据刷新
				getData();
			}
		});
		// The adapter starts empty; getPLList fills it through refersh after each page arrives.
		this.adapter = new GBPLListAdapter<>(this);
		listview.setAdapter(adapter);
		userId=MyApplication.gb.getUid();
		getData();
	}
	/**
	 * Fetches the post body, then loads the replies. getPLList runs when the request fails, when
	 * parsing throws, or when a post is parsed, but not when the trimmed reply is blank or parses
	 * to null.
	 */
	private void getData() {
		RequestParams params = new RequestParams(NrwHttpNetWork.SERVER + "/mapi/api.php");
		params.addQueryStringParameter("webSource", "guba");
		params.addQueryStringParameter("a", "getListContent");
		params.addQueryStringParameter("tid", MyApplication.gb.getTid());
		params.addQueryStringParameter("fid", MyApplication.gb.getFid());
		Network.getInstance().performHttp(
				new LibraryBaseProgressCallbackImpl<String>() {
					@Override
					public void onSuccess(String resul) {
						try {
							Gson gson = new Gson();
							// The reply is a one-item array; entities are decoded in the fields after parsing.
							String v = resul.trim().replaceAll("^\\[|\\]$", "");
							if (!v.isEmpty()) {
								gb = gson.fromJson(v, GBItem.class);
								if (gb != null) {
									title.setText(Html.fromHtml(gb.getSubject()).toString());
									time.setText(StringPars.timeStamp2Date(gb.getDateline(), "MM-dd HH:mm"));
									// The message goes through Html.fromHtml twice. The first pass
									// turns escaped entities into markup text and the second
									// renders that markup.
									content.setText("  " +Html.fromHtml(Html.fromHtml(gb.getMessage()).toString()));
									// An empty support count is shown as 0; a null one throws and
									// lands in the catch, which still loads the replies.
									dzCount.setText(gb.getSupport().equalsIgnoreCase("")?"0":gb.getSupport());
									getPLList();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							getPLList();
						}
					}
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// A failed post request still loads the replies.
						getPLList();
					}
				}, params);
	}

	/**
	 * Requests one page of replies, with limit set to size and offset set to page * size. For
	 * example, page 2 with size 10 asks for offset 20, the twenty-first reply onward.
	 */
	public void getPLList() {
		RequestParams params = new RequestParams(NrwHttpNetWork.SERVER + "/mapi/api.php");
		params.setConnectTimeout(150 * 1000);
		params.addQueryStringParameter("webSource", "guba");
		params.addQueryStringParameter("a", "getListReply");
		params.addQueryStringParameter("tid",MyApplication.gb.getTid());
		params.addQueryStringParameter("fid", MyApplication.gb.getFid());
		params.addQueryStringParameter("limit", size+"");
		params.addQueryStringParameter("offset", (page * size) + "");
		params.addQueryStringParameter("gold", "1");
		Network.getInstance().performSynchronousHttp(
				new LibraryBaseProgressCallbackImpl<String>() {
					@Override
					public void onSuccess(String resul) {
						int count = 0;
						try {
							// A blank reply means there are no rows to add. The hint replaces the
							// list only when nothing has been shown yet, and the footer is shown
							// with no click handler.
							if (resul.trim().isEmpty()) {
								if (page == 0 || mdata.isEmpty()) {
									tishi.setVisibility(View.VISIBLE);
									listview.setVisibility(View.GONE);
								}
								listview.showMore(null, "点击查看更多", size, 0);
								rotateAnimation.animStop();
								return;
							}
							// The reply is a bare JSON array; wrapping it as a rows property lets
							// Gson map it onto PlRows.
							String value = "{\"rows\":" + resul + "}";
							Gson gson = new Gson();
							PlRows Pl = gson.fromJson(value, PlRows.class);
							// On page 0 mdata becomes the list Gson built, so later pages append
							// to that same list.
							if (page == 0) {
								mdata = Pl.getRows();
							} else {
								mdata.addAll(Pl.getRows());
							}
							adapter.refersh(mdata);
							count = Pl.getRows().size();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// This runs even after a parse failure, so visibility follows whatever
						// mdata already holds.
						if (mdata.size() > 0) {
							tishi.setVisibility(View.GONE);
							listview.setVisibility(View.VISIBLE);
						} else {
							listview.setVisibility(View.GONE);
							tishi.setVisibility(View.VISIBLE);
						}
						listview.hidderHeader();
						// 刷新结束后要判断是否还有数据
						// 判断是否还有更多数据
						try {
							// A full page suggests more rows. With size 10, a page of 10 rows
							// installs a footer click that bumps page and loads again, while a
							// page of 7 rows shows the footer with no handler.
							if (count >= size) {
								listview.showMore(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										page++;
										getPLList();
									}
								}, "点击查看更多", R.color.black);
							} else {
								listview.showMore(null, "点击查看更多", size, count);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						rotateAnimation.animStop();
					}
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// A failure hides the list even if earlier pages were loaded, and stops
						// the refresh spin.
						super.onError(ex, isOnCallback);
						tishi.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
						rotateAnimation.animStop();
					}
				}, params);
	}

	/**
	 * Target type for the wrapped array built in getPLList; Gson fills rows by field name.
	 */
	public class PlRows {
		List<StockGBContentActivity<T>.PLItem> rows;

		public List<StockGBContentActivity<T>.PLItem> getRows() {
			return rows;
		}

		public void setRows(List<StockGBContentActivity<T>.PLItem> rows) {
			this.rows = rows;
		}

		@Override
		public String toString() {
			return "Pl [rows=" + rows + "]";
		}

	}

	/**
	 * One reply from the getListReply request, filled by Gson matching JSON keys to field names.
	 */
	public class PLItem {
		String pid;
		String fid;
		String tid;
		String author;
		String dateline;
		String message;
		String useip;
		String position;

		@Override
		public String toString() {
			return "PLItem [pid=" + pid + ", fid=" + fid + ", tid=" + tid
					+ ", author=" + author + ", dateline=" + dateline
					+ ", message=" + message + ", useip=" + useip
					+ ", position=" + position + "]";
		}

		public String getPid() {
			return pid;
		}

		public void setPid(String pid) {
			this.pid = pid;
		}

		public String getFid() {
			return fid;
		}

		public void setFid(String fid) {
			this.fid = fid;
		}

		public String getTid() {
			return tid;
		}

		public void setTid(String tid) {
			this.tid = tid;
		}

		public String getAuthor() {
			return author;
		}

		public void setAuthor(String author) {
			this.author = author;
		}

		public String getDateline() {
			return dateline;
		}

		public void setDateline(String dateline) {
			this.dateline = dateline;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getUseip() {
			return useip;
		}

		public void setUseip(String useip) {
			this.useip = useip;
		}

		public String getPosition() {
			return position;
		}

		public void setPosition(String position) {
			this.position = position;
		}

	}

	/**
	 * The post from the getListContent request. Its pid and tid are sent when liking, and its fid
	 * and tid open the reply dialog.
	 */
	public class GBItem {
		String pid;
		String fid;
		String tid;
		String subject;
		String message;
		String dateline;
		String support;

		public String getPid() {
			return pid;
		}

		public void setPid(String pid) {
			this.pid = pid;
		}

		public String getFid() {
			return fid;
		}

		public void setFid(String fid) {
			this.fid = fid;
		}

		public String getTid() {
			return tid;
		}

		public void setTid(String tid) {
			this.tid = tid;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getDateline() {
			return dateline;
		}

		public void setDateline(String dateline) {
			this.dateline = dateline;
		}

		public String getSupport() {
			return support;
		}

		public void setSupport(String support) {
			this.support = support;
		}

	}
	/**
	 * Result of a like request: either a new total or a status string.
	 */
	public class zdCountNum {
		String status;
		String total;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getTotal() {
			return total;
		}

		public void setTotal(String total) {
			this.total = total;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.gb_z_count) {
			// A uid of 0 is treated as logged out; a duration of 0 is the value of
			// Toast.LENGTH_SHORT.
			if (MyApplication.gb.getUid().equalsIgnoreCase("0")) {
				Toast.makeText(this, "请登录后重试!", 0).show();
			}else if (gb != null) {
				RequestParams params = new RequestParams(NrwHttpNetWork.SERVER + "/mapi/api.php");
				params.setConnectTimeout(150 * 1000);
				params.addQueryStringParameter("webSource", "guba");
				params.addQueryStringParameter("a", "getSupport");
				params.addQueryStringParameter("pid", gb.getPid());
				params.addQueryStringParameter("tid", gb.getTid());
				params.addQueryStringParameter("uid", MyApplication.gb.getUid());
				Network.getInstance().performHttp(new LibraryBaseProgressCallbackImpl<String>(){
					@Override
					public void onSuccess(String resul) {
						listview.hidderHeader();
						if (!resul.isEmpty()) {
							try {
								Gson gson=new Gson();
								zdCountNum nu = gson.fromJson(resul, zdCountNum.class);
								// A total takes precedence over status. Status is matched by
								// substring in order, so 20 hits the branch for 2 before the
								// branch for 0, and a status matching none of the checks shows
								// nothing.
								if (nu!=null && nu.getTotal()!=null) {
									dzCount.setText(nu.getTotal());
									Toast.makeText(StockGBContentActivity.this, "操作成功！", Toast.LENGTH_SHORT).show();
								}else if(nu!=null && nu.getStatus()!=null) {
									
									if (nu.getStatus().contains("2")) {
										Toast.makeText(StockGBContentActivity.this, "已点赞，不允许重复点赞", Toast.LENGTH_SHORT).show();
									}else if (nu.getStatus().contains("success")) {
										Toast.makeText(StockGBContentActivity.this, "操作成功！", Toast.LENGTH_SHORT).show();
									}else if (nu.getStatus().contains("0")) {
										Toast.makeText(StockGBContentActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						Toast.makeText(StockGBContentActivity.this, "操作失败！", Toast.LENGTH_SHORT).show();
					}
				}, params);
			}
		}else if (v.getId()==R.id.add_pl) {
			if (gb!=null) {
				// Needs the loaded post for its fid and tid; when the dialog invokes the callback,
				// replies reload from page 0.
				GBPlDialogFragMent alet = GBPlDialogFragMent.getInstance(gb.getFid(), gb.getTid());
				alet.setftSuccess(new ICallBack() {
					@Override
					public void update() {
						//刷新评论列表
						page = 0;
						getPLList();
					}
				});
				alet.show(getSupportFragmentManager(), "plalert");
			}
		}
	}
}
