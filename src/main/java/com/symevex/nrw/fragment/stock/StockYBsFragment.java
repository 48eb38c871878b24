/*
 * Shows a paged list of research reports for the stocks saved in the local OptionalEntity table.
 * The root view is inflated once and cached. lazyLoad wires up the XListView only when the
 * fragment is prepared, visible and not yet loaded, and then calls dataRefresh. dataRefresh reads
 * every saved code, builds an OR filter of zqdm clauses and requests the report endpoint with the
 * current page and size. The callback parses the reply into StockYJBGEntity rows, then either
 * replaces mlist or appends to it, and notifies the listener. Pull-to-refresh resets page to 1 and
 * load-more increments it; both then re-run dataRefresh.
 */
package com.symevex.nrw.fragment.stock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.symevex.base.LibraryBaseProgressCallbackImpl;
import com.symevex.dao.DaoImpl;
import com.symevex.nrw.R;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBackListener;
import com.symevex.nrw.view.refreshLoadListView.XListView;
import com.symevex.nrw.webstock.entity.StockYJBGEntity;
import com.symevex.nrw.webstock.entity.StockZX;
import com.symevex.webstock.http.Network;
import com.symevex.webstock.stock.entity.OptionalEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

/***
 * 研究报告
 */
public class StockYBsFragment extends MyBaseLazyFragment implements XListView.IXListViewListener,AdapterView.OnItemClickListener {
	XListView listView;//研究报告列表
	ImageButton topRefresh;//刷新按钮
	/**
	 * Receives onReturn after a refresh completes; it stays null when the no-argument constructor
	 * is used.
	 */
	IOnCallBackListener onclick=null;
	StockOptionNewsYbAdapter<StockZX> adapter;//研究报告适配器
	/**
	 * Holds the rows of every page loaded so far; it is cleared when a page-1 reply arrives and is
	 * passed whole to the adapter after each load.
	 */
	ArrayList<StockZX> mlist=new ArrayList<>();
	protected boolean isPrepared;
	/**
	 * Set true by the first successful response, after which lazyLoad returns immediately.
	 */
	protected boolean mHasLoadedOnce;
	
	/**
	 * When set, this listener takes over item clicks instead of opening the report content
	 * activity.
	 */
	AdapterView.OnItemClickListener zxgybsItem;
	public StockYBsFragment(){};
	@SuppressLint("ValidFragment")
	public StockYBsFragment(IOnCallBackListener onclick){
		this.onclick=onclick;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates the view and creates db and adapter; later calls reuse the
		// cached view and adapter.
		if (mMainView == null) {
			mMainView = inflater.inflate(R.layout.fragment_portfolio_news,container, false);
			db=DaoImpl.getDaoImpl(getActivity());
			adapter=new StockOptionNewsYbAdapter<>(getActivity());
			isPrepared=true;
			lazyLoad();
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，
		// 要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) mMainView.getParent();
		if (parent != null) {
			parent.removeView(mMainView);
		}
		return mMainView;
	}
	@Override
	protected void lazyLoad() {
		// The one-time setup needs three things: the view must exist, the fragment must be
		// visible, and no response may have arrived yet.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
		// Records this fragment in StockMainFragment's static curFragment field.
		StockMainFragment.curFragment=StockYBsFragment.this;
		listView=(XListView)mMainView.findViewById(R.id.xlist_view);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		
		dataRefresh();	
	}
	@Override
	public void dataRefresh() {
		List<OptionalEntity> op=null;
		try {
			// A DbException leaves op null, which takes the same branch as an empty table.
			op=db.selector(OptionalEntity.class).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		if(op!=null&&op.size()>0){
			StringBuffer bu=new StringBuffer();
			for (int i = 0; i < op.size(); i++) {
				// Each code is trimmed and has its single quotes doubled before it is quoted; for
				// codes 600000 and 000001 the filter becomes zqdm='600000' or zqdm='000001'.
				bu.append("zqdm='"+op.get(i).getCode().trim().replace("'", "''")+"'");
				if(i!=op.size()-1){
					bu.append(" or ");
				}
			}
			RequestParams param=new RequestParams(NrwHttpNetWork.SERVER + "/cgi-bin/GetReportData.ashx");
			param.addQueryStringParameter("where", "("+bu.toString()+")");
			param.addQueryStringParameter("page", ""+page);
			param.addQueryStringParameter("size", ""+size);
			Network.getInstance().performHttp(new LibraryBaseProgressCallbackImpl<String>(){
				@Override
				public void onSuccess(String resul) {
					try {
						mHasLoadedOnce=true;
						StringBuffer value=new StringBuffer();
						ArrayList<StockZX> dlist=new ArrayList<>();
						// Replies shorter than 10 characters produce no rows; on page 1 the list
						// is still cleared below.
						if(resul.length()>=10){
							// Drops everything up to and including the first double quote and
							// removes each "] sequence, then splits records on ","; for example
							// ["a,b","c,d"] becomes a,b","c,d and then the two records a,b and
							// c,d.
							value.append(resul.substring(resul.indexOf("\"")+1).replace("\"]", ""));
							String[] sup = value.toString().split("\",\"");
							for (int i = 0; i < sup.length; i++) {
								String[] sub = sup[i].split(",");
								// Records with fewer than eight comma-separated fields are
								// skipped, and fields past the eighth are ignored.
								if(sub.length>=8){
									dlist.add(new StockYJBGEntity(sub[0], sub[1], sub[2], sub[3],	sub[4], sub[5], sub[6], sub[7]));
								}
							}
						}
							listView.onLoad(listView,size,dlist.size());
							// 刷新第一页时清空旧数据
							if(page==1){
								mlist.clear();
							}
							mlist.addAll(dlist);
			                adapter.refersh(mlist);
			                listView.onLoad(listView);
			                onclick.onReturn(null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			},param);
		}else{
			// With no saved stocks no request is sent; the list is emptied and onReturn still
			// fires, guarded here against a null listener.
			adapter.refersh(new ArrayList<StockZX>());
            listView.onLoad(listView,size,0);
            if(onclick!=null){
            	onclick.onReturn(null);
            }
		}
	}
	/**
	 * The page number sent to the server; it starts at 1 and is changed only by onRefresh and
	 * onLoadMore.
	 */
	int page=1;
	/**
	 * The number of rows requested per page, also passed to onLoad along with the count received.
	 */
	int size=20;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			if(zxgybsItem==null){
				Intent intent=new Intent(getActivity(),StockNewsYBConTentActivity.class);
				Bundle bundler=new Bundle();
				// The report id is read back from the row's txt_1 view, so the adapter must put
				// the id there; t_type 1 is passed along with it.
				bundler.putString("id", ((TextView)view.findViewById(R.id.txt_1)).getText().toString().trim());
				bundler.putInt("t_type", 1);
				intent.putExtras(bundler);
				getActivity().startActivity(intent);
			}else{
				zxgybsItem.onItemClick(parent, view, position, id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onRefresh() {
		page=1;
		dataRefresh();	
	}
	@Override
	public void onLoadMore() {
		// page is advanced before the request is sent.
		page=page+1;
		dataRefresh();	
	}
	public AdapterView.OnItemClickListener getZxgybsItem() {
		return zxgybsItem;
	}
	public void setZxgybsItem(AdapterView.OnItemClickListener zxgybsItem) {
		this.zxgybsItem = zxgybsItem;
	}
}
