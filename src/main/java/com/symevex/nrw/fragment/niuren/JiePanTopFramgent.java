/*
 * Provides a header view that shows live index quotes in a grid above a chart area, which switches
 * between a time-share view and a K-line view. Each quote request first resets the shared
 * MyApplication.stockResult to SH 1A0001 and rebuilds optionalList. The network then calls back
 * into sshq, fs or kline, which push data into the grid adapter, timeView or Kline. As a Runnable
 * it forms a polling loop: startRefresh posts it, and run re-posts itself after the configured
 * refresh time while StringPars.isOpenDisc() is true. stopRefresh removes it. Tapping a grid cell
 * writes that stock into stockResult and opens the stock detail screen.
 */
package com.symevex.nrw.fragment.niuren;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.base.LibraryBaseLinearLayout;
import com.symevex.dao.DaoImpl;
import com.symevex.nrw.R;
import com.symevex.nrw.adapter.JiePanTopGridViewAdapter;
import com.symevex.nrw.app.MyApplication;
import com.symevex.nrw.app.StockApp;
import com.symevex.nrw.fragment.stock.MyStockTwoActivity;
import com.symevex.nrw.view.BaseK;
import com.symevex.nrw.view.JiePanTopTimeView;
import com.symevex.stringUtil.StringPars;
import com.symevex.webstock.http.Network;
import com.symevex.webstock.stock.entity.KlineEntity;
import com.symevex.webstock.stock.entity.OptionalEntity;
import com.symevex.webstock.stock.entity.StockHQBJEntity;
import com.symevex.webstock.stock.entity.StockSSHQEntity;
import com.symevex.webstock.stock.entity.TimeLineEntity;
import com.symevex.webstock.stock.iinterf.IFS;
import com.symevex.webstock.stock.iinterf.IKLine;
import com.symevex.webstock.stock.iinterf.ISSHQ;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Passes itself as the listener to each Network request, so sshq, fs and kline receive the results
 * of its own requests.
 */
public class JiePanTopFramgent extends LibraryBaseLinearLayout implements ISSHQ, IFS, Runnable, IKLine {

    @ViewInject(R.id.base_k_view)
    BaseK<?> Kline;

    @ViewInject(R.id.stock_view_top_type_group_1)
    RadioGroup stockTypeGroup;

    @ViewInject(R.id.time_view)
    JiePanTopTimeView<?> timeView;

    @ViewInject(R.id.jiepan_top_gridview)
    GridView gridView;

    /**
     * Its width decides how many K-line bars are requested.
     */
    @ViewInject(R.id.stock_view_left)
    FrameLayout fram;
    MyBaseAdapter<StockHQBJEntity> adapter;
    View mMainView;
    /**
     * Time-share points merged from live quotes; while it is empty, each quote response triggers a
     * full time-share fetch instead.
     */
    ArrayList<TimeLineEntity> fsList = new ArrayList<>();
    /**
     * Rebuilt on each quote request and used to map returned quote codes back to their market
     * type.
     */
    ArrayList<OptionalEntity> optionalList = new ArrayList<>();

    /**
     * Static, so the last tapped grid position is shared by every instance.
     */
    static int                      selectedPosition = 0;

    /**
     * 0 selects the time-share chart; 3 to 6 select K-line requests and are sent as klinetype.
     */
    int                      kLineType    = 0;
    ArrayList<KlineEntity>   klist        = new ArrayList<>();
    ArrayList<TimeLineEntity> fslist  = new ArrayList<>();
    /**
     * Sent as startIndex on K-line requests.
     */
    int start    = 0;
    /**
     * Number of bars that fit the frame; it is computed on each K-line request and reused when the
     * bars are drawn.
     */
    int countD   = 0;
    boolean isBxsz = false;


    public JiePanTopFramgent(Context context) {
        super(context);
        initView();
    }

    public JiePanTopFramgent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public JiePanTopFramgent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    // 初始化View
    private void initView() {
        // The layout is inflated into this view itself before injection, because injection looks
        // the annotated views up in this view's hierarchy.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mInflater.inflate(R.layout.fragment_jiepan_top, this);

        x.view().inject(this);
        adapter = new JiePanTopGridViewAdapter(context);
        gridView.setAdapter(adapter);
    }

