/*
 * Shows the saved OptionalEntity rows as a pull-to-refresh list with live quotes. onCreateView
 * inflates and caches the root view once and builds the DAO and adapter, then lazyLoad, gated on
 * preparation and visibility, binds the add button and list and calls dataRefresh. dataRefresh
 * reads the saved rows and either shows the add button or joins their type and code into one
 * Network.getSSHQ request, whose reply arrives in sshq, where quotes are paired with rows and put
 * into the adapter. The static optionlist is shared between the request and the reply, and the
 * IOnCallBackListener is told about empty lists, clicks and finished loads.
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
import com.symevex.nrw.view.refreshLoadListView.XListView;
import com.symevex.webstock.http.Network;
import com.symevex.webstock.stock.entity.OptionalEntity;
import com.symevex.webstock.stock.entity.StockHQBJEntity;
import com.symevex.webstock.stock.entity.StockSSHQEntity;
import com.symevex.webstock.stock.iinterf.ISSHQ;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 自选个股的Fragment
 */
public class ZXGZJFragment extends MyBaseLazyFragment implements AdapterView.OnItemClickListener, ISSHQ, View.OnClickListener,
        XListView.IXListViewListener {
    /**
     * Set once onCreateView has inflated the view and built the adapter; lazyLoad returns early
     * before then.
     */
    protected boolean isPrepared;
    /**
     * 标志位，标志已经初始化完成
     */
    protected boolean mHasLoadedOnce;

    protected ImageButton addBut;
    protected XListView listview;

    // 自选列表
    static List<OptionalEntity> optionlist;
    protected MyBaseAdapter<StockHQBJEntity> adapter;

    //外接对自选的条击指向
    AdapterView.OnItemClickListener OnItemClick = null;

    //接口对象
    protected IOnCallBackListener onclick;


    /**
     * Used when the system recreates the fragment; onclick then stays null until setOnclick is
     * called, which is why dataRefresh and onClick check it for null.
     */
    public ZXGZJFragment() {
    }

    @SuppressLint("ValidFragment")
    public ZXGZJFragment(IOnCallBackListener onclick) {
        this.onclick = onclick;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated, and the DAO and adapter created, only on the first call;
        // later calls reuse the cached view.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_zxg_zj, null);

            //初始化数据
            db = DaoImpl.getDaoImpl(x.app().getApplicationContext());
            adapter = new StockZJAdapte<StockHQBJEntity>(getActivity());
            isPrepared = true;
            lazyLoad();
        }
        //缓存的rootView需要判断是否已经被加过parent
        //如果有parent需要从parent删除，要不然会发生已有parent的错误
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        // A cached view may still be attached to its old container, and adding a view that already
        // has a parent throws IllegalStateException, so it is detached first.
        if (parent != null) {
            parent.removeView(mMainView);
        }
        return mMainView;
    }

    @Override
    protected void lazyLoad() {
        //isVisible为该fragment是否可见,mHasLoadedOnce定义一个变量标志是否已经初始化
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        //填充各控件的数据
        StockMainFragment.curFragment = this;

        // Views are looked up here rather than in onCreateView, so dataRefresh needs lazyLoad to
        // have run; before that addBut and listview are null and the exception is only printed.
        addBut = (ImageButton) mMainView.findViewById(R.id.img_but_add_stock);
        addBut.setOnClickListener(this);

        listview = (XListView) mMainView.findViewById(R.id.xlist_view);
        listview.setXListViewListener(this);
        listview.setPullRefreshEnable(true);
        // Only pull-down refresh is switched on; onLoadMore is left empty.
        listview.setPullLoadEnable(false);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        dataRefresh();
    }

    //刷新当前的数据
    @Override
    public void dataRefresh() {
        try {
            //查询所有的自选股票
            optionlist = db.selector(OptionalEntity.class).orderBy("id", true).findAll();
            // With no saved rows the listener's stopXZ is called, the add button replaces the list
            // and the adapter is cleared; no quote request is sent.
            if (optionlist == null || optionlist.size() == 0) {
                if (onclick != null) {
                    onclick.stopXZ();
                }
                addBut.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
                adapter.refersh(new ArrayList<StockHQBJEntity>());
            } else {
                addBut.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                // Each row adds its type, its code and a comma, so two rows give
                // type1code1,type2code2, with a trailing comma; this one string asks for every
                // quote in a single getSSHQ call.
                StringBuffer code = new StringBuffer();
                //循环选出全部的自选股
                for (int i = 0; optionlist != null && i < optionlist.size(); i++) {
                    code.append(optionlist.get(i).getType() + optionlist.get(i).getCode() + ",");
                }
                if (!code.toString().isEmpty())
                    //请求自选股的实时行情
                    Network.getInstance().getSSHQ(code.toString(), ZXGZJFragment.this, 0);
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //自选股的条击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked row's txt_6, txt_2 and txt_1 are read as type, code and name into the shared
        // MyApplication.stockResult, so the choice is passed on through that object, not through
        // Intent extras.
        try {
            //全局变量是否点击涨幅榜的当前的股票
            MyApplication.updownType = 0;

            //全局只能查询的对象赋值
            //在此表明排名类型是什么
            MyApplication.stockResult.setType(0);
            MyApplication.stockResult.setStockType(((TextView) view.findViewById(R.id.txt_6)).getText().toString().trim());
            MyApplication.stockResult.setStockCode(((TextView) view.findViewById(R.id.txt_2)).getText().toString().trim());
            MyApplication.stockResult.setStockName(((TextView) view.findViewById(R.id.txt_1)).getText().toString().trim());
            // Without an external listener StockTwoActivity is started from the parent fragment
            // with request code 100, so the result goes to the parent's onActivityResult; a
            // listener set with setOnItemClick takes over this step.
            if (OnItemClick == null) {
                //创建启动另一个界面的Intent
                Intent intentsertch = new Intent(getActivity(), StockTwoActivity.class);
                getParentFragment().startActivityForResult(intentsertch, 100);
            } else {
                OnItemClick.onItemClick(parent, view, position, id);
            }
            // Runs after either branch; when onclick is null the NullPointerException is caught
            // and printed.
            onclick.onCancelRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //实时行情的返回结果

    @Override
    public void sshq(List<StockSSHQEntity> ssl) {
        try {
            // A null or empty response stops the refresh header and returns early, so the adapter
            // is left as it is.
            if (ssl == null || ssl.size() <= 0) {
                listview.onLoad(listview, 0, 0);
                return;
            }
            // Each quote is matched to the first saved row with the same code, ignoring type; a
            // quote with no matching row is dropped, and the list keeps the reply's order, not
            // optionlist's.
            List<StockHQBJEntity> list = new ArrayList<StockHQBJEntity>();

            for (Iterator<StockSSHQEntity> iter = ssl.iterator(); iter.hasNext(); ) {
                StockSSHQEntity sshq = iter.next();
                for (int j = 0; j < optionlist.size(); j++) {
                    if (sshq.getM_szcode().equals(optionlist.get(j).getCode())) {
                        list.add(new StockHQBJEntity(optionlist.get(j).getType(), optionlist.get(j).getCode(), sshq));
                        break;
                    }
                }
            }
            adapter.refersh(list, 1);
            //结束刷新到对象,没有加载
            listview.onLoad(listview, 0, 0);
            onclick.onReturn(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 获取item点击的方法
     */
    public AdapterView.OnItemClickListener getOnItemClick() {
        return OnItemClick;
    }

    /**
     * Must be set before a row is clicked to replace the default navigation in onItemClick.
     */
    public void setOnItemClick(AdapterView.OnItemClickListener onItemClick) {
        OnItemClick = onItemClick;
    }

    //page的点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the add button is handled; it calls the listener's onSerchStock and does
            // nothing when onclick is null.
            case R.id.img_but_add_stock:
                if (onclick != null) {
                    onclick.onSerchStock();
                }
                break;
        }
    }


    public IOnCallBackListener getOnclick() {
        return onclick;
    }

    public void setOnclick(IOnCallBackListener onclick) {
        this.onclick = onclick;
    }


    @Override
    public void onRefresh() {
        // Pull-down refresh reads the database again and sends a new quote request.
        dataRefresh();
    }

    @Override
    public void onLoadMore() {
    }
}
