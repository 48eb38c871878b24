package com.symevex.base;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Paints a colour behind a translucent status bar (and navigation bar): a view the size of the bar
 * is laid over the top (bottom) of the window's decor. A bar whose translucent flag is not set on
 * the window when this is built gets no view.
 */
public class SystemBarTintManager {
    private View statusBarView;
    private View navBarView;

    public SystemBarTintManager(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            statusBarView = addBar(activity, decor, "status_bar_height", Gravity.TOP);
        }
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
            navBarView = addBar(activity, decor, "navigation_bar_height", Gravity.BOTTOM);
        }
    }

    private static View addBar(Activity activity, ViewGroup decor, String heightName, int gravity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier(heightName, "dimen", "android");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                id > 0 ? res.getDimensionPixelSize(id) : 0);
        params.gravity = gravity;
        View view = new View(activity);
        view.setLayoutParams(params);
        view.setVisibility(View.GONE);
        decor.addView(view);
        return view;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (statusBarView != null) {
            statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        if (navBarView != null) {
            navBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setTintColor(int color) {
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(color);
        }
        if (navBarView != null) {
            navBarView.setBackgroundColor(color);
        }
    }
}
