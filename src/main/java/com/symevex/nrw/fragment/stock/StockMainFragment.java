/*
 * Hosts two top-level stock tabs, a watchlist pager of four child fragments and a market pager of
 * eight StockHQHQFragment pages, switched by three radio groups that all report to one listener.
 * Every check change rebuilds the children of the visible pager and moves it to the page for the
 * checked sub-tab, while swiping a pager checks the matching radio button. Refreshing goes through
 * the static curFragment, which each child sets when it lazily loads. Children report back through
 * the shared RefreshClickCall, which stops the refresh animation and may post this fragment as a
 * Runnable for a timed auto-refresh.
 */
package com.symevex.nrw.fragment.stock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.symevex.adapter.FragMentAdapter;
import com.symevex.base.LibraryLazyFragment;
import com.symevex.dao.DaoImpl;
import com.symevex.nrw.R;
import com.symevex.nrw.app.StockApp;
import com.symevex.nrw.interf.IOnCallBackListener;
import com.symevex.nrw.view.MyRotateAnimatioin;
import com.symevex.stringUtil.StringPars;
import com.symevex.view.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * Acts as its own check, click and page listener, and as the Runnable posted to mHandler for
 * auto-refresh.
 */
public class StockMainFragment extends LibraryLazyFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, Runnable, ViewPager.OnPageChangeListener {
    protected RadioGroup topType;    // 最上面 自選 行情
    protected ImageButton toprefresh;   //刷新按鈕
    protected ImageButton topsertch;   //搜索按鈕
    protected RadioButton rbtn_zxg;
    protected RadioGroup zxgtopGroup;   //自选最上面
    protected RadioGroup hqtopGroup;    //行情最上面

    /**
     * Set only after initView has found and wired the views, so lazyLoad does nothing before they
     * exist.
     */
    protected boolean isPrepared;
    protected boolean mHasLoadedOnce;

    public ScrollViewPager zxgviewpage;         //自选里面的viewpage
    public ScrollViewPager hqviewpage;         //行情里面的viewpage

    public FragMentAdapter<MyBaseLazyFragment> zxgAdapter, hqAdapter;
    public List<MyBaseLazyFragment> zxgFragments = new ArrayList<MyBaseLazyFragment>();        //自選baseView
    public List<MyBaseLazyFragment> hqFragments = new ArrayList<MyBaseLazyFragment>();        //行情Vies

    protected View.OnClickListener topsertchListener;

    /**
     * Whichever child fragment most recently ran its lazyLoad; the refresh button, run and the
     * search result all call dataRefresh on it. Being static, it is shared by every instance of
     * this class.
     */
    static MyBaseLazyFragment curFragment;

    LinearLayout zxgtopLinearlayout, zjtopLinearlayout;        //自選最頂上的那些Linearlayout
    LinearLayout zxgcont, hqcont;        //自選的Linearlayout和行情的Linearlayout

    /**
     * Read only in initView to choose the first top tab (0 watchlist, 1 market), so setCurrPage
     * must be called before the view is first created to have any effect.
     */
    public int currPage = 0;

