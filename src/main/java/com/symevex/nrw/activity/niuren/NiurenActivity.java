/*
 * Shows a profile page for one person, identified by the "nid" intent extra. A profile request
 * fills the header, and then a follow-status request sets both follow buttons and the second
 * avatar. Two fragments are paged under a radio group, and the pager and group keep each other's
 * selection in step. Both follow buttons share one state: tapping either sends a follow or
 * unfollow request, chosen by that button's current label, and each response rewrites both
 * buttons. The share buttons open a web-link share panel whose outcome is reported by toast.
 */
package com.symevex.nrw.activity.niuren;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.adapter.FragMentAdapter;
import com.symevex.base.LibraryLazyFragment;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.AddfansBean;
import com.symevex.nrw.bean.EventBusEntity;
import com.symevex.nrw.bean.FansStatusBean;
import com.symevex.nrw.bean.NiuPersonBean;
import com.symevex.nrw.fragment.home.ArticleFragment;
import com.symevex.nrw.fragment.home.CourseFragment;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.stringutils.CommonUtil;
import com.symevex.nrw.view.SharePreferenceUtils;
import com.symevex.webstock.http.BaseActivityUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_niuren)
public class NiurenActivity extends BaseActivity {

    @ViewInject(R.id.iv_head)
    public ImageView iv_head;

    @ViewInject(R.id.iv_head2)
    public ImageView iv_head2;

    @ViewInject(R.id.tv_name)
    public TextView tv_name;

    @ViewInject(R.id.tv_name2)
    public TextView tv_name2;

    @ViewInject(R.id.tv_summary)
    public TextView tv_summary;

    @ViewInject(R.id.tv_message)
    public TextView tv_message;

    @ViewInject(R.id.niu_radio_group)
    public RadioGroup mainGroup;

    @ViewInject(R.id.tv_follow)
    public TextView tv_follow;

    @ViewInject(R.id.tv_follow2)
    public TextView tv_follow2;

    @ViewInject(R.id.niu_viewpager)
    public ViewPager viewpage;

    /**
     * List order is page order, and it must match the radio group's child order, because
     * onPageSelected and onCheckedChanged both map by index.
     */
    List<LibraryLazyFragment> fragments = new ArrayList<>();

    FragMentAdapter<LibraryLazyFragment> mAdapter;

