/*
 * Shows a non-cancelable progress dialog, then downloads the new package with xUtils and hands the
 * saved file to the package installer. The update info comes from
 * AppUpdataLibraryFract.appinfoDao, or from checkData when that is null, and the reply is stored
 * there. The destroyed flag and the task handle tie the async replies to the activity's life:
 * onDestroy cancels a running download, and a check reply that arrives after destruction starts
 * nothing. Every failure path goes through fail, which closes the dialog, shows a toast and
 * finishes.
 */
package com.symevex.appupdate.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.symevex.appupdate.dao.AppinfoDao;
import com.symevex.base.LibraryBaseProgressCallbackImpl;
import com.symevex.nrw.http.NrwHttpNetWork;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * Downloads the new package named by the update check (asking the server first when no check has
 * run) into the app's external files dir, showing the progress, then opens the installer on it.
 */
public class XiaZaiActivity extends Activity {
    private AlertDialog dialog;
    private ProgressBar bar;
    /**
     * Handle of the running download. It stays null until download starts and is what onDestroy
     * cancels.
     */
    private Callback.Cancelable task;
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        dialog = new AlertDialog.Builder(this).setTitle("正在下载新版本").setView(bar).setCancelable(false).show();
        if (AppUpdataLibraryFract.appinfoDao != null) {
            download(AppUpdataLibraryFract.appinfoDao);
        } else {
            AppUpdataLibraryFract.checkData(new LibraryBaseProgressCallbackImpl<AppinfoDao>() {
                @Override
                public void onSuccess(AppinfoDao result) {
                    // Stored so that UpStyleOne and later downloads reuse the reply without asking
                    // the server again.
                    AppUpdataLibraryFract.appinfoDao = result;
                    if (!destroyed) {
                        download(result);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (!destroyed) {
                        fail();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        if (task != null) {
            task.cancel();
        }
        dialog.dismiss();
        super.onDestroy();
    }

    private void download(AppinfoDao info) {
        // getExternalFilesDir returns null when external storage is not available; the file then
        // goes to the internal files dir.
        File dir = getExternalFilesDir(null);
        RequestParams params = new RequestParams(NrwHttpNetWork.SERVER + info.getUrl());
        params.setSaveFilePath(new File(dir != null ? dir : getFilesDir(), "update.apk").getAbsolutePath());
        // Keeps the saved name fixed at update.apk instead of taking one from the reply headers.
        params.setAutoRename(false);
        task = x.http().get(params, new LibraryBaseProgressCallbackImpl<File>() {
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // When the server sends no length, total is 0 or less and the bar stays where it
                // is. Example: 3 MB of 12 MB gives 3*100/12 = 25.
                if (total > 0) {
                    bar.setProgress((int) (current * 100 / total));
                }
            }

            @Override
            public void onSuccess(File file) {
                dialog.dismiss();
                // FLAG_ACTIVITY_NEW_TASK puts the installer in its own task, so it stays open
                // after this activity finishes.
                startActivity(new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                fail();
            }
        });
    }

    private void fail() {
        dialog.dismiss();
        Toast.makeText(this, "下载失败，请稍后重试", Toast.LENGTH_LONG).show();
        finish();
    }
}
