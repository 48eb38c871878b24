package com.symevex.nrw.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.symevex.nrw.stringutils.CommonUtil;

/**
 * Keeps one shared loading dialog in static fields, so every caller shows and dismisses the same
 * dialog.
 */
public class ProgressDialogManager{

	private static Context mContext;
	private static Dialog mProgressDialog = null;
	private static ProgressDialogManager mProgressDialogManager = null;
	private DialogInterface.OnCancelListener mOnCancelListener;
	private String msg;
	private String title;
	
	/**
	 * The stored context is replaced on every call, even when the manager already exists; a dialog
	 * built later uses the last context passed.
	 */
	public static ProgressDialogManager getInstance(Context context) {
		mContext = context;
		if (mProgressDialogManager == null) {
			synchronized (ProgressDialogManager.class) {
				if (mProgressDialogManager == null) {
					mProgressDialogManager = new ProgressDialogManager(context);
				}
			}
		}
		return mProgressDialogManager;
	}
	/**
	 * Builds an NrwDialog only when none exists; dismiss and cancel clear the field, so the next
	 * show builds a new one with the current context.
	 */
	private static Dialog getInstance() {
		if (mProgressDialog == null) {
			synchronized (ProgressDialogManager.class) {
				if (mProgressDialog == null) {
					mProgressDialog = new NrwDialog(mContext);
				}
			}
		}
		return mProgressDialog;
	}
	private ProgressDialogManager() {
	}
	public ProgressDialogManager(Context context) {
		setContext(context);
	}
	public Context getContext() {
		return mContext;
	}
	
	public void setContext(Context context) {
		// The cancel listener belongs to the previous host, so it is dropped when the context
		// changes from a non-null one.
		if (context != mContext && mContext != null) {
			// if the activity change, set the listen as null.
			mOnCancelListener = null;
		}
		mContext = context;
	}
	/**
	 * Set the title of the progressdialog.
	 * 
	 * @param title
	 *            progressdialog title
	 */
	public void setTitle(String title) {
		this.title = title;
		if (mProgressDialog != null)
			mProgressDialog.setTitle(title);
	}
	/**
	 * Set the title of the progressdialog.
	 * 
	 * @param id
	 *            progressdialog title that is referenced by string value
	 */
	public void setTitle(int id) {
		this.title = CommonUtil.getText(id);
		if (mProgressDialog != null)
			mProgressDialog.setTitle(title);
	}
	/**
	 * Set the message of the progressdialog.
	 * 
	 * @param msg
	 *            progressdialog message
	 */
	public void setMessage(String msg) {
		this.msg = msg;
	}
	/**
	 * Set the message of the progressdialog.
	 * 
	 * @param id
	 *            progressdialog message that is referenced by string value
	 */
	public void setMessage(int id) {
		setMessage(mContext.getString(id));
	}
	/**
	 * Set the title and message of the progressdialog in one time.
	 * 
	 * @param title
	 *            progressdialog title
	 * @param msg
	 *            progressdialog message
	 */
	public void setTitleAndMessage(String title, String msg) {
		setTitle(title);
		setMessage(msg);
	}
	/**
	 * Set the message of the progressdialog and show it.
	 * 
	 * @param msg
	 *            progressdialog message
	 */
	public void setMessageAndShow(String msg) {
		setMessage(msg);
		show();
	}
	/**
	 * Set the message of the progressdialog and show it.
	 * 
	 * @param id
	 *            progressdialog message that is referenced by string value
	 */
	public void setMessageAndShow(int id) {
		setMessage(id);
		show();
	}
	public void setOnCancelListener(DialogInterface.OnCancelListener listen) {
		mOnCancelListener = listen;
	}
	/**
	 * Set whether the dialog is cancelable or not. <br>
	 * @param cancelable
	 *            false if the dialog is not cancelable, otherwise true
	 */
	public void setCancelable(boolean cancelable) {
		// Only affects a dialog that exists now; calling this before show has no effect.
		if (mProgressDialog == null)
			return;
		mProgressDialog.setCancelable(cancelable);
		if (cancelable)
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (mOnCancelListener != null)
						mOnCancelListener.onCancel(dialog);
					// Clearing the field makes the next show build a new dialog instead of reusing
					// the cancelled one.
					mProgressDialog = null;
				}
			});
	}
	/**
	 * Show the dialog.
	 */
	public void show() {
		try{
			if(mProgressDialog == null)
				generateProgressDialog();
			mProgressDialog.show();
		}catch(Exception e){
			// On failure, retry through show(int): counts 5 down to 0 give up to six more
			// attempts, 10 ms apart, then stop without reporting.
			show(5);
		}
	}
	private void show(final int time) {
		if (time < 0)
			return;
		try {
			if (mProgressDialog == null)
				generateProgressDialog();
			mProgressDialog.show();
		} catch (Exception e) {
			// new Handler() binds to the calling thread's looper, so this path needs a thread that
			// has one.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					show(time - 1);
				}
			}, 10);
		}
	}
	private void generateProgressDialog() {
		mProgressDialog = getInstance();
		mProgressDialog.show();
		// Touches outside the dialog do not close it.
		mProgressDialog.setCanceledOnTouchOutside(false);
	}
	/**
	 * Dismiss the dialog.
	 */
	public void dismiss() {

		if  (mProgressDialog != null) {

            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {

            }
            // Cleared even if dismiss threw, so the next show starts from a new dialog.
            mProgressDialog = null;
		}
	}
	/**
	 * Update the host context when it is started again.
	 * 
	 * @param context
     *            the host context of the dialog
     */
	public void onResume(Context context) {
		mContext = context;
	}
	/**
	 * Called when the host context is paused; does nothing.
	 */
	public void onPause() {
		
	}
}
