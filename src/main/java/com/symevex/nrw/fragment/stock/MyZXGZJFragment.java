/*
 * Makes each row of the inherited list open MyStockTwoActivity. The activity is started through
 * the parent fragment with request code 100, so the result returns to that parent. The second
 * constructor stores a callback in the inherited onclick field.
 */
package com.symevex.nrw.fragment.stock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.symevex.nrw.interf.IOnCallBackListener;

public class MyZXGZJFragment extends ZXGZJFragment {

  public MyZXGZJFragment() {}
    
    @SuppressLint("ValidFragment")
    public MyZXGZJFragment(IOnCallBackListener onclick){
        this.onclick = onclick;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
         super.onViewCreated(view, savedInstanceState);
         
         setOnItemClick(new AdapterView.OnItemClickListener() {

             @Override
             public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                 Intent intentsertch = new Intent(MyZXGZJFragment.this.getActivity(), MyStockTwoActivity.class);
                 // getParentFragment() is used, so this fragment has to be nested inside another
                 // fragment.
                 MyZXGZJFragment.this.getParentFragment().startActivityForResult(intentsertch, 100);

             }
         });
    }
}
