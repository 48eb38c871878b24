/*
 * Wraps a base progress callback in a modal waiting dialog. The constructor schedules the dialog's
 * creation on a Handler, onStarted shows the dialog and looks up its text view, and onSuccess or
 * onError cancel it. Subclasses override these hooks, call super first, then handle the result.
 */
package com.symevex.appupdate.bean;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.symevex.appupdate.R;
import com.symevex.base.LibraryBaseProgressCallbackImpl;
import com.symevex.view.CustomDialog;

public abstract class UpAlertProgressCallbackImpl<T> extends LibraryBaseProgressCallbackImpl<T> {
     public CustomDialog logDialog ;
     public Context content;
     public TextView tishi;

      Handler mHandler=new Handler();
    public UpAlertProgressCallbackImpl(){
    }
    public  UpAlertProgressCallbackImpl(final Context content){
        this.content=content;
        // The dialog is built in a Runnable posted to a Handler bound to the constructing thread's
        // Looper. logDialog therefore stays null until that Runnable runs, and the null checks
        // below skip show and cancel until then.
        mHandler.post(new  Runnable(){
            public void run(){
                logDialog = new CustomDialog(content, R.style.mystyle, R.layout.login_wait_layout);
                logDialog.setCanceledOnTouchOutside(false);
            }
        });
    }

    @Override
    public void onStarted() {
        super.onStarted();
        if(logDialog!=null){
            logDialog.show();
            tishi=(TextView)logDialog.findViewById(R.id.alert_tishi_id);
        }
    }

    @Override
    public void onSuccess(T resul) {
        super.onSuccess(resul);
        if(logDialog!=null){
            logDialog.cancel();
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if(logDialog!=null){
            logDialog.cancel();
        }
    }
}
