/*
 * Builds the update offer as an AlertDialog from the static appinfoDao that AppUpdataLibraryFract
 * holds, and ends the activity on every way out of the dialog. The force flag is set by the
 * UpStyleTwo initializer before onCreate runs, so it both makes the dialog non-cancelable and
 * drops the "later" button.
 */
package com.symevex.appupdate.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.symevex.appupdate.dao.AppinfoDao;

/**
 * Offers the update found by AppUpdataLibraryFract (its appinfoDao): "立即更新" starts the download
 * (XiaZaiActivity), "以后再说" closes. Shown as a dialog over a translucent activity.
 */
public class UpStyleOne extends Activity {
    /** When true the update cannot be put off (UpStyleTwo). */
    protected boolean force = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppinfoDao info = AppUpdataLibraryFract.appinfoDao;
        // With no stored update info there is nothing to offer, so the activity closes at once and
        // shows no dialog.
        if (info == null) {
            finish();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("发现新版本 " + info.getName())
                .setMessage(info.getContent())
                .setCancelable(!force)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(UpStyleOne.this, XiaZaiActivity.class));
                        // Finishing after starting the download keeps the offer off the back
                        // stack.
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
        if (!force) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
        builder.show();
    }
}
