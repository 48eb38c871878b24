/*
 * Shows live quotes for the stocks saved in the local OptionalEntity table, plus three index
 * headers refreshed every ten seconds. dataRefresh reads the saved entries newest id first, joins
 * type and code into a comma list and asks Network.getSSHQ for quotes. sshq matches each returned
 * quote to a saved entry by code and passes the rows to the adapter in mode 1. Both the empty path
 * and the successful-quote path start this fragment as a Runnable on a new thread. run then
 * reposts itself on mHandler until onInvisible removes it. The saved count is written to
 * preferences under zxgsize on refresh and on pause.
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

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.dao.DaoImpl;
import com.symevex.nrw.R;
import com.symevex.nrw.app.MyApplication;
import com.symevex.nrw.interf.IOnCallBackListener;
import com.symevex.nrw.view.SharePreferenceUtils;
import com.symevex.nrw.view.StockHSNewDataLinearlayout;
import com.symevex.nrw.view.ZxgListView;
import com.symevex.webstock.http.Network;
import com.symevex.webstock.stock.entity.OptionalEntity;
import com.symevex.webstock.stock.entity.StockHQBJEntity;
import com.symevex.webstock.stock.entity.StockSSHQEntity;
import com.symevex.webstock.stock.iinterf.ISSHQ;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.x;

/***自选股行情列表界面***/
public class ZXGHQFragment extends MyBaseLazyFragment implements AdapterView.OnItemClickListener,ISSHQ,View.OnClickListener,Runnable{
	protected ZxgListView listview;//自选股行情列表
	protected ImageButton addBut;//添加自选股按钮
	protected boolean isPrepared;
	protected boolean mHasLoadedOnce;
	StockHSNewDataLinearlayout portfolio_chuangyeban_txt;
	protected MyBaseAdapter<StockHQBJEntity> adapter;
	/**
	 * Static, so it is shared by every instance; sshq reads it to map quotes back to the saved
	 * types and codes.
	 */
	static List<OptionalEntity> optionlist;
	protected IOnCallBackListener onclick = null;
	StockHSNewDataLinearlayout portfolio_shangzhen;
	StockHSNewDataLinearlayout portfolio_shenzhen;
	/**
	 * When set, this listener receives item clicks instead of MyStockTwoActivity being launched.
	 */
	AdapterView.OnItemClickListener OnItemClick=null;
	public ZXGHQFragment(){};
	@SuppressLint("ValidFragment")
	public ZXGHQFragment(IOnCallBackListener onclick){
		this.onclick=onclick;
	};
	@SuppressLint("InflateParams")
	@Override
	public  View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if (mMainView == null) {
			// Inflated with a null parent, so the root's layout params are not resolved against a
			// container.
			mMainView=inflater.inflate(R.layout.fragment_zxg_hq, null);
			// Uses the application context from xUtils rather than the hosting activity.
			db=DaoImpl.getDaoImpl(x.app().getApplicationContext());
			initadapter();
			isPrepared=true;
			MobclickAgent.onEvent(getActivity(), "ZX");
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
	public void onPause() {
		super.onPause();
		// Writes 0 if the list was never loaded.
		SharePreferenceUtils.putString(getActivity().getApplicationContext(), "zxgsize", ""+(optionlist==null?0:optionlist.size()));
	}
	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
		StockMainFragment.curFragment=ZXGHQFragment.this;
		listview=(ZxgListView) mMainView.findViewById(R.id.xlist_view);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		// 上证
		portfolio_shangzhen = (StockHSNewDataLinearlayout) mMainView.findViewById(R.id.portfolio_shangzhen_txt);
		// 深证
		portfolio_shenzhen = (StockHSNewDataLinearlayout) mMainView.findViewById(R.id.portfolio_shenzhen_txt);
		// 创业板
		portfolio_chuangyeban_txt= (StockHSNewDataLinearlayout)mMainView.findViewById(R.id.portfolio_chuangyeban_txt);
		dataRefresh();
	}
	/**
	 * A subclass may override this to supply a different adapter; it must run before lazyLoad,
	 * which attaches the adapter to the list.
	 */
	protected  void initadapter(){
		adapter=new PortfolioStockAdapter<>(getActivity());
	}
	@Override
	public void dataRefresh() {
		try {
			// Ordered by id descending, so the most recently stored entry comes first in the
			// request.
			optionlist=db.selector(OptionalEntity.class).orderBy("id",true).findAll();
			// For an empty table the list is cleared and a footer that opens the search screen is
			// shown; the index refresh loop is still started.
			if(optionlist==null||optionlist.size()==0){
				if(onclick!=null){
					onclick.stopXZ();
				}
				adapter.refersh(new ArrayList<StockHQBJEntity>());
				listview.hidderHeader();
				listview.showMore(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivityForResult(new Intent(getActivity(),MyStockSertchActivity.class), 100);
					}
				});
				new Thread(ZXGHQFragment.this).start();
				return;
			}
			listview.setVisibility(View.VISIBLE);
			StringBuffer code = new StringBuffer();
			for (int i = 0; optionlist!=null&&i < optionlist.size(); i++) {
				// Each entry adds its type, then its code, then a trailing comma; for example, a
				// type of sh with code 600000 adds sh600000,.
				code.append(optionlist.get(i).getType()+optionlist.get(i).getCode()+",");
			}
			// The string is never empty at this point, because the list holds at least one entry.
			if(!code.toString().isEmpty()){
				Network.getInstance().getSSHQ(code.toString(), this, 0);
			}
			SharePreferenceUtils.putString(getActivity().getApplicationContext(), "zxgsize", ""+optionlist.size());
		} catch (DbException e) {
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			MyApplication.updownType=0;
			MyApplication.stockResult.setType(0);
			// The clicked stock is read from the row's txt_6, txt_2 and txt_1 views into the
			// shared MyApplication.stockResult, so the adapter must fill those views with type,
			// code and name.
			MyApplication.stockResult.setStockType(((TextView)view.findViewById(R.id.txt_6)).getText().toString().trim());
			MyApplication.stockResult.setStockCode(((TextView)view.findViewById(R.id.txt_2)).getText().toString().trim());
			MyApplication.stockResult.setStockName(((TextView)view.findViewById(R.id.txt_1)).getText().toString().trim());
			if(OnItemClick==null){
				Intent intentsertch=new Intent(getActivity(), MyStockTwoActivity.class);
				// Started from the parent fragment, so the result for request 100 goes to the
				// parent rather than to onActivityResult here.
				this.getParentFragment().startActivityForResult(intentsertch, 100);
			}else{
				OnItemClick.onItemClick(parent, view, position, id);
			}
			onclick.onCancelRefresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override public void sshq(List<StockSSHQEntity> ssl) {
		try {
			// With no quotes only the header is hidden; the previous rows stay in the adapter and
			// the index loop is not started.
			if(ssl==null||ssl.size()<=0){
				listview.hidderHeader();
				return;
			}
			ArrayList<StockHQBJEntity> list=new ArrayList<>();
			Iterator<StockSSHQEntity> iter = ssl.iterator();
			while(iter.hasNext()){
				StockSSHQEntity sshq = iter.next();
				// A linear search for each quote: a quote whose code matches no saved entry is
				// dropped, and the first match wins for duplicate codes. Row order follows the
				// order of the server's reply.
				for (int j = 0; j < optionlist.size(); j++) {
					if(sshq.getM_szcode().equals(optionlist.get(j).getCode())){
						list.add(new StockHQBJEntity(optionlist.get(j).getType(), optionlist.get(j).getCode(), sshq));
						break;
					}
				}
			}
			// Mode 1 turns on price colouring and the ting marker logic in the adapter.
			adapter.refersh(list, 1);
			listview.hidderHeader();
			listview.showMore(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivityForResult(new Intent(getActivity(),MyStockSertchActivity.class), 100);
				}
			});
			if (onclick != null) {
				onclick.onReturn(null);
			}
			// Every successful reply starts another thread; run clears pending posts before
			// posting again, so only one delayed run stays queued.
			new Thread(this).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 101 for request 100 reloads the list.
		if (requestCode == 100 && resultCode ==101){
			dataRefresh();
		}
	}
	public AdapterView.OnItemClickListener getOnItemClick() {
		return OnItemClick;
	}
	public void setOnItemClick(AdapterView.OnItemClickListener onItemClick) {
		OnItemClick = onItemClick;
	}
	@Override
	protected void onInvisible() {
		// Stops the ten-second index loop while the fragment is hidden.
		mHandler.removeCallbacks(this);
		super.onInvisible();
	}
	@Override
	public void run() {
		getData();
		// Removing before posting keeps a single pending run; the delay is 10 * 1000 ms, i.e. ten
		// seconds.
		mHandler.removeCallbacks(this);
		mHandler.postDelayed(this, 10 * 1000);
	}
	private void getData(){
		// Fixed index codes, each with its header position 1 to 3.
		portfolio_shangzhen.setCode("sh1A0001",1);
		portfolio_shenzhen.setCode("sz399001",2);
		portfolio_chuangyeban_txt.setCode("sz399006",3);
	}
	@Override
	public void onClick(View v) {
		// Reacts only to the add-stock button, and only when a listener is set.
		if(v.getId()==R.id.img_but_add_stock && onclick!=null){//点击首界面 添加股票
			onclick.onSerchStock();
		}
	}
}
