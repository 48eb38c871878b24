/*
 * Shows a two-page topic pager kept in step with a top radio group, and a grid of popular labels
 * fetched from the server. Setup is lazy: onCreateView inflates and injects the view once and sets
 * isPrepared, then lazyLoad calls init only when the fragment is prepared and visible and has not
 * loaded before. init builds the pages and adapters, then requests the label list, whose callback
 * fills the two lists and refreshes the grid. Sharing starts when the handler gets message 6 with
 * a String body. If the user is logged in, it opens a share dialog whose choice is sent through
 * the Umeng ShareAction, and umShareListener reports the outcome with toasts.
 */
package com.symevex.nrw.fragment.niuren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.symevex.adapter.FragMentAdapter;
import com.symevex.base.LibraryLazyFragment;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.adapter.TopicGridAdapter;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.LabelListBean;
import com.symevex.nrw.fragment.ShareFragment;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.CallBackValue;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.SharePreferenceUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TopicFragment extends LibraryLazyFragment {
    @ViewInject(R.id.topic_radio_group)
    RadioGroup mainGroup;//顶部radiogroup
    @ViewInject(R.id.container)
    ViewGroup container;
    @ViewInject(R.id.niu_viewpage)
    public ViewPager viewpage;
    /**
     * Page order matters: index 0 is selected by the hot-topic radio button and index 1 by the
     * all-topic button in onCheckedChanged.
     */
    List<LibraryLazyFragment> fragments = new ArrayList<>();
    FragMentAdapter<LibraryLazyFragment> mAdapter;
    @ViewInject(R.id.topic_grid_view)
    GridView topic_grid_view;
    TopicGridAdapter<LabelListBean.DataBean> tagsTopicGridAdapter;
    /**
     * Holds at most the first seven labels of the latest response, and is cleared before each
     * refill.
     */
    ArrayList<LabelListBean.DataBean> allTagsArrayList;
    /**
     * Holds at most the first eight labels of the latest response; this is the list handed to the
     * grid adapter.
     */
    ArrayList<LabelListBean.DataBean> tagsArrayList;

    /**
     * Set only after the view is inflated and injected, so lazyLoad cannot reach the null injected
     * views.
     */
    protected boolean isPrepared;
    /**
     * Set at the end of initData so that repeated lazyLoad calls on later visibility changes do
     * not rebuild the pages or add them a second time.
     */
    protected boolean mHasLoadedOnce;

    int pageSize = 10;//分页
    int pageIndex = 1;

    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setIgnoreGif(true)
            .setFailureDrawableId(R.mipmap.caopan_top_icon)
            .build();


    String id;//标签id
    String adtitle;
    String categoryid;
    String redirectUrl;
    String shareContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // mMainView is reused when the view is recreated, so inflation, injection, the analytics
        // event and the first lazyLoad happen only once per instance.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_guandian, container, false);
            isPrepared = true;
            x.view().inject(this, mMainView);
            MobclickAgent.onEvent(getActivity(), "NR-GD");
            // Covers the case where the fragment is already visible when its view is first
            // created.
            lazyLoad();
        }
        // The cached view may still be attached to the container from an earlier pass; returning
        // it while it has a parent would make the framework throw when adding it again.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }
        return mMainView;
    }

    /**
     * initData must run first, because the getTopic callback writes into the lists and adapter
     * that initData creates.
     */
    private void init() {
        initData();
        getTopic();


    }

    @Override
    protected void lazyLoad() {
        // Any one failed condition skips loading; the base class decides isVisible.
        if (!isPrepared || !isVisible || mHasLoadedOnce || !isVisible) {
            return;
        }
        init();
    }

    private void initData() {
        final GuandianFragment guandianFragment=new GuandianFragment();
        final Guandian2Fragment guandianFragment2=new Guandian2Fragment();
        fragments.add(guandianFragment);
        fragments.add(guandianFragment2);
        // Using the child fragment manager ties both pages to this fragment's lifecycle rather
        // than the activity's.
        mAdapter = new FragMentAdapter<LibraryLazyFragment>(getChildFragmentManager(), fragments);
        viewpage.setAdapter(mAdapter);
        viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // If the group has no RadioButton at this index, the cast or null access throws;
                // the exception is printed and the page change still stands.
                try {
                    ((RadioButton) mainGroup.getChildAt(position)).setChecked(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        allTagsArrayList = new ArrayList<>();
        tagsArrayList = new ArrayList<>();
        tagsTopicGridAdapter = new TopicGridAdapter<>(getActivity());
        topic_grid_view.setAdapter(tagsTopicGridAdapter);


        mHasLoadedOnce = true;

    }

    /**
     * 话题
     */
    public void getTopic() {
        // Only the application context is passed. The answer arrives later through the callback,
        // and a null result leaves the lists and grid unchanged.
        NrwHttpNetWork.getlabelList(getActivity().getApplicationContext(), new IOnCallBack<LabelListBean>() {
            @Override
            public void callBack(LabelListBean resultBean, MyBaseProgressCallbackImpl<LabelListBean> alert) {
                if (resultBean != null) {
                    allTagsArrayList.clear();
                    tagsArrayList.clear();
                    // With 12 labels this keeps labels 0 to 6; with 5 it keeps all 5. subList is a
                    // view of the response list, whose items are then copied into
                    // allTagsArrayList.
                    List<LabelListBean.DataBean> _listBean = resultBean.getData().subList(0, Math.min(7, resultBean.getData().size()));//全部标签
                    allTagsArrayList.addAll(_listBean);
                    //热门标签，最多８个
                    if (resultBean.getData().size() > 8) {
                        for (LabelListBean.DataBean tags : resultBean.getData()) {
                            //只取前8个标签
                            if (tagsArrayList.size() < 8) {
                                tagsArrayList.add(tags);
                            }
                        }
                    } else {
                        tagsArrayList.addAll(resultBean.getData());
                    }

                    tagsTopicGridAdapter.refersh(tagsArrayList);//热门话题

                }

            }
        });
    }

    /**
     * xUtils binds this private method as the group's checked-change listener. Together with
     * onPageSelected it keeps the radio buttons and the pager pointing at the same page.
     */
    @Event(type = RadioGroup.OnCheckedChangeListener.class, value = R.id.topic_radio_group)
    private void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.topic_radio_group_hot_topic:
                viewpage.setCurrentItem(0);
                break;
            case R.id.topic_radio_group_all_topic:
                viewpage.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * The stored login flag is checked before message 6 is looked at. When it is false, any
     * message opens Login2Activity. When it is true, only message 6 acts, and its obj must be a
     * String or the cast throws.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (SharePreferenceUtils.getBoolean(getActivity(), "login", false)) {

                switch (msg.what) {
                    case 6:
                        shareContent = (String) msg.obj;
                        ShareFragment shareFragment = new ShareFragment();
                        // The instance made on the line above is replaced here by the one from
                        // newInstance.
                        shareFragment = ShareFragment.newInstance();
                        // The callback is set through a static method on ShareFragment, not on the
                        // dialog instance. Positions 1 to 4 map to WeChat moments, WeChat, QQ and
                        // Weibo, and any other position does nothing.
                        ShareFragment.setCallBackValue(new CallBackValue() {
                            @Override
                            public void sendShare(int position) {
                                switch (position) {
                                    case 1:
                                        share(SHARE_MEDIA.WEIXIN_CIRCLE);
                                        break;
                                    case 2:
                                        share(SHARE_MEDIA.WEIXIN);
                                        break;
                                    case 3:
                                        share(SHARE_MEDIA.QQ);
                                        break;
                                    case 4:
                                        share(SHARE_MEDIA.SINA);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        shareFragment.show(getChildFragmentManager(), "shareDialog");
                        break;
                }
            } else {
                Intent intent = new Intent(getActivity(), Login2Activity.class);
                startActivity(intent);
            }
        }
    };
    /**
     * Sends the text saved from the last message 6 to the chosen platform, and umShareListener
     * gets the outcome.
     */
    private void share(SHARE_MEDIA share_media) {
        new ShareAction(getActivity()).withText(shareContent)
                .setPlatform(share_media)
                .setCallback(umShareListener)
                .share();
    }
    private UMShareListener umShareListener = new UMShareListener() {

        @Override

        public void onStart(SHARE_MEDIA platform) {

        }

        @Override

        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // Compares the enum constant name. Platforms without a label of their own fall to the
            // last branch, which prints the enum's toString.
            if (platform.name().equals("WEIXIN_CIRCLE")) {
                Toast.makeText(getActivity(), "朋友圈 分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("WEIXIN")) {
                Toast.makeText(getActivity(), "微信 分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("SINA")) {
                Toast.makeText(getActivity(), "微博 分享成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override

        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform.name().equals("WEIXIN_CIRCLE")) {
                Toast.makeText(getActivity(), "朋友圈 分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("WEIXIN")) {
                Toast.makeText(getActivity(), "微信 分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("SINA")) {
                Toast.makeText(getActivity(), "微博 分享失败啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            }
            // The throwable may be null, so its message is logged only when one is present.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override

        public void onCancel(SHARE_MEDIA platform) {
            if (platform.name().equals("WEIXIN_CIRCLE")) {
                Toast.makeText(getActivity(), "朋友圈 分享取消了", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("WEIXIN")) {
                Toast.makeText(getActivity(), "微信 分享取消了", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("SINA")) {
                Toast.makeText(getActivity(), "微博 分享取消了", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            }
        }

    };

    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Passes the activity result on to the Umeng share API, so it can see results of
        // activities it started while sharing from this fragment.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);

    }


}
