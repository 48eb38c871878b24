package com.symevex.nrw.activity.home;

import android.os.Bundle;

/**
 * Today's stocks page ("webviewurl" extra): the live-room web screen under the title 今日选股.
 */
public class JRXGWebViewActivity extends ZhiboWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tb_title.centtxt.setText("今日选股");
    }
}