    private NiuPersonBean mNiuPersonBean;
    /**
     * Circular avatar options for iv_head. A failed load shows the small placeholder drawable.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setIgnoreGif(true)
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.ic_small_niu).build();
    /**
     * Used for iv_head2, which is bound only after the follow-status response arrives.
     */
    ImageOptions imageOptions2 = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setIgnoreGif(true)
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.ic_small_niu).build();

    /**
     * Created in a field initializer while the activity is built on the main thread, so
     * handleMessage runs on the main thread and may touch views. The network callbacks store the
     * bean first and then send what == 1. No other message value does anything.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                tv_name.setText(mNiuPersonBean.getData().getNiu_name());
                tv_name2.setText(mNiuPersonBean.getData().getNiu_name());
                tv_message.setText(mNiuPersonBean.getData().getSketch());
                // The default text is used if style is null or empty, or if fans is null. For
                // example, style "短线" with fans "120" gives "投资风格：短线 · 粉丝 120", while a missing
                // fans value gives "投资风格：暂无 · 粉丝 0" even when style is set.
                if (mNiuPersonBean.getData().getStyle() == null || mNiuPersonBean.getData().getFans() == null || mNiuPersonBean.getData().getStyle().equals("")) {
                    tv_summary.setText("投资风格：暂无" + " · " + "粉丝" + " " + "0");
                } else {
                    tv_summary.setText("投资风格：" + mNiuPersonBean.getData().getStyle() + " · " + "粉丝" + " " + mNiuPersonBean.getData().getFans());
                }
                x.image().bind(iv_head, mNiuPersonBean.getData().getPhoto(), imageOptions);
                // The status request starts only after the profile is shown, so mNiuPersonBean is
                // already set when its callback reads the photo.
                fansstatus();

            }
        }
    };

    /**
     * Read from the "nid" extra in onCreate. If the extra is absent it stays null and is still
     * passed to every request.
     */
    String nid;

    /**
     * Appended to the share link so the shared page carries the current user's id.
     */
    String uid;
    //分享监听
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            Log.d("plat", "platform" + platform);


            // name() returns the enum constant name, so only these three constants get a friendly
            // label. Any other platform is shown through its own toString.
            if (platform.name().equals("WEIXIN_CIRCLE")) {
                Toast.makeText(NiurenActivity.this, "朋友圈 分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("WEIXIN")) {
                Toast.makeText(NiurenActivity.this, "微信 分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("SINA")) {
                Toast.makeText(NiurenActivity.this, "微博 分享成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(NiurenActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform.name().equals("WEIXIN_CIRCLE")) {
                Toast.makeText(NiurenActivity.this, "朋友圈 分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("WEIXIN")) {
                Toast.makeText(NiurenActivity.this, "微信 分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("SINA")) {
                Toast.makeText(NiurenActivity.this, "微博 分享失败啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(NiurenActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            }

            // The throwable may be null, so it is logged only when present.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (platform.name().equals("WEIXIN_CIRCLE")) {
                Toast.makeText(NiurenActivity.this, "朋友圈 分享取消了", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("WEIXIN")) {
                Toast.makeText(NiurenActivity.this, "微信 分享取消了", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("SINA")) {
                Toast.makeText(NiurenActivity.this, "微博 分享取消了", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(NiurenActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // On API 21 and later, content is drawn behind the status bar. A colour of 0 makes the bar
        // fully transparent.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(0);
        }

        fragments.add(new ArticleFragment());
        fragments.add(new CourseFragment());
        // The adapter reads the same list, so pages 0 and 1 are the two fragments in the order
        // they were added.
        mAdapter = new FragMentAdapter<>(getSupportFragmentManager(), fragments);
        viewpage.setAdapter(mAdapter);
        viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page index is used as the radio child index. Checking the button fires
                // onCheckedChanged, which asks the pager for the page it already shows. The cast
                // is inside try so that a non-RadioButton child only logs.
                try {
                    ((RadioButton) mainGroup.getChildAt(position)).setChecked(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Read before getData and kept for share links.
        uid = SharePreferenceUtils.getString(this, "userid", "");
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("nid")) {
            nid = intent.getStringExtra("nid");
        }
        // Starts the load chain: the profile, then the follow status, then the second avatar.
        getData();
    }


    // EventBus 类型 1000 的事件，暂不处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Main(EventBusEntity bus) {
        if (bus.getType() == 1000) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Maps the checked button to a page: the first id goes to page 0 and the second to page 1. Any
     * other id leaves the pager unchanged.
     */
    @Event(value = R.id.niu_radio_group, type = RadioGroup.OnCheckedChangeListener.class)
    private void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.niu_radio__button_wz:
                viewpage.setCurrentItem(0);
                break;
            case R.id.niu_radio__button_kc:
                viewpage.setCurrentItem(1);
                break;
            default:
                break;
        }
    }


    /**
     * The annotation lists its targets as raw resource numbers while the switch compares against
     * R.id constants, so a case runs only when its constant equals one of the listed numbers.
     */
    @Event({2131689858,
            2131689729,
            2131689862,
            2131689869,
            2131689861,
            2131689866,
            2131689732,
            2131689747
    })
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                Intent intent = new Intent(this, NiurenInfoActivity.class);
                intent.putExtra("NiurenID", nid);
                startActivity(intent);
                break;
            case R.id.tv_follow:
                // The label decides the action. "+关注" contains "+" and sends a follow request;
                // "已关注" does not and sends an unfollow. The label is set only by the responses
                // handled below.
                if (tv_follow.getText().toString().contains("+")) {
                    follow();
                } else {
                    notfollow();
                }

                break;
            case R.id.tv_follow2:
                if (tv_follow2.getText().toString().contains("+")) {
                    follow();
                } else {
                    notfollow();
                }
                break;

            case R.id.iv_back:
                // Both back buttons leave through the shared activity stack helper rather than
                // finish().
                BaseActivityUtils.getInstance().popActivity(this);
                break;
            case R.id.iv_share:
                share();
                break;
            case R.id.iv_back2:
                BaseActivityUtils.getInstance().popActivity(this);
                break;
            case R.id.iv_share1:
                share();
                break;

        }
    }

    /**
     * A null result is ignored, so the header keeps its layout defaults and no status request is
     * made.
     */
    private void getData() {
        NrwHttpNetWork.getNiuperson(getApplicationContext(), nid, new IOnCallBack<NiuPersonBean>() {
            @Override
            public void callBack(NiuPersonBean resultBean, MyBaseProgressCallbackImpl<NiuPersonBean> alert) {
                if (resultBean != null) {
                    mNiuPersonBean = resultBean;
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    private void follow() {
        // Only code 108 counts as success: it logs the analytics event, switches both buttons to
        // the followed look and shows a toast. Any other code leaves the buttons unchanged and
        // shows nothing.
        NrwHttpNetWork.getaddfans(this, nid, new IOnCallBack<AddfansBean>() {
            @Override
            public void callBack(AddfansBean resultBean, MyBaseProgressCallbackImpl<AddfansBean> alert) {
                if (resultBean != null) {
                    if (resultBean.getCode() == 108) {
                        MobclickAgent.onEvent(NiurenActivity.this, "GZ-NR");
                        tv_follow2.setText("已关注");
                        tv_follow.setText("已关注");
                        tv_follow.setBackgroundResource(R.mipmap.ic_yiguanzhu);
                        tv_follow2.setBackgroundResource(R.mipmap.ic_top_yiguanzhu);
                        CommonUtil.showToast("关注成功");
                    }
                }
            }
        });
    }

    private void notfollow() {
        // No response code is checked here. Any non-null result puts both buttons back to "+关注"
        // with the unfollowed backgrounds.
        NrwHttpNetWork.getdelfans(this, nid, new IOnCallBack<AddfansBean>() {
            @Override
            public void callBack(AddfansBean resultBean, MyBaseProgressCallbackImpl<AddfansBean> alert) {
                if (resultBean != null) {
                    tv_follow2.setText("+关注");
                    tv_follow.setText("+关注");
                    tv_follow.setBackgroundResource(R.mipmap.ic_weiguanzhu);
                    tv_follow2.setBackgroundResource(R.mipmap.ic_top_weiguanzhu);
                    CommonUtil.showToast("取消成功");
                }
            }
        });
    }

    /**
     * Code 108 means followed, and any other code shows the unfollowed state. A null result
     * changes nothing, not even the second avatar.
     */
    private void fansstatus() {
        NrwHttpNetWork.getfansstatus(this, nid, new IOnCallBack<FansStatusBean>() {
            @Override
            public void callBack(FansStatusBean resultBean, MyBaseProgressCallbackImpl<FansStatusBean> alert) {
                if (resultBean != null) {
                    if (resultBean.getCode() == 108) {
                        tv_follow2.setText("已关注");
                        tv_follow.setText("已关注");
                        tv_follow.setBackgroundResource(R.mipmap.ic_yiguanzhu);
                        tv_follow2.setBackgroundResource(R.mipmap.ic_top_yiguanzhu);
                    } else {
                        tv_follow2.setText("+关注");
                        tv_follow.setText("+关注");
                        tv_follow.setBackgroundResource(R.mipmap.ic_weiguanzhu);
                        tv_follow2.setBackgroundResource(R.mipmap.ic_top_weiguanzhu);
                    }
                    // Reads the bean stored by getData. This is safe to do here because this
                    // request starts only from the handler after that bean is set.
                    x.image().bind(iv_head2, mNiuPersonBean.getData().getPhoto(), imageOptions2);
                }
            }
        });
    }

    private void share() {
        // Each share uses a fixed title, thumbnail and description, and only the uid in the link
        // varies.
        String shareUrl = "http://share.example/niu_video/view-share.html?uid=" + uid;
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle("牛人好股");//标题
        web.setThumb(new UMImage(this, R.mipmap.ic_logo));  //缩略图
        web.setDescription("跟着牛人炒好股");//描述

        // open() shows the platform picker, and the chosen platform's outcome arrives in
        // umShareListener.
        new ShareAction(this)
                .withMedia(web)
                .setCallback(umShareListener)
                .open();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on so the share library can complete flows that return through
        // another activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
