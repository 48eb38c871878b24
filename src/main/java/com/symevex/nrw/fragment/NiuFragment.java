/*
 * Hosts a five-page tab screen where a radio group drives the pager and the pager's selection is
 * mirrored back into the radio group. The first time the fragment is both created and visible,
 * lazyLoad registers on the EventBus and requests the category data. The callback fills the page
 * argument bundles and posts message 1 to the handler, which builds the pages and picks the start
 * tab from MainActivity's flag. Later EventBus messages of types 103 and 104 switch tabs, and
 * becoming visible on page 0 posts a type 105 event.
 */
package com.symevex.nrw.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.symevex.adapter.FragMentAdapter;
import com.symevex.base.LibraryLazyFragment;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.MainActivity;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.EventBusEntity;
import com.symevex.nrw.bean.NiuRenCategoryBean;
import com.symevex.nrw.fragment.niuren.CaoPanFragment;
import com.symevex.nrw.fragment.niuren.TopicFragment;
import com.symevex.nrw.fragment.niuren.TuiJian2Fragment;
import com.symevex.nrw.fragment.niuren.WenGuFragment;
import com.symevex.nrw.fragment.niuren.ZhiBoFragment;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.view.NoScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NiuFragment extends LibraryLazyFragment {
    /**
     * Set once the layout is inflated, just before views are injected in the same call; lazyLoad
     * and onVisible touch viewpage only after this is true.
     */
    protected boolean isPrepared;
    /**
     * Becomes true only at the end of initFragments, so a category request that returns null
     * leaves lazyLoad free to run again.
     */
    protected boolean mHasLoadedOnce;
    @ViewInject(R.id.niu_radio_group)
    RadioGroup radiogroup;
    @ViewInject(R.id.niu_viewpage)
    NoScrollViewPager viewpage;
    FragMentAdapter<LibraryLazyFragment> mAdapter;
    List<LibraryLazyFragment> fragments = new ArrayList<>();
    /**
     * Argument bundles for the first four pages. All four get the same categoryid, and only
     * bundle1 also carries the video list. They are filled in the network callback before the
     * pages are built.
     */
    Bundle bundle1 = new Bundle();
    Bundle bundle2 = new Bundle();
    Bundle bundle3 = new Bundle();
    Bundle bundle4 = new Bundle();
    ArrayList<NiuRenCategoryBean.VideoData> videoDatas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated and injected only once and then cached in mMainView, so returning
        // to this fragment reuses the same views and state.
        if (null == mMainView) {
            mMainView = inflater.inflate(R.layout.fragment_news, container, false);
            isPrepared = true;
            x.view().inject(this, mMainView);
            MobclickAgent.onEvent(getActivity(), "NR-TJ");

            // lazyLoad checks isVisible itself, so this call only starts loading if the fragment
            // is already visible.
            lazyLoad();
        }

        // A cached view can still be attached to the container from the previous pass; detaching
        // it avoids adding a view that already has a parent.
        ViewGroup vp = (ViewGroup) mMainView.getParent();
        if (vp != null) vp.removeView(mMainView);

        return mMainView;
    }

    /**
     * Maps MainActivity's flag to a tab by checking the matching radio button and moving the
     * pager: 1 goes to page 1, 2 to page 2, 3 to page 3, and any other value, such as 0, goes to
     * page 0. Page 4 is never chosen here.
     */
    public void getFlag() {
        int flag = MainActivity.getMflag();
        Log.i("cc","Flag:"+flag);
        if (flag == 1) {
            ((RadioButton) radiogroup.findViewById(R.id.niu_radio__button_jiepan)).setChecked(true);
            viewpage.setCurrentItem(1);
        } else if (flag == 2) {
            ((RadioButton) radiogroup.findViewById(R.id.niu_radio__button_topic)).setChecked(true);
            viewpage.setCurrentItem(2);
        } else if (flag == 3) {
            ((RadioButton) radiogroup.findViewById(R.id.niu_radio__button_caopan)).setChecked(true);
            viewpage.setCurrentItem(3);
        } else {
            ((RadioButton) radiogroup.findViewById(R.id.niu_radio__button_tuijian)).setChecked(true);
            viewpage.setCurrentItem(0);
        }
    }

    /**
     * Runs on the main thread because it changes views. Type 103 jumps to page 2, type 104
     * re-reads the flag through getFlag, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Main(EventBusEntity bus) {
        if (bus.getType() == 103) {
            viewpage.setCurrentItem(2);
        } else if (bus.getType() == 104) {
            getFlag();
        }
    }

    @Override
    protected void onVisible() {
        if (isPrepared) {
            int vpID = viewpage.getCurrentItem();
            switch (vpID) {
                // On page 0 no tab change is made; instead a type 105 event is posted to the bus
                // for any subscriber.
                case 0:
                    EventBus.getDefault().post(new EventBusEntity(105));
                    break;
                // For pages 1 to 4, the pager is set to the page it already shows.
                case 1:
                    viewpage.setCurrentItem(1);
                    break;
                case 2:
                    viewpage.setCurrentItem(2);
                    break;
                case 3:
                    viewpage.setCurrentItem(3);
                    break;
                case 4:
                    viewpage.setCurrentItem(4);
                    break;
                default:
                    viewpage.setCurrentItem(0);
                    break;

            }
        }
        super.onVisible();
    }

    @Override
    protected void lazyLoad() {
        // All three must hold: the view exists, the fragment is visible, and the pages have not
        // been built yet.
        if (isPrepared && isVisible && !mHasLoadedOnce) {

            // Registering here rather than at creation means tab events are received only once
            // loading has started.
            EventBus.getDefault().register(this);
            viewpage.setNoScroll(true);
            videoDatas = new ArrayList<>();
            NrwHttpNetWork.getCategory(getActivity(), new IOnCallBack<NiuRenCategoryBean>() {
                @Override
                public void callBack(NiuRenCategoryBean niuRenCategoryBean, MyBaseProgressCallbackImpl<NiuRenCategoryBean> alert) {
                    // A null response builds nothing and sends no message, so the tabs stay empty
                    // until a later lazyLoad succeeds.
                    if (niuRenCategoryBean != null) {
                        videoDatas.addAll(niuRenCategoryBean.getData().getVideo());
                        // Every bundle takes the id of the first top category, so the response
                        // must contain at least one top entry.
                        bundle1.putString("categoryid", niuRenCategoryBean.getData().getTop().get(0).getCategoryid());
                        bundle2.putString("categoryid", niuRenCategoryBean.getData().getTop().get(0).getCategoryid());
                        bundle3.putString("categoryid", niuRenCategoryBean.getData().getTop().get(0).getCategoryid());
                        bundle4.putString("categoryid", niuRenCategoryBean.getData().getTop().get(0).getCategoryid());
                        bundle1.putSerializable("video", videoDatas);

                        handler.sendEmptyMessage(1);

                    }
                }
            });

        }
    }

    /**
     * Builds the five pages in radio-button order; the fifth page gets no arguments. Must run
     * after the bundles are filled, and only once, because each call appends to fragments.
     */
    public void initFragments() {

        TuiJian2Fragment tuiJianFragment = new TuiJian2Fragment();
        tuiJianFragment.setArguments(bundle1);
        ZhiBoFragment zhiBoFragment = new ZhiBoFragment();
        zhiBoFragment.setArguments(bundle2);
        TopicFragment topicFragment = new TopicFragment();
        topicFragment.setArguments(bundle3);
        CaoPanFragment caoPanFragment = new CaoPanFragment();
        caoPanFragment.setArguments(bundle4);
        WenGuFragment wenGuFragment = new WenGuFragment();


        fragments.add(tuiJianFragment);
        fragments.add(zhiBoFragment);
        fragments.add(topicFragment);
        fragments.add(caoPanFragment);
        fragments.add(wenGuFragment);

        mAdapter = new FragMentAdapter<>(getActivity().getSupportFragmentManager(), fragments);
        viewpage.setAdapter(mAdapter);

        viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Relies on the radio group's children being in page order, so position 4 checks
                // the fifth child. A child that is not a RadioButton, or a missing index, is
                // caught and logged.
                try {
                    ((RadioButton) radiogroup.getChildAt(position)).setChecked(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        getFlag();
        mHasLoadedOnce = true;

    }

    /**
     * xUtils binds this to the radio group's checked-change listener. Each button id maps to one
     * pager index from 0 to 4, and an unknown id leaves the pager unchanged.
     */
    @Event(value = R.id.niu_radio_group, type = RadioGroup.OnCheckedChangeListener.class)
    private void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.niu_radio__button_tuijian:
                viewpage.setCurrentItem(0);
                break;
            case R.id.niu_radio__button_jiepan:
                viewpage.setCurrentItem(1);
                break;
            case R.id.niu_radio__button_topic:
                viewpage.setCurrentItem(2);
                break;

            case R.id.niu_radio__button_caopan:
                viewpage.setCurrentItem(3);
                break;
            case R.id.niu_radio__button_wengu:
                viewpage.setCurrentItem(4);
                break;

        }
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the fragment. Message 1 builds the pages, and other codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                initFragments();
            }
        }
    };


}
