package com.symevex.nrw.fragment.stock;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.symevex.nrw.R;

/**
 * Text size dialog of the news / report detail: each choice sets the WebView's text zoom (its tag,
 * in percent) and closes the dialog.
 */
public class ChengTxtSizeDialogFragment extends DialogFragment {

    WebView webView;

    public void setChengText(WebView webView) {
        this.webView = webView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (webView == null) {
            // Recreated by the system without the setter: the detail screen's own WebView.
            webView = ((StockNewsYBConTentActivity<?>) getActivity()).content;
        }
        View view = inflater.inflate(R.layout.layout_txtsize, container);
        RadioGroup group = (RadioGroup) view.findViewById(R.id.txtsize_group);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton rb = (RadioButton) group.getChildAt(i);
            rb.setChecked(Integer.parseInt((String) rb.getTag()) == webView.getSettings().getTextZoom());
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                webView.getSettings().setTextZoom(Integer.parseInt((String) group.findViewById(checkedId).getTag()));
                dismiss();
            }
        });
        return view;
    }
}
