package com.symevex.nrw.fragment.niuren;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symevex.base.LibraryLazyFragment;
import com.symevex.nrw.R;

/**
 * "拜师" page of the old expert detail. It gets no arguments and the app has no such service, so it
 * shows that the expert takes no apprentices yet.
 */
public class NiuRenBaiShiFragment extends LibraryLazyFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_nodata, container, false);
            ((TextView) mMainView.findViewById(R.id.tv_nodata)).setText("暂无拜师信息");
        }
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }
        return mMainView;
    }

    @Override
    protected void lazyLoad() {
    }
}
