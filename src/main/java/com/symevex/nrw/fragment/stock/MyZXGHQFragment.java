/*
 * Adds click handling to the inherited quote list. A button found in mMainView gets this fragment
 * as its listener, and tapping any row opens MyStockTwoActivity. That screen is started through
 * the parent fragment with request code 100, so its result goes to the parent, and this fragment
 * must be nested inside another fragment. FWqData is a plain holder for a list of GPData entries,
 * each with one Symbol string.
 */
package com.symevex.nrw.fragment.stock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.symevex.nrw.R;
import com.symevex.nrw.interf.IOnCallBackListener;

import java.util.ArrayList;

public class MyZXGHQFragment extends ZXGHQFragment implements View.OnClickListener{
    Button option ;
    public MyZXGHQFragment() {}
    
    /**
     * Stores the callback in the inherited onclick field; the no-argument constructor leaves it
     * unset.
     */
    @SuppressLint("ValidFragment")
    public MyZXGHQFragment(IOnCallBackListener onclick){
        this.onclick = onclick;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
         super.onViewCreated(view, savedInstanceState);
         try {
             // If the layout lacks this button, the failing cast or listener call is caught, so
             // the item-click handler below is still registered.
             option = (Button) mMainView.findViewById(R.id.stock_option_add_dell);
             option.setOnClickListener(this);
             
         } catch (Exception e) {
             e.printStackTrace();
         }
         setOnItemClick(new AdapterView.OnItemClickListener() {

             @Override
             public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                 Intent intentsertch = new Intent(MyZXGHQFragment.this.getActivity(), MyStockTwoActivity.class);
                 MyZXGHQFragment.this.getParentFragment().startActivityForResult(intentsertch, 100);

             }
         });
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }
    
    public class FWqData{
      public class GPData{
          private String Symbol;

        public String getSymbol() {
            return Symbol;
        }

        public void setSymbol(String symbol) {
            Symbol = symbol;
        }
      }
      
      ArrayList<GPData> tbserv;

    public ArrayList<GPData> getTbserv() {
        return tbserv;
    }

    public void setTbserv(ArrayList<GPData> tbserv) {
        this.tbserv = tbserv;
    }
    }
}
