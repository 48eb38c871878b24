/*
 * Bottom-anchored, full-width dialog that posts a reply to a forum thread. getInstance stores fid
 * and tid as arguments. The send button checks for non-blank text and a logged-in uid, then sends
 * a getReply request with the trimmed text. On a "success" status it shows a toast, calls the
 * optional ICallBack, broadcasts "stock_down_data_up" and dismisses itself. The caller must call
 * setftSuccess before the reply succeeds if it wants the update callback.
 */
package com.symevex.nrw.fragment.stock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.symevex.base.LibraryBaseProgressCallbackImpl;
import com.symevex.nrw.R;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.app.MyApplication;
import com.symevex.nrw.interf.ICallBack;
import com.symevex.webstock.http.Network;

import org.xutils.http.RequestParams;

/**
 * 个股吧评论的界面
 *
 */
@SuppressLint("NewApi")
public class GBPlDialogFragMent extends DialogFragment implements View.OnClickListener {

	Button sendButton;
	EditText edit;
	ICallBack callBack;

	/**
	 * Optional listener; a null callBack is skipped on success, and the broadcast is still sent.
	 */
	public void setftSuccess(ICallBack callBack){
		this.callBack=callBack;
	}

	/**
	 * fid and tid go into the argument Bundle, so getData can still read them if the system
	 * recreates the fragment.
	 */
	public static GBPlDialogFragMent getInstance(String fid, String tid){
		GBPlDialogFragMent pldialog=new GBPlDialogFragMent();
		Bundle bundle=new Bundle();
		bundle.putString("fid", fid);
		bundle.putString("tid", tid);
		pldialog.setArguments(bundle);
		return pldialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Window attributes are set in onStart because the dialog window only exists once the
		// dialog has been created. The width becomes the full screen width and the window sits at
		// the bottom.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
		layoutParams.width =   dm.widthPixels;
		layoutParams.gravity = Gravity.BOTTOM;
		getDialog().getWindow().setAttributes(layoutParams);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		// Removes the title and makes the window background transparent, so only the inflated
		// layout is visible.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view=inflater.inflate(R.layout.layout_guba_pl, container);
		edit=(EditText) view.findViewById(R.id.gb_edit_pl);
		sendButton=(Button) view.findViewById(R.id.gb_btn_pl);
		sendButton.setOnClickListener(this);
		edit.setFocusable(true);
		edit.setFocusableInTouchMode(true);
		edit.requestFocus();
		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			// The button's selected state follows whether the trimmed text is non-empty. onClick
			// checks for blank text again on its own, so this only changes the button's state.
			@Override
			public void afterTextChanged(Editable s) {
				if(s.toString().trim().length()>0){
					sendButton.setSelected(true);
				}else{
					sendButton.setSelected(false);
				}
			}
		});
		return view;
	}

	@Override
	public void onClick(View arg0) {
		if(arg0.getId()==R.id.gb_btn_pl){
			if(edit.getText().toString().trim().isEmpty()){
				// The duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(getActivity(), "发言不能为空！", 0).show();
			}else {
				getData();
			}
		}
	}

	private void getData() {
		// A uid of "0" is treated as not logged in; the request is not sent.
		if(MyApplication.gb.getUid().equalsIgnoreCase("0")){
			Toast.makeText(getActivity(), "请登录后重试!",0).show();
			return;
		}

		// Every value, including the reply text in "c", travels as a query-string parameter on the
		// api.php URL.
		RequestParams params = new RequestParams(NrwHttpNetWork.SERVER + "/mapi/api.php");
		params.addQueryStringParameter("webSource","guba");
		params.addQueryStringParameter("a","getReply");
		params.addQueryStringParameter("fid", getArguments().getString("fid"));
		params.addQueryStringParameter("tid", getArguments().getString("tid"));
		params.addQueryStringParameter("u", MyApplication.gb.getUsername());
		params.addQueryStringParameter("uid", MyApplication.gb.getUid());
		params.addQueryStringParameter("c", edit.getText().toString().trim());

		Network.getInstance().performSynchronousHttp(
				new LibraryBaseProgressCallbackImpl<String>() {
					@Override
					public void onSuccess(String resul) {
						try {
							// Only a response containing "status" is parsed. A parsed status of
							// "success" (in any case) counts as posted, and any other status shows
							// the failure toast. A response without "status" produces no message.
							// Parse errors are logged.
							if(resul.contains("status")){
								Gson gson = new Gson();
								Re re = gson.fromJson(resul, Re.class);
								if(re != null && re.getStatus().equalsIgnoreCase("success")){
									Toast.makeText(getActivity(), "发言成功",0).show();
									if(callBack!=null){
										callBack.update();
									}
									// The "stock_down_data_up" broadcast tells receivers elsewhere
									// that the thread data changed, and dismiss closes the dialog
									// afterwards.
									Intent intent=new Intent();
									intent.setAction("stock_down_data_up");
									getActivity().sendBroadcast(intent);
									dismiss();
								}else{
									Toast.makeText(getActivity(), "发言失败",0).show();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, params);
	}

	/**
	 * Gson target for the response; only the status field is read.
	 */
	public class Re {
		String status;
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
	}
}
