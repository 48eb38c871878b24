package com.symevex.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog with the given theme whose content is the given layout.
 */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int style, int layout) {
        super(context, style);
        setContentView(layout);
    }
}