    @Event(value = {R.id.stock_view_top_type_group_1}, type = RadioGroup.OnCheckedChangeListener.class)
    private void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button's tag holds the chart type. Tags other than 0 or 3 to 6 change
        // neither the visible chart nor the data.
        kLineType = Integer.valueOf(group.findViewById(checkedId).getTag().toString().trim());
        if (kLineType == 0) {
            timeView.setVisibility(VISIBLE);
            Kline.setVisibility(GONE);
            initData(1);
        } else if (kLineType == 3 || kLineType == 4 || kLineType == 5 || kLineType == 6) {
            timeView.setVisibility(GONE);
            Kline.setVisibility(VISIBLE);
            initData(1);
        }
    }

    /**
     * Dispatches by step: steps 1 and 2 both end in loading the chart for kLineType, while steps 3
     * and 0 do nothing. Each step logs its own exceptions.
     */
    private void initData(int n) {
        switch (n) {
            case 0:
                break;
            case 1:
                try {
                    initData(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    if (kLineType == 0) {
                        getFs();
                    } else if (kLineType == 3 || kLineType == 4 || kLineType == 5 || kLineType == 6) {
                        getKlist();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    initData(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void getKlist() {
        // getHttpSSGQ runs first and resets stockResult to SH 1A0001, so the symbol below is that
        // index.
        getHttpSSGQ();

        // Example: a 1080-pixel frame and a bar width of 12 give countD 90, and datalen asks for
        // 130 bars, 40 more than fit. Before layout the width is 0, which gives countD 0 and
        // datalen 40.
        countD = (int) (fram.getWidth() / Kline.getZcounw());
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("symbol", MyApplication.stockResult.getStockType() + MyApplication
                .stockResult.getStockCode());
        params.addQueryStringParameter("klinetype", kLineType + "");

        params.addQueryStringParameter("datalen", (countD + 40) + "");
        params.addQueryStringParameter("startIndex", start + "");

        Log.w("cc", "getKlist：" + kLineType + ">>>symbol:" + MyApplication.stockResult.getStockCode());
        Network.getInstance().httpKline(params, JiePanTopFramgent.this, 0);
    }

    private void getFs() {
        getHttpSSGQ();

        // After the reset above the code is not empty, so the request goes out; datalen is fixed
        // at 242 for time-share requests here and in getFSData.
        if (MyApplication.stockResult.getStockCode() != null && !MyApplication.stockResult.getStockCode().isEmpty()) {
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("SYMBOL", MyApplication.stockResult.getStockType() + MyApplication
                    .stockResult.getStockCode());
            params.addQueryStringParameter("datalen", "242");
            Network.getInstance().getAsynchronoushttpFSDate(params, JiePanTopFramgent.this, 0, false);
        }
    }

    /**
     * removeCallbacks drops every pending post of this runnable, so it ends the loop even if
     * startRefresh posted it more than once.
     */
    public void stopRefresh() {
        Log.w("cc", "home_停止");
        mHandler.removeCallbacks(this);
    }

    public void startRefresh() {
        // Posts the runnable for immediate execution on mHandler; run then keeps re-posting it.
        mHandler.post(this);
    }

    @Override
    public void run() {
        try {
            // Each tick requests fresh quotes. Once StringPars.isOpenDisc() returns false the loop
            // stops, and startRefresh must be called again to resume it.
            getHttpSSGQ();
            Log.w("cc", "首页循环");
            if (StringPars.isOpenDisc()) {
                mHandler.postDelayed(this, StockApp.getStockFreshTime(context));
            } else {
                mHandler.removeCallbacks(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getHttpSSGQ() {
        try {
            // Overwrites the shared stockResult with SH 1A0001 on every call, which changes what
            // every other reader of it sees. It then asks for quotes on three indices in one
            // comma-separated code list.
            MyApplication.stockResult.setStockType("SH");
            MyApplication.stockResult.setStockCode("1A0001");
            MyApplication.stockResult.setStockName("1A0001");

            StringBuffer code = new StringBuffer();

            if (db == null) {
                db = DaoImpl.getDaoImpl(context);
            }
            // 每次刷新重建列表，避免重复累积
            optionalList.clear();
            // The first entry copies stockResult, which was just set to the same index as the
            // second entry; sshq only ever matches the first of the two.
            optionalList.add(new OptionalEntity(MyApplication.stockResult.getStockType(), MyApplication.stockResult
                    .getStockCode(), MyApplication.stockResult.getStockName(), ""));
            optionalList.add(new OptionalEntity("SH", "1A0001", "1A0001", ""));
            optionalList.add(new OptionalEntity("SZ", "399001", "深证成指", ""));
            optionalList.add(new OptionalEntity("SZ", "399006", "创业版", ""));

            code.append("SH1A0001,SZ399001,SZ399006,");
            if (!code.toString().isEmpty()) {
                Network.getInstance().getSSHQ(code.toString(), JiePanTopFramgent.this, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sshq(List<StockSSHQEntity> ssl) {
        try {
            ArrayList<StockHQBJEntity> hqlist = new ArrayList<>();
            // The first quote is taken as the current stock's and stored as its HQBJ. An empty or
            // null list throws here, which skips the grid update; the exception is caught below.
            hqlist.add(new StockHQBJEntity(MyApplication.stockResult.getStockType(), MyApplication.stockResult
                    .getStockCode(), ssl.get(0)));
            MyApplication.stockResult.setHqbj(hqlist.get(0));
            // While fsList has no points, a full time-share fetch is requested and fs draws the
            // result; otherwise the quote is merged into fsList and redrawn.
            if (fsList.size() == 0) {
                getFSData();
            } else {
                fsList = Network.getInstance().SSHQToFsList(fsList, ssl.get(0));
                timeView.setData(fsList, MyApplication.stockResult.getHqbj());

            }

            if (ssl != null && ssl.size() > 0) {
                ArrayList<StockHQBJEntity> list = new ArrayList<>();
                // Each returned quote is paired with the first optionalList entry whose code
                // matches, which supplies its market type. Quotes with no match are left out, and
                // the rows keep the order of ssl.
                for (Iterator<StockSSHQEntity> iter = ssl.iterator(); iter.hasNext(); ) {
                    StockSSHQEntity sshq = (StockSSHQEntity) iter.next();
                    for (int j = 0; j < optionalList.size(); j++) {
                        if (sshq.getM_szcode().equals(optionalList.get(j).getCode())) {
                            list.add(new StockHQBJEntity(optionalList.get(j).getType(), optionalList.get(j).getCode(),
                                    sshq));
                            break;
                        }
                    }
                }
                adapter.refersh(list);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void getFSData() {
        if (MyApplication.stockResult.getStockCode() != null && !MyApplication.stockResult.getStockCode().isEmpty()) {
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("SYMBOL", MyApplication.stockResult.getStockType() + MyApplication
                    .stockResult.getStockCode());
            params.addQueryStringParameter("datalen", "242");
            // Uses httpFSDate rather than the asynchronous call in getFs; the result arrives in
            // fs.
            Network.getInstance().httpFSDate(params, JiePanTopFramgent.this, 0);
        }

    }

    @Override
    public void fs(ArrayList<TimeLineEntity> list) {
        try {
            // Draws the time-share points against the HQBJ stored by sshq.
            timeView.setData(list, MyApplication.stockResult.getHqbj());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Event(value = {R.id.jiepan_top_gridview}, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped cell's views carry the stock: the market type is the tag of stock_time_zx,
        // the code is the tag of stock_time_zf and the name is the text of m_fhigh. They are
        // written into stockResult before the detail screen opens, because that screen is given no
        // extras.
        try {
            selectedPosition = position;
            MyApplication.updownType = 0;
            MyApplication.stockResult.setType(0);
            MyApplication.stockResult.setStockType(((TextView) view.findViewById(R.id.stock_time_zx)).getTag()
                    .toString());
            MyApplication.stockResult.setStockCode(((TextView) view.findViewById(R.id.stock_time_zf)).getTag()
                    .toString());
            MyApplication.stockResult.setStockName(((TextView) view.findViewById(R.id.m_fhigh)).getText().toString());
            Intent intentsertch = new Intent(context, MyStockTwoActivity.class);
            context.startActivity(intentsertch);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void kline(ArrayList<KlineEntity> list) {
        try {
            Log.w("cc", "k线：" + list.size() + "条");
            // Replaces the bars and draws them with the countD computed when the request was made.
            klist = list;
            Kline.setData(klist, countD);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getSSHQ() {
        // Requests a quote for the one stock held in stockResult, joining type and code into one
        // symbol such as SH1A0001.
        if (MyApplication.stockResult != null) {
            String code = MyApplication.stockResult.getStockType() + MyApplication.stockResult.getStockCode();
            Network.getInstance().getSSHQ(code, JiePanTopFramgent.this, 0);
        }
    }
}