    /**
     * Started on the refresh button through init and stopped through animStop once a child reports
     * back via refreshCall.
     */
    protected MyRotateAnimatioin rotateAnimation = new MyRotateAnimatioin(0, -360);
    /**
     * One callback handed to every child fragment, letting them report a finished load, cancel
     * auto-refresh, open search or stop the animation.
     */
    protected RefreshClickCall refreshCall = new RefreshClickCall();

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only on the first call; later calls reuse mMainView, so
        // initView and the first tab selection run once.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_stock_main, null);
            db = DaoImpl.getDaoImpl(x.app().getApplicationContext());
            initView();
            isPrepared = true;
            lazyLoad();
        }
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView); // 因为共用一个Fragment视图，所以当前这个视图已添加到Activity视图中，必须先清除，否则再次使用时会出错
        }
        return mMainView;
    }

    /**
     * Fills the list for the given top tab with fresh child fragments that all share refreshCall
     * and gives that pager a new adapter over it. Callers must clear the list first, as
     * onCheckedChanged does, or pages would pile up; any index other than 0 or 1 does nothing.
     */
    protected void initFragment(int index) {
        if (index == 0) {//初始化自選
            zxgFragments.add(new ZXGHQFragment(refreshCall));
            zxgFragments.add(new StockNewsFragment(refreshCall));
            zxgFragments.add(new StockYBsFragment(refreshCall));
            zxgFragments.add(new ZXGZJFragment(refreshCall));
            zxgAdapter = new FragMentAdapter<MyBaseLazyFragment>(getChildFragmentManager(), zxgFragments);
            zxgviewpage.setAdapter(zxgAdapter);
        } else if (index == 1) {//初始化行情
            // Page order here must match the radio-to-page mapping in onCheckedChanged and
            // onPageSelected; for example page 4, the hq_cy tab, is built with 16.
            hqFragments.add(new StockHQHQFragment(refreshCall, 13));
            hqFragments.add(new StockHQHQFragment(refreshCall, 1));
            hqFragments.add(new StockHQHQFragment(refreshCall, 4));
            hqFragments.add(new StockHQHQFragment(refreshCall, 15));
            hqFragments.add(new StockHQHQFragment(refreshCall, 16));
            hqFragments.add(new StockHQHQFragment(refreshCall, 0));
            hqFragments.add(new StockHQHQFragment(refreshCall, 3));
            hqFragments.add(new StockHQHQFragment(refreshCall, 31));
            hqAdapter = new FragMentAdapter<MyBaseLazyFragment>(getChildFragmentManager(), hqFragments);
            hqviewpage.setAdapter(hqAdapter);
        }
    }


    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        // Checking the watchlist tab fires onCheckedChanged, which builds the watchlist pages; if
        // initView already checked it, no listener call happens.
        rbtn_zxg.setChecked(true);

    }

    @Override
    protected void onInvisible() {
        // Drops any pending auto-refresh while hidden; the loop starts again only when a child
        // next calls refreshCall.onReturn.
        mHandler.removeCallbacks(this);
    }

    protected void initView() {
        toprefresh = (ImageButton) mMainView.findViewById(R.id.stock_top_right_but);
        toprefresh.setOnClickListener(this);

        zxgtopLinearlayout = (LinearLayout) mMainView.findViewById(R.id.stock_zxg_top_title);

        zjtopLinearlayout = (LinearLayout) mMainView.findViewById(R.id.stock_zj_top_title);

        mMainView.findViewById(R.id.stock_top_right_but_2).setOnClickListener(this);

        zxgcont = (LinearLayout) mMainView.findViewById(R.id.stock_zxg_linear);
        hqcont = (LinearLayout) mMainView.findViewById(R.id.stock_hq_linear);

        rbtn_zxg = (RadioButton) mMainView.findViewById(R.id.stock_portfolio_top_radio_zxg);

        topType = (RadioGroup) mMainView.findViewById(R.id.stock_portfolio_top_radio_group);
        topType.setOnCheckedChangeListener(this);

        zxgtopGroup = (RadioGroup) mMainView.findViewById(R.id.stock_portfolio_radio_group_type);
        zxgtopGroup.setOnCheckedChangeListener(this);

        hqtopGroup = (RadioGroup) mMainView.findViewById(R.id.hq_group_type);
        hqtopGroup.setOnCheckedChangeListener(this);

        zxgviewpage = (ScrollViewPager) mMainView.findViewById(R.id.stock_portfolio_viewpage);
        // Both pagers share one onPageSelected, which tells them apart by the checked top tab
        // rather than by the pager object.
        zxgviewpage.setOnPageChangeListener(this);

        hqviewpage = (ScrollViewPager) mMainView.findViewById(R.id.stock_hq_viewpage);
        hqviewpage.setOnPageChangeListener(this);

        // The top-tab listener is already registered, so this setChecked runs onCheckedChanged,
        // which needs every view found above. A currPage other than 0 or 1 leaves no top tab
        // checked and the rotation not started.
        if (currPage == 0) {
            rotateAnimation.init(toprefresh);
            ((RadioButton) topType.findViewById(R.id.stock_portfolio_top_radio_zxg)).setChecked(true);
        } else if (currPage == 1) {
            rotateAnimation.init(toprefresh);
            ((RadioButton) topType.findViewById(R.id.stock_portfolio_top_radio_hq)).setChecked(true);
        }

    }


    /**
     * Posted by RefreshClickCall after each load and also called when search returns. It reloads
     * only the watchlist quote and zj pages or any of the eight market pages, so the news and yb
     * pages never auto-refresh.
     */
    @Override
    public void run() {
        if (topType.getCheckedRadioButtonId() == R.id.stock_portfolio_top_radio_zxg) {

            if (zxgtopGroup.getCheckedRadioButtonId() == R.id.stock_portfolio_radio_hq) {
                curFragment.dataRefresh();
            } else if (zxgtopGroup.getCheckedRadioButtonId() == R.id.stock_portfolio_radio_zj) {
                curFragment.dataRefresh();
            }

        } else if (topType.getCheckedRadioButtonId() == R.id.stock_portfolio_top_radio_hq) {
            if (hqtopGroup.getCheckedRadioButtonId() == R.id.hq_hs
                    || hqtopGroup.getCheckedRadioButtonId() == R.id.hq_shangz
                    || hqtopGroup.getCheckedRadioButtonId() == R.id.hq_shenz
                    || hqtopGroup.getCheckedRadioButtonId() == R.id.hq_zx
                    || hqtopGroup.getCheckedRadioButtonId() == R.id.hq_cy
                    || hqtopGroup.getCheckedRadioButtonId() == R.id.hq_qq
                    || hqtopGroup.getCheckedRadioButtonId() == R.id.hq_shangz_zs
                    || hqtopGroup.getCheckedRadioButtonId() == R.id.hq_shenz_zs) {
                curFragment.dataRefresh();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 is the search screen started in onClick; result 101 triggers an immediate
        // refresh through run.
        if (requestCode == 100) {
            if (resultCode == 101) {
                run();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // All three radio groups land here, so a sub-tab change rebuilds the children just like a
        // top-tab change; the pending timed refresh is cancelled first so none fires during the
        // rebuild.
        mHandler.removeCallbacks(this);
        // Both lists are cleared and the existing adapters set again before initFragment appends
        // new fragments; on the very first call both adapters are still null.
        zxgFragments.clear();
        hqFragments.clear();
        zxgviewpage.setAdapter(zxgAdapter);        //先清空自選的adapter
        hqviewpage.setAdapter(hqAdapter);        //先清空行情的adapter
        if (topType.getCheckedRadioButtonId() == R.id.stock_portfolio_top_radio_zxg) {

            zxgcont.setVisibility(View.VISIBLE);
            hqcont.setVisibility(View.GONE);
            initFragment(0);
            // A new adapter starts the pager on page 0; if no sub-tab is checked, the header rows
            // keep their previous visibility.
            if (zxgtopGroup.getCheckedRadioButtonId() == R.id.stock_portfolio_radio_hq) {

                // setCurrentItem fires onPageSelected, which re-checks the button already checked
                // here, so no further check event follows and the rebuild does not loop.
                zxgviewpage.setCurrentItem(0);
                // Only page 0 shows zxgtopLinearlayout and only page 3 shows zjtopLinearlayout.
                zxgtopLinearlayout.setVisibility(View.VISIBLE);
                zjtopLinearlayout.setVisibility(View.GONE);

            } else if (zxgtopGroup.getCheckedRadioButtonId() == R.id.stock_portfolio_radio_news) {

                zxgtopLinearlayout.setVisibility(View.GONE);
                zjtopLinearlayout.setVisibility(View.GONE);
                zxgviewpage.setCurrentItem(1);

            } else if (zxgtopGroup.getCheckedRadioButtonId() == R.id.stock_portfolio_radio_yb) {

                zxgtopLinearlayout.setVisibility(View.GONE);
                zjtopLinearlayout.setVisibility(View.GONE);
                zxgviewpage.setCurrentItem(2);

            } else if (zxgtopGroup.getCheckedRadioButtonId() == R.id.stock_portfolio_radio_zj) {

                zxgtopLinearlayout.setVisibility(View.GONE);
                zjtopLinearlayout.setVisibility(View.VISIBLE);
                zxgviewpage.setCurrentItem(3);
            }

        } else if (topType.getCheckedRadioButtonId() == R.id.stock_portfolio_top_radio_hq) {

            zxgcont.setVisibility(View.GONE);
            hqcont.setVisibility(View.VISIBLE);
            initFragment(1);
            // Mapping: hs 0, shangz 1, shenz 2, zx 3, cy 4, shangz_zs 5, shenz_zs 6, qq 7,
            // matching the order of pages built in initFragment.
            if (hqtopGroup.getCheckedRadioButtonId() == R.id.hq_hs) {
                hqviewpage.setCurrentItem(0);

            } else if (hqtopGroup.getCheckedRadioButtonId() == R.id.hq_shangz) {

                hqviewpage.setCurrentItem(1);

            } else if (hqtopGroup.getCheckedRadioButtonId() == R.id.hq_shenz) {

                hqviewpage.setCurrentItem(2);

            } else if (hqtopGroup.getCheckedRadioButtonId() == R.id.hq_zx) {

                hqviewpage.setCurrentItem(3);

            } else if (hqtopGroup.getCheckedRadioButtonId() == R.id.hq_cy) {

                hqviewpage.setCurrentItem(4);

            } else if (hqtopGroup.getCheckedRadioButtonId() == R.id.hq_shangz_zs) {

                hqviewpage.setCurrentItem(5);

            } else if (hqtopGroup.getCheckedRadioButtonId() == R.id.hq_shenz_zs) {

                hqviewpage.setCurrentItem(6);

            } else if (hqtopGroup.getCheckedRadioButtonId() == R.id.hq_qq) {
                hqviewpage.setCurrentItem(7);

            }
        }
    }

    public int getCurrPage() {
        return currPage;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    @Override
    public void onClick(View v) {
        // Search button: an injected topsertchListener replaces the default of opening
        // StockSertchActivity for result 100, which onActivityResult handles.
        if (v.getId() == R.id.stock_top_right_but_2) {
            if (topsertchListener == null) {
                startActivityForResult(new Intent(getActivity(), StockSertchActivity.class), 100);
            } else {
                topsertchListener.onClick(v);
            }

        } else if (v.getId() == R.id.stock_top_right_but) {
            // Manual refresh starts the rotation and reloads the current child; the rotation stops
            // when that child calls refreshCall.onReturn. With no top tab checked only the
            // rotation starts.
            rotateAnimation.init(toprefresh);
            if (topType.getCheckedRadioButtonId() == R.id.stock_portfolio_top_radio_zxg) {
                curFragment.dataRefresh();
            } else if (topType.getCheckedRadioButtonId() == R.id.stock_portfolio_top_radio_hq) {
                curFragment.dataRefresh();
            }

        }

    }


    @Override
    public void onPageSelected(int arg0) {

        // Keeps the sub-tab radios in step with swipes. Swiping the market pager to page 4 checks
        // hq_cy, onCheckedChanged rebuilds all eight pages and calls setCurrentItem(4), and the
        // second onPageSelected(4) finds hq_cy already checked, so it stops.
        if (topType.getCheckedRadioButtonId() == R.id.stock_portfolio_top_radio_zxg) {
            rotateAnimation.init(toprefresh);
            if (arg0 == 0) {
                ((RadioButton) zxgtopGroup.findViewById(R.id.stock_portfolio_radio_hq)).setChecked(true);
            } else if (arg0 == 1) {
                ((RadioButton) zxgtopGroup.findViewById(R.id.stock_portfolio_radio_news)).setChecked(true);
            } else if (arg0 == 2) {
                ((RadioButton) zxgtopGroup.findViewById(R.id.stock_portfolio_radio_yb)).setChecked(true);
            } else if (arg0 == 3) {
                ((RadioButton) zxgtopGroup.findViewById(R.id.stock_portfolio_radio_zj)).setChecked(true);
            }
        } else if (topType.getCheckedRadioButtonId() == R.id.stock_portfolio_top_radio_hq) {
            rotateAnimation.init(toprefresh);
            if (arg0 == 0) {
                ((RadioButton) hqtopGroup.findViewById(R.id.hq_hs)).setChecked(true);
            } else if (arg0 == 1) {
                ((RadioButton) hqtopGroup.findViewById(R.id.hq_shangz)).setChecked(true);
            } else if (arg0 == 2) {
                ((RadioButton) hqtopGroup.findViewById(R.id.hq_shenz)).setChecked(true);
            } else if (arg0 == 3) {
                ((RadioButton) hqtopGroup.findViewById(R.id.hq_zx)).setChecked(true);

            } else if (arg0 == 4) {
                ((RadioButton) hqtopGroup.findViewById(R.id.hq_cy)).setChecked(true);
            } else if (arg0 == 5) {
                ((RadioButton) hqtopGroup.findViewById(R.id.hq_shangz_zs)).setChecked(true);
            } else if (arg0 == 6) {
                ((RadioButton) hqtopGroup.findViewById(R.id.hq_shenz_zs)).setChecked(true);
            } else if (arg0 == 7) {
                ((RadioButton) hqtopGroup.findViewById(R.id.hq_qq)).setChecked(true);

            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    public View.OnClickListener getTopsertchListener() {
        return topsertchListener;
    }

    public void setTopsertchListener(View.OnClickListener topsertchListener) {
        this.topsertchListener = topsertchListener;
    }

    /**
     * Removing callbacks on stop and destroy keeps the handler from running refreshes once the
     * fragment is gone.
     */
    @Override
    public void onStop() {
        mHandler.removeCallbacks(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(this);
        super.onDestroy();
    }

    /**
     * Callback from the child fragments into this fragment, reaching its animation, handler and
     * radio groups.
     */
    private class RefreshClickCall implements IOnCallBackListener {

        @Override
        public void onReturn(View v) {
            // Runs after each child load: stops the rotation, drops any pending run and then, for
            // the watchlist quote or zj sub-tab or any market page, posts run after
            // StockApp.getStockFreshTime milliseconds while StringPars.isOpenDisc() holds. That
            // run reloads the child, which calls back here, forming the refresh loop.
            rotateAnimation.animStop();
            // Cancelling before posting keeps at most one run queued even when several loads
            // finish close together.
            onCancelRefresh();
            if (topType.getCheckedRadioButtonId() == R.id.stock_portfolio_top_radio_zxg) {
                if (zxgtopGroup.getCheckedRadioButtonId() == R.id.stock_portfolio_radio_hq || zxgtopGroup.getCheckedRadioButtonId() == R.id.stock_portfolio_radio_zj) {
                    if (StringPars.isOpenDisc()) {
                        mHandler.postDelayed(StockMainFragment.this, StockApp.getStockFreshTime(getActivity()));
                    } else {
                        mHandler.removeCallbacks(StockMainFragment.this);
                    }
                }
            } else if (topType.getCheckedRadioButtonId() == R.id.stock_portfolio_top_radio_hq) {
                if (StringPars.isOpenDisc()) {
                    mHandler.postDelayed(StockMainFragment.this, StockApp.getStockFreshTime(getActivity()));
                } else {
                    mHandler.removeCallbacks(StockMainFragment.this);
                }
            }
        }

        @Override
        public void onCancelRefresh() {
            mHandler.removeCallbacks(StockMainFragment.this);
        }

        @Override
        public void onSerchStock() {
            // Goes through onClick with the search button so a child's request follows the same
            // listener-or-activity choice.
            onClick(mMainView.findViewById(R.id.stock_top_right_but_2));
        }

        @Override
        public void stopXZ() {
            rotateAnimation.animStop();
        }
    }

}
