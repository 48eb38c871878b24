package com.symevex.nrw.activity.home;

/**
 * Morning note opened from a message: "mTitle", "mTime" and the note id "ZCID", loaded as a
 * headline of type "0" (message type 0 is the morning note).
 */
public class ZaocanDetail2Activity extends ZaocanDetailActivity {

    @Override
    protected void getDetail(String id, String newstype) {
        super.getDetail(getIntent().getStringExtra("ZCID"), "0");
    }
}
