package com.symevex.nrw.fragment.niuren;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symevex.base.LibraryLazyFragment;
import com.symevex.nrw.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NiuRenProduceFragment extends LibraryLazyFragment {
    public static final String TAG = "NiuRenProduceFragment";
    protected boolean mHasLoadedOnce;
    protected boolean isPrepared;
    @ViewInject(R.id.ability_txt)
    TextView ability_txt;
    @ViewInject(R.id.niuren_reputation)
    RadioGroup niuren_reputation;
    @ViewInject(R.id.niuren_style)
    TextView niuren_style;
    @ViewInject(R.id.niuren_introduce_txt)
    TextView niuren_introduce_txt;

    @ViewInject(R.id.niuren_gonggao_txt)
    TextView niuren_gonggao_txt;
    @ViewInject(R.id.niuren_gonggao_layout)
    RelativeLayout niuren_gonggao_layout;
    /**
     * Comma-separated reputation labels from the arguments. Each label becomes one radio button.
     */
    String  reputation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_niu_ren_produce, container, false);
            isPrepared = true;
            x.view().inject(this, mMainView);
            lazyLoad();
        }
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            //如果该视图对象mMainView存在，且之前已经加载过一次，那么删除一次
            parent.removeView(mMainView);
        }
        return mMainView;
    }

    @Override
    protected void lazyLoad() {
        //当fragment是可见状态且isPrepared为true即mMainView已创建时
        if (isPrepared && isVisible) {
            if (!mHasLoadedOnce) {
                reputation = getArguments().getString("reputation");
                if (niuren_reputation != null) {
                    // Clears any children the layout declares, so the group holds only the labels
                    // from the arguments.
                    niuren_reputation.removeAllViews();
                }
                    // The arguments must hold a non-null reputation string, since equalsIgnoreCase
                    // is called on it. The same holds for announcement, style and ability below.
                    if (!reputation.equalsIgnoreCase("")) {
                        if (reputation.contains(",")) {
                            // For "a,b", two buttons are added with ids 0 and 1. String.split
                            // drops trailing empty parts, so "a,b," also gives two buttons.
                            for (int i = 0; i < reputation.split(",").length; i++) {
                                RadioButton rdbtn = (RadioButton) LayoutInflater.from(getActivity())
                                        .inflate(R.layout.add_reputation, niuren_reputation, false);
                                rdbtn.setId(i);//设置ID
                                rdbtn.setText(reputation.split(",")[i]);
                                niuren_reputation.addView(rdbtn);
                            }
                        } else {
                            // A single label keeps whatever id the inflated layout gives it.
                            RadioButton rdbtn = (RadioButton) LayoutInflater.from(getActivity())
                                    .inflate(R.layout.add_reputation, niuren_reputation, false);
                            rdbtn.setText(reputation);
                            niuren_reputation.addView(rdbtn);
                        }
                    } else {
                        niuren_reputation.setVisibility(View.GONE);
                    }


                if (!(getArguments().getString("announcement").equalsIgnoreCase(""))){
                    niuren_gonggao_txt.setVisibility(View.VISIBLE);
                    niuren_gonggao_txt.setText(getArguments().getString("announcement"));
                }else {
                    niuren_gonggao_txt.setVisibility(View.GONE);
                    niuren_gonggao_layout.setVisibility(View.VISIBLE);
                }
                if (getArguments().getString("style").equalsIgnoreCase("")) {
                    niuren_style.setVisibility(View.GONE);
                } else {
                    niuren_style.setText("风格：" + getArguments().getString("style"));
                }
                // An empty ability shows the fallback text "无" rather than a blank field.
                if (getArguments().getString("ability").equalsIgnoreCase("")) {
                    ability_txt.setText("无");
                } else {
                    ability_txt.setText(getArguments().getString("ability"));
                }
                niuren_introduce_txt.setText(getArguments().getString("NiuRenProduceFragment"));

                mHasLoadedOnce = true;
            }
        }
    }


}
