/*
 * Watches layout passes of a registered activity's decor view and compares the root view's height
 * with the visible display frame. A loss of more than a quarter of the height counts as an open
 * keyboard. The listener hears only when that judgement flips, so it may be set before or after
 * registerActivity.
 */
package com.symevex.nrw.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener when the soft keyboard of an activity opens or closes, judged from how much of
 * the window's height its visible frame has lost.
 */
public class KeyboardStatusDetector {
    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean keyboardVisible);
    }

    private KeyboardVisibilityListener mVisibilityListener;
    private boolean keyboardVisible = false;

    public void registerActivity(Activity activity) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int heightDiff = root.getRootView().getHeight() - r.height();
                // Example: a 2000 px root with a 1200 px visible frame gives a difference of 800,
                // above 500, so the keyboard counts as open.
                boolean visible = heightDiff > root.getRootView().getHeight() / 4;
                if (visible != keyboardVisible) {
                    keyboardVisible = visible;
                    if (mVisibilityListener != null) {
                        mVisibilityListener.onVisibilityChanged(visible);
                    }
                }
            }
        });
    }

    public void setmVisibilityListener(KeyboardVisibilityListener listener) {
        mVisibilityListener = listener;
    }
}
