/*
 * Shows a paged news list for the stock codes saved locally as OptionalEntity rows. dataRefresh
 * builds an OR filter from those codes, requests one page of news, parses the quoted,
 * comma-separated reply into ZXSJEntity rows and replaces or extends mlist before handing it to
 * the adapter. Pull-to-refresh goes back to page 1 and load-more advances the page; after each
 * load the injected callback's onReturn lets the parent stop its animation and schedule the next
 * refresh. Tapping a row opens a detail screen unless a custom item listener is set.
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
import com.symevex.nrw.webstock.entity.StockZX;
import com.symevex.nrw.webstock.entity.ZXSJEntity;
import com.symevex.webstock.http.Network;
import com.symevex.webstock.stock.entity.OptionalEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

public class StockNewsFragment extends MyBaseLazyFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    StockOptionNewsYbAdapter<StockZX> adapter;
    XListView listView;
    ArrayList<StockZX> mlist = new ArrayList<StockZX>();
    /**
     * Page number sent with each request, starting at 1; onRefresh resets it and onLoadMore
     * increments it before fetching.
     */
    int page = 1;
    int size = 20;
    /**
     * Supplied by the parent fragment; the no-argument constructor leaves it null.
     */
    IOnCallBackListener onclick;
    AdapterView.OnItemClickListener zxgnewsItem;
    ImageButton topRefresh;
    protected boolean isPrepared;
    protected boolean mHasLoadedOnce;



    @SuppressLint("ValidFragment")
    public StockNewsFragment(IOnCallBackListener onclick) {
        super();
        this.onclick = onclick;
    }

    public StockNewsFragment() {
        super();
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_portfolio_news, container, false);
            db = DaoImpl.getDaoImpl(getActivity());
            adapter=new StockOptionNewsYbAdapter<StockZX>(getActivity());
            isPrepared = true;
            lazyLoad();
        }
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView); // 因为共用一个Fragment视图，所以当前这个视图已添加到Activity视图中，必须先清除，否则再次使用时会出错
        }
        return mMainView;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        // Registering as the parent's current fragment points its refresh button and auto-refresh
        // at this list. The list view is wired only here, so dataRefresh needs lazyLoad to have
        // run first.
        StockMainFragment.curFragment=this;
        listView = (XListView) mMainView.findViewById(R.id.xlist_view);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        dataRefresh();
    }

    @Override
    public void dataRefresh() {
        List<OptionalEntity> op = null;
        try {
            // A database error leaves op null and is handled like an empty watchlist.
            op = db.selector(OptionalEntity.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (op != null && op.size() > 0) {
            // For codes A and B the filter becomes zqdm='A' or zqdm='B'; no separator follows the
            // last code.
            StringBuffer bu = new StringBuffer();
            for (int i = 0; i < op.size(); i++) {
                bu.append("zqdm='" + op.get(i).getCode() + "'");
                if (i != (op.size() - 1)) {
                    bu.append(" or ");
                }
            }
            RequestParams param = new RequestParams(NrwHttpNetWork.SERVER + "/cgi-bin/GetStockNews.ashx");
            param.addQueryStringParameter("where", bu.toString());
            param.addQueryStringParameter("page", page + "");
            param.addQueryStringParameter("size", size + "");
            Network.getInstance().performHttp(new LibraryBaseProgressCallbackImpl<String>() {

                @Override
                public void onSuccess(String resul) {
                    try {
                        // Marking loaded on the first reply makes later lazyLoad calls return
                        // early, so the list is not reset each time the page becomes visible.
                        mHasLoadedOnce = true;
                        StringBuffer value = new StringBuffer();
                        ArrayList<StockZX> dlist = new ArrayList<StockZX>();
                        // Replies shorter than 10 characters count as empty. For
                        // ["a,b,c,d","e,f,g,h"] the text after the first quote loses every "] and
                        // splits on the quote-comma-quote separator into two records, each split
                        // on commas; records with fewer than four fields are dropped and extra
                        // fields are ignored.
                        if (resul.length() >= 10) {
                            value.append(resul.substring(resul.indexOf("\"") + 1).replace("\"]", ""));
                            String[] sup = value.toString().split("\",\"");
                            for (int i = 0; i < sup.length; i++) {
                                String[] sub = sup[i].split(",");
                                if (sub.length >= 4) {
                                    dlist.add(new ZXSJEntity(sub[0], sub[1], sub[2], sub[3]));
                                }
                            }
                        }
                            // Page 1 replaces the list; later pages are appended only while
                            // visible, but the adapter is refreshed either way.
                            if (page == 1) {
                                mlist = dlist;
                            } else {
                                if (isVisible) {
                                    mlist.addAll(dlist);
                                }
                            }
                            adapter.refersh(mlist);
                            listView.onLoad(listView, size, dlist.size());
                            onclick.onReturn(null);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, param);
        } else {
            // With no saved codes no request is made; the list is emptied and the parent still
            // gets onReturn so its rotation stops.
            adapter.refersh(new ArrayList<StockZX>());
            listView.onLoad(listView, size, 0);
            if (onclick != null) {
                onclick.onReturn(null);
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The default action reads the news id from the row's txt_1 text and opens the detail
            // screen with t_type 0; any exception, such as a row without txt_1, is only logged.
            if (zxgnewsItem == null) {
                Intent intent = new Intent(getActivity(), StockNewsYBConTentActivity.class);
                Bundle bundler = new Bundle();
                bundler.putString("id", ((TextView) view.findViewById(R.id.txt_1)).getText().toString().trim());
                bundler.putInt("t_type", 0);
                intent.putExtras(bundler);
                getActivity().startActivity(intent);
            } else {
                zxgnewsItem.onItemClick(parent, view, position, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        dataRefresh();
    }


    @Override
    public void onLoadMore() {
        page++;
        dataRefresh();
    }

    public AdapterView.OnItemClickListener getZxgnewsItem() {
        return zxgnewsItem;
    }

    public void setZxgnewsItem(AdapterView.OnItemClickListener zxgnewsItem) {
        this.zxgnewsItem = zxgnewsItem;
    }
}
