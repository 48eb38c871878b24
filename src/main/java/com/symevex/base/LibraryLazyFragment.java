package com.symevex.base;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;

/**
 * Fragment that loads its data lazily: lazyLoad runs each time the page becomes visible to the user
 * (setUserVisibleHint, as set by a FragmentPagerAdapter); subclasses guard it with their own flags.
 */
public abstract class LibraryLazyFragment extends Fragment {
    protected View mMainView;
    protected boolean isVisible;
    protected Handler mHandler = new Handler();
    protected DbManager db;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected abstract void lazyLoad();

    protected void onInvisible() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
