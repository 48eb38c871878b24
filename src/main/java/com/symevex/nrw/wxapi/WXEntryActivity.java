/*
 * Adds nothing beyond the onCreate of the Umeng WXCallbackActivity base class.
 */
package com.symevex.nrw.wxapi;

import android.os.Bundle;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends  WXCallbackActivity{
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
