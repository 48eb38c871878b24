/*
 * Wraps LibraryBaseProgressCallbackImpl so that a ProgressDialogManager is shown when a request
 * starts and dismissed on success or error. The constructors post a dialog lookup to a Handler,
 * and onStarted shows the dialog only if that lookup, or one from another instance, has already
 * filled the shared static logDialog. The isLoading flag, set through the two-argument
 * constructor, turns showing and dismissing off for one instance.
 */
package com.symevex.nrw.base;

import android.content.Context;
import android.os.Handler;

import com.symevex.base.LibraryBaseProgressCallbackImpl;
import com.symevex.nrw.view.ProgressDialogManager;

public class MyBaseProgressCallbackImpl<T> extends LibraryBaseProgressCallbackImpl<T> {
    public MyBaseProgressCallbackImpl() {
    }

    /**
     * new Handler() binds to the Looper of the thread that builds this object, and it throws if
     * that thread has no Looper.
     */
    Handler mHandler=new Handler();
    private boolean isLoading=true;
    public  Context mContent;
    public  MyBaseProgressCallbackImpl(Context content){
        mContent=content;
        if(content!=null){
            // The lookup is posted, so it runs later on that Looper and not during construction,
            // which leaves logDialog unchanged until then.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    logDialog = getProgressDialog(mContent);
                }
            });
        }

    }

    public MyBaseProgressCallbackImpl(Context content,boolean isLoading){
        mContent=content;
        this.isLoading=isLoading;
        if(content!=null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    logDialog = getProgressDialog(mContent);
                }
            });
        }
    }
    /**
     * Static, so every instance shares it and the last getProgressDialog call decides which
     * manager all of them show and dismiss.
     */
    public static  ProgressDialogManager logDialog = null;
    public  ProgressDialogManager getProgressDialog(Context content) {
        logDialog = ProgressDialogManager.getInstance(content);
        return logDialog;
    }
    @Override
    public void onStarted() {
        super.onStarted();
        // The dialog is looked up again for this instance's context before it is shown, so it
        // follows mContent and not the context of the instance that set it.
        if(logDialog != null&&isLoading) {
            logDialog = getProgressDialog(mContent);
            logDialog.show();
        }
    }

    @Override
    public void onSuccess(T result) {
        super.onSuccess(result);
        if(logDialog != null&&isLoading) {

            logDialog.dismiss();
        }

    }
    /**
     * This dismisses the shared dialog under the same isLoading guard as onSuccess, for use
     * outside the callback flow.
     */
    public void stopSlert(){
        if(logDialog != null&&isLoading) {

            logDialog.dismiss();
        }

    }
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if(logDialog != null&&isLoading) {


            logDialog.dismiss();
        }

    }





}
