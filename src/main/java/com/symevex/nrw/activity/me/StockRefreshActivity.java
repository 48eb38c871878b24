/*
 * Lets the user choose one of four options stored under the "gsm" key and one of three stored
 * under the "wifi" key. Values are saved as the strings "0" to "3" and "0" to "2", and a marker
 * image shows the chosen row in each group. initData restores the markers from shared preferences
 * when the screen opens, and the click handler writes the new value and updates the markers
 * immediately. Rows ll_01 to ll_04 map to gsm values 0 to 3 and images iv_01 to iv_04. Rows ll_05
 * to ll_07 map to wifi values 0 to 2 and images iv_01_wifi to iv_03_wifi.
 */
package com.symevex.nrw.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.view.SharePreferenceUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*上调刷新频率*/
public class StockRefreshActivity extends BaseActivity {
   /**
    * In the gsm group, iv_01 to iv_04 mark the values "0" to "3"; exactly one is made visible at a
    * time.
    */
   @ViewInject(R.id.iv_01_refresh)
    ImageView iv_01;
    @ViewInject(R.id.iv_02_refresh)
    ImageView iv_02;
    @ViewInject(R.id.iv_03_refresh)
    ImageView iv_03;
    @ViewInject(R.id.iv_04_refresh)
    ImageView iv_04;


    /**
     * In the wifi group, these three markers stand for the values "0" to "2".
     */
    @ViewInject(R.id.iv_01_wifi)
    ImageView iv_01_wifi;
    @ViewInject(R.id.iv_02_wifi)
    ImageView iv_02_wifi;
    @ViewInject(R.id.iv_03_wifi)
    ImageView iv_03_wifi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before injection, because no @ContentView annotation supplies
        // it.
        setContentView(R.layout.activity_stockrefresh);
        x.view().inject(this);
        initData();
    }


    /**
     * Unlike the click handler, this only reads preferences and never writes them.
     */
    public void initData(){
        // When the key was never written, the default "0" selects the first gsm row.
        String gsm = SharePreferenceUtils.getString(this,"gsm","0");
        // For digit strings, equalsIgnoreCase behaves the same as equals. A stored value outside
        // "0" to "3", such as "5", matches no branch and leaves the markers as the layout defines
        // them.
        if (gsm.equalsIgnoreCase("0")){
            iv_01.setVisibility(View.VISIBLE);
            iv_02.setVisibility(View.INVISIBLE);
            iv_03.setVisibility(View.INVISIBLE);
            iv_04.setVisibility(View.INVISIBLE);
        }else if(gsm.equalsIgnoreCase("1")){
            iv_01.setVisibility(View.INVISIBLE);
            iv_02.setVisibility(View.VISIBLE);
            iv_03.setVisibility(View.INVISIBLE);
            iv_04.setVisibility(View.INVISIBLE);
        }else if(gsm.equalsIgnoreCase("2")){
            iv_01.setVisibility(View.INVISIBLE);
            iv_02.setVisibility(View.INVISIBLE);
            iv_03.setVisibility(View.VISIBLE);
            iv_04.setVisibility(View.INVISIBLE);
        }else if(gsm.equalsIgnoreCase("3")){
            iv_01.setVisibility(View.INVISIBLE);
            iv_02.setVisibility(View.INVISIBLE);
            iv_03.setVisibility(View.INVISIBLE);
            iv_04.setVisibility(View.VISIBLE);
        }

        // The wifi group is restored separately from the gsm group, also defaulting to "0", which
        // marks iv_01_wifi.
        String wifi = SharePreferenceUtils.getString(this,"wifi","0");
        if (wifi.equalsIgnoreCase("0")){
            iv_01_wifi.setVisibility(View.VISIBLE);
            iv_02_wifi.setVisibility(View.INVISIBLE);
            iv_03_wifi.setVisibility(View.INVISIBLE);
        }else if (wifi.equalsIgnoreCase("1")){
            iv_01_wifi.setVisibility(View.INVISIBLE);
            iv_02_wifi.setVisibility(View.VISIBLE);
            iv_03_wifi.setVisibility(View.INVISIBLE);
        }else if (wifi.equalsIgnoreCase("2")){
            iv_01_wifi.setVisibility(View.INVISIBLE);
            iv_02_wifi.setVisibility(View.INVISIBLE);
            iv_03_wifi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * There are seven rows: the first four belong to the gsm group and the last three to the wifi
     * group. Clicking a row changes only its own group.
     */
    @Event(type = View.OnClickListener.class,value = {R.id.ll_01_refresh,R.id.ll_02_refresh,R.id.ll_03_refresh,R.id.ll_04_refresh,
    R.id.ll_05_refresh,R.id.ll_06_refresh,R.id.ll_07_refresh}
    )
    private void click(View view){
        switch (view.getId()){
            case R.id.ll_01_refresh:
                // The key and value strings must match those read in initData, or the marker shown
                // will not match the saved choice when the screen next opens.
                SharePreferenceUtils.putString(this,"gsm","0");
                iv_01.setVisibility(View.VISIBLE);
                iv_02.setVisibility(View.INVISIBLE);
                iv_03.setVisibility(View.INVISIBLE);
                iv_04.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_02_refresh:
                SharePreferenceUtils.putString(this,"gsm","1");
                iv_01.setVisibility(View.INVISIBLE);
                iv_02.setVisibility(View.VISIBLE);
                iv_03.setVisibility(View.INVISIBLE);
                iv_04.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_03_refresh:
                SharePreferenceUtils.putString(this,"gsm","2");
                iv_01.setVisibility(View.INVISIBLE);
                iv_02.setVisibility(View.INVISIBLE);
                iv_03.setVisibility(View.VISIBLE);
                iv_04.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_04_refresh:
                SharePreferenceUtils.putString(this,"gsm","3");
                iv_01.setVisibility(View.INVISIBLE);
                iv_02.setVisibility(View.INVISIBLE);
                iv_03.setVisibility(View.INVISIBLE);
                iv_04.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_05_refresh:
                // The wifi rows write under their own key, so choosing one here leaves the stored
                // gsm value and its markers untouched.
                SharePreferenceUtils.putString(this,"wifi","0");
                iv_01_wifi.setVisibility(View.VISIBLE);
                iv_02_wifi.setVisibility(View.INVISIBLE);
                iv_03_wifi.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_06_refresh:
                SharePreferenceUtils.putString(this,"wifi","1");
                iv_01_wifi.setVisibility(View.INVISIBLE);
                iv_02_wifi.setVisibility(View.VISIBLE);
                iv_03_wifi.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_07_refresh:
                SharePreferenceUtils.putString(this,"wifi","2");
                iv_01_wifi.setVisibility(View.INVISIBLE);
                iv_02_wifi.setVisibility(View.INVISIBLE);
                iv_03_wifi.setVisibility(View.VISIBLE);
                break;
        }
    }

}
