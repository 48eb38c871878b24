/*
 * Configures the shared stock screen from StockMainFragment. It starts on page 0, opens the stock
 * search activity from the top search control, and fills the chosen section's pager with its
 * pages. initFragment(0) runs when the view is created, while type 1 builds the market pages for
 * hqviewpage.
 */
package com.symevex.nrw.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symevex.adapter.FragMentAdapter;
import com.symevex.nrw.app.MyApplication;
import com.symevex.nrw.fragment.stock.MyStockHQHQFragment;
import com.symevex.nrw.fragment.stock.MyStockSertchActivity;
import com.symevex.nrw.fragment.stock.MyZXGHQFragment;
import com.symevex.nrw.fragment.stock.MyZXGZJFragment;
import com.symevex.nrw.fragment.stock.StockMainFragment;
import com.symevex.nrw.fragment.stock.StockNewsFragment;
import com.symevex.nrw.fragment.stock.StockYBsFragment;

public class StockFragment extends StockMainFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before super.onCreateView runs, so any use of the current page during view creation
        // sees 0.
        setCurrPage(0);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTopsertchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search type is written to the shared application field before launching, so
                // the search activity can read it. Request code 100 tags the result when it comes
                // back.
                MyApplication.sertchType = 0;
                startActivityForResult(new Intent(getActivity(), MyStockSertchActivity.class), 100);
            }
        });
        // Only the type-0 pages are built when the view is created.
        initFragment(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initFragment(int type) {
        // Type 0 builds four pages sharing refreshCall, and type 1 builds eight
        // MyStockHQHQFragment pages, each with its own integer. Any other type adds nothing but
        // still marks the load done. Calling the same type twice appends a second set of pages.
        if (type == 0) {
            zxgFragments.add(new MyZXGHQFragment(refreshCall));
            zxgFragments.add(new StockNewsFragment(refreshCall));
            zxgFragments.add(new StockYBsFragment(refreshCall));
            zxgFragments.add(new MyZXGZJFragment(refreshCall));
            zxgAdapter = new FragMentAdapter<>(getChildFragmentManager(), zxgFragments);
            zxgviewpage.setAdapter(zxgAdapter);
        } else if (type == 1) {
            hqFragments.add(new MyStockHQHQFragment(refreshCall, 13));
            hqFragments.add(new MyStockHQHQFragment(refreshCall, 1));
            hqFragments.add(new MyStockHQHQFragment(refreshCall, 4));
            hqFragments.add(new MyStockHQHQFragment(refreshCall, 15));
            hqFragments.add(new MyStockHQHQFragment(refreshCall, 16));
            hqFragments.add(new MyStockHQHQFragment(refreshCall, 0));
            hqFragments.add(new MyStockHQHQFragment(refreshCall, 3));
            hqFragments.add(new MyStockHQHQFragment(refreshCall, 31));
            hqAdapter = new FragMentAdapter<>(getChildFragmentManager(), hqFragments);
            hqviewpage.setAdapter(hqAdapter);
        }
        mHasLoadedOnce = true;
    }

}
