package com.symevex.nrw.view;

import android.content.Context;

/**
 * The app's name for the shared themed dialog with a layout as its content.
 */
public class CustomDialog extends com.symevex.view.CustomDialog {
    public CustomDialog(Context context, int style, int layout) {
        super(context, style, layout);
    }
}
