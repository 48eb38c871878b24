/*
 * A dialog fragment that shows the share layout across the bottom of the screen. When a platform
 * is chosen, it passes a number to a callback held in a static field and then closes.
 * setCallBackValue must have been called before a platform is tapped, because onClick calls the
 * stored callback directly. onCreateView removes the title and background before inflating the
 * layout, and onStart widens the window once it exists.
 */
package com.symevex.nrw.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.symevex.nrw.R;
import com.symevex.nrw.interf.CallBackValue;

/**
 * Bottom share sheet. Reports the chosen platform to the callback: 1 Moments, 2 WeChat, 3 QQ,
 * 4 Weibo; the caller does the sharing.
 */
public class ShareFragment extends DialogFragment implements View.OnClickListener {

    /**
     * The field is static, so every instance shares it and it outlives the fragment; the last call
     * to setCallBackValue wins.
     */
    private static CallBackValue callBackValue;

    public static ShareFragment newInstance() {
        return new ShareFragment();
    }

    public static void setCallBackValue(CallBackValue callBack) {
        callBackValue = callBack;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The width comes from the activity's display metrics, so on a screen 1080 pixels wide the
        // sheet is also 1080 pixels wide and spans edge to edge.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // This is done in onStart because the dialog's window exists by then. The edits to width
        // and gravity take effect once setAttributes passes them back.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = dm.widthPixels;
        layoutParams.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before any content is added, which is why this
        // runs before inflate.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window background is made transparent so that only the layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.layout_share, container);
        view.findViewById(R.id.share_pyq).setOnClickListener(this);
        view.findViewById(R.id.share_wx).setOnClickListener(this);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        view.findViewById(R.id.share_sina).setOnClickListener(this);
        // Cancel has no case in the switch, so a tap on it only reaches dismiss.
        view.findViewById(R.id.share_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_pyq:
                callBackValue.sendShare(1);
                break;
            case R.id.share_wx:
                callBackValue.sendShare(2);
                break;
            case R.id.share_qq:
                callBackValue.sendShare(3);
                break;
            case R.id.share_sina:
                callBackValue.sendShare(4);
                break;
        }
        // This runs after every click, including cancel, so the sheet closes whichever button is
        // pressed.
        dismiss();
    }
}
