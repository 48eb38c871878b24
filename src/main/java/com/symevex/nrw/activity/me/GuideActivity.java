/*
 * Shows the first-run guide: four full-page images in a ViewPager, with the rl_root layout shown
 * only while the last page is selected. Tapping that layout posts a sticky EventBusEntity of type
 * 4, records "first_show" as true, and replaces this screen with Login2Activity.
 */
package com.symevex.nrw.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.adapter.GuideAdapter;
import com.symevex.nrw.bean.EventBusEntity;
import com.symevex.nrw.view.SharePreferenceUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_guide)
public class GuideActivity extends BaseActivity  {

    @ViewInject(R.id.guide_view_pager)
    private ViewPager mViewPager;
    //相当于 ListView里面的data数据
    private ArrayList<ImageView> mImageList;
    private int currentIndex;
    private ImageView[] dots;

    @ViewInject(R.id.tv_start)
    TextView tv_start;

    GuideAdapter introPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData must run first because GuideAdapter receives mImageList and the page listener
        // reads its size.
        initData();
        //数据适配器
        introPager = new GuideAdapter(this, mImageList);
        mViewPager.setAdapter(introPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // With four images the last index is 3, so only page 3 shows the root layout and
                // pages 0 to 2 hide it.
                if (position==mImageList.size()-1){

                    layout.setVisibility(View.VISIBLE);
                }else {
                    layout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Builds a one-second rotation from 0 to 360 degrees and a one-second scale from 0 to 1, both
     * about the view's centre, plus a two-second fade in; AnimationSet(false) lets each keep its
     * own interpolator, and fillAfter holds the end state.
     */
    private void initViews() {
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setFillAfter(true);
        //缩放动画
        ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(1000);
        scale.setFillAfter(true);

        //透明度动画
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(2000);
        alpha.setFillAfter(true);

        //动画集合
        set = new AnimationSet(false);
        set.addAnimation(rotate);
        set.addAnimation(scale);
        set.addAnimation(alpha);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // Fires once the whole set ends, after the two-second fade, and then takes the same
            // exit as a tap: sticky event, Login2Activity, finish.
            @Override
            public void onAnimationEnd(Animation animation) {
                EventBus.getDefault().postSticky(new EventBusEntity(4));
                startActivity(new Intent(GuideActivity.this,Login2Activity.class));
                finish();
            }
        });
        layout.startAnimation(set);
    }

    AnimationSet set;
    @ViewInject(R.id.rl_root)
    View layout;
    @Event(type = View.OnClickListener.class, value = R.id.rl_root)
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.rl_root:
                // Posted sticky so that a subscriber registering after this call still receives
                // the type 4 event.
                EventBus.getDefault().postSticky(new EventBusEntity(4));
                startActivity(new Intent(GuideActivity.this,Login2Activity.class));
                finish();
                // Runs after finish(), which only schedules the activity's end, so the preference
                // is still written.
                SharePreferenceUtils.putBoolean(this,"first_show",true);
                break;
        }
    }

    /**
     * #######################初始化数据########################################################
     */
    private void initData() {
        //准备图片id
        int[] imageResIDs = new int[]{
                R.mipmap.ic_guide_01,
                R.mipmap.ic_guide_02,
                R.mipmap.ic_guide_03,
                R.mipmap.ic_guide_04
        };


        //初始化要展示的ImageView
        mImageList = new ArrayList<ImageView>();
        ImageView imageView;
        // Each resource becomes a new ImageView with the image as its background, so the guide
        // image stretches to the page's size.
        for (int i = 0; i < imageResIDs.length; i++) {
            imageView = new ImageView(this);
            imageView.setBackgroundResource(imageResIDs[i]);
            mImageList.add(imageView);
        }


    }


}
