package com.symevex.nrw.fragment.niuren;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symevex.base.LibraryLazyFragment;
import com.symevex.nrw.R;

/**
 * Q&A page of the experts tab. The app has no Q&A service, so it shows that there are no
 * questions yet.
 */
public class WenGuFragment extends LibraryLazyFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_nodata, container, false);
            ((TextView) mMainView.findViewById(R.id.tv_nodata)).setText(emptyText());
        }
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }
        return mMainView;
    }

    protected String emptyText() {
        return "暂无问答";
    }

    @Override
    protected void lazyLoad() {
    }
}
