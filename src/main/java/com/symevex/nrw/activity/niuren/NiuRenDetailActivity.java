/*
 * Shows the profile of one expert, chosen by the "nid" extra. The info request fills the header
 * views and keeps the profile texts and follow state in fields. It then sends message 1 to
 * handler, which builds four pager fragments from those fields and picks the first tab from the
 * static isPoint. The radio group and ViewPager keep each other in step: a checked button sets the
 * page, and a selected page checks the button at the same index. The follow button sends
 * commonFollow or deleteFollow depending on isFollow, but only when the "login" preference is
 * true; otherwise it opens Login2Activity.
 */
package com.symevex.nrw.activity.niuren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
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
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.NiuRenCommonBean;
import com.symevex.nrw.bean.NiuRenDetailBean;
import com.symevex.nrw.fragment.niuren.NiuRenBaiShiFragment;
import com.symevex.nrw.fragment.niuren.NiuRenGongKkFragment;
import com.symevex.nrw.fragment.niuren.NiuRenPointsFragment;
import com.symevex.nrw.fragment.niuren.NiuRenProduceFragment;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.SharePreferenceUtils;
import com.symevex.webstock.http.BaseActivityUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_niu_ren_detail)
public class NiuRenDetailActivity extends BaseActivity {
    @ViewInject(R.id.niuren_detail_nav)
    ImageView niuren_detail_nav;
    @ViewInject(R.id.niuren_detail_name)
    TextView niuren_detail_name;
    @ViewInject(R.id.niuren_detail_fans)
    TextView niuren_detail_fans;
    @ViewInject(R.id.niuren_detail_court)
    TextView niuren_detail_court;
    @ViewInject(R.id.niuren_detail_points)
    TextView niuren_detail_points;
    @ViewInject(R.id.niuren_detail_bianhao)
    TextView niuren_detail_bianhao;
    @ViewInject(R.id.nav_add)
    ImageView nav_add;
    @ViewInject(R.id.follow_niuren)
    TextView follow_niuren;
    @ViewInject(R.id.niu_radio_group)
    RadioGroup niu_radio_group;
    @ViewInject(R.id.niu_viewpage)
    ViewPager niu_viewpage;

    /**
     * Static, so its value carries over to every later instance of this activity. handleMessage
     * reads it to open on page 1 instead of page 0, and this activity sets it back to false only
     * when top_back is clicked.
     */
    public static boolean isPoint=false;//表示跳转到解盘

     /**
      * These profile texts are filled by the info callback and read by handleMessage when it
      * builds the arguments for the intro fragment.
      */
     String reputation;
     String style;
     String ability;
     String introduce;
     String announcement;
     String nid;
    /**
     * Follow state from the server. It decides whether a click on follow_niuren sends commonFollow
     * or deleteFollow.
     */
    boolean isFollow;
     FragMentAdapter<LibraryLazyFragment> mAdapter;
     /**
      * List position is page position. Index i is page i and radio child i, and onCheckedChanged
      * relies on that order.
      */
     List<LibraryLazyFragment> fragments = new ArrayList<>();

     /**
      * Avatar options: circular, scaled FIT_XY, memory-cached and GIFs ignored. ic_head_1 is shown
      * when loading fails.
      */
     ImageOptions imageOptions=new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setIgnoreGif(true)
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.ic_head_1)
            .build();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // The same nid is used for the info request, the arguments of two fragments and both
        // follow requests.
        nid = getIntent().getStringExtra("nid");
        getNiuRenInfo(nid);
    }

    public void getNiuRenInfo(String nid) {
        NrwHttpNetWork.getNrInformation(this, nid, new IOnCallBack<NiuRenDetailBean>() {

            @Override
            public void callBack(NiuRenDetailBean niuRenDetailBean, MyBaseProgressCallbackImpl<NiuRenDetailBean> alert) {
                // On a null bean nothing is updated and message 1 is never sent, so the pager
                // stays without pages.
                if (niuRenDetailBean != null) {

                    niuren_detail_name.setText(niuRenDetailBean.getData().getName());
                    niuren_detail_fans.setText(niuRenDetailBean.getData().getFans());
                    niuren_detail_court.setText(niuRenDetailBean.getData().getCourse_num());
                    niuren_detail_points.setText(niuRenDetailBean.getData().getPoint_num());

                    //投顾编号为空时显示“无”
                    if(niuRenDetailBean.getData().getInvestment_num().equalsIgnoreCase("")){
                        niuren_detail_bianhao.setText("投顾编号：无");
                    }else{
                        niuren_detail_bianhao.setText("投顾编号："+niuRenDetailBean.getData().getInvestment_num());
                    }

                    x.image().bind(niuren_detail_nav,niuRenDetailBean.getData().getIcon(),imageOptions);

                    introduce=niuRenDetailBean.getData().getIntroduction();
                    announcement=niuRenDetailBean.getData().getAnnouncement();
                    ability=niuRenDetailBean.getData().getAbility();
                    reputation=niuRenDetailBean.getData().getReputation();
                    style=niuRenDetailBean.getData().getStyle();
                    // parseBoolean returns true only for "true" in any letter case. For example,
                    // "1", "yes" or null all give false, so the button offers to add a follow.
                    isFollow=Boolean.parseBoolean(niuRenDetailBean.getData().getIsfollw());
                    if(isFollow){ //当前牛人已经被关注了
                        follow_niuren.setText( "\t取消关注");
                        nav_add.setImageResource(R.mipmap.nav_delete);
                    }else{
                        follow_niuren.setText( "\t添加关注");
                        nav_add.setImageResource(R.mipmap.nav_add);
                    }
                    // The fields are assigned above before this message is sent, so the handler's
                    // bundles see the loaded values.
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }


 Handler handler=new Handler(){
    @Override
     public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what==1){
            Bundle bundle1=new Bundle();
            // Each key must match the key the receiving fragment reads. The intro text is stored
            // under the fragment's class name.
            bundle1.putString("NiuRenProduceFragment",introduce);
            bundle1.putString("announcement",announcement);
            bundle1.putString("ability",ability);
            bundle1.putString("reputation",reputation);
            bundle1.putString("style",style);
            Bundle bundle=new Bundle();
            // The points and GongKk pages get only nid, each under its own class name. The BaiShi
            // page gets no arguments.
            bundle.putString("NiuRenPointsFragment",nid);
            Bundle bundle2=new Bundle();
            bundle2.putString("NiuRenGongKkFragment",nid);

            NiuRenProduceFragment niuRenProduceFragment=new NiuRenProduceFragment();
            niuRenProduceFragment.setArguments(bundle1);
            NiuRenPointsFragment niuRenPointsFragment=new NiuRenPointsFragment();
            niuRenPointsFragment.setArguments(bundle);
            NiuRenGongKkFragment niuRenGongKkFragment=new NiuRenGongKkFragment();
            niuRenGongKkFragment.setArguments(bundle2);

            // This add order fixes the page indexes: 0 intro, 1 points, 2 GongKk, 3 BaiShi. They
            // match the radio ids handled in onCheckedChanged.
            fragments.add(niuRenProduceFragment);
            fragments.add(niuRenPointsFragment);
            fragments.add(niuRenGongKkFragment);
            fragments.add(new NiuRenBaiShiFragment());

            mAdapter = new FragMentAdapter<>(getSupportFragmentManager(), fragments);
            niu_viewpage.setAdapter(mAdapter);

            // Checking a radio child also fires onCheckedChanged, which sets the same page, so the
            // two calls agree.
            if(!isPoint){ //跳转個人简介
                ((RadioButton) niu_radio_group.getChildAt(0)).setChecked(true);
                niu_viewpage.setCurrentItem(0);
            }else{                    // 跳转解盘
                niu_viewpage.setCurrentItem(1);
                ((RadioButton) niu_radio_group.getChildAt(1)).setChecked(true);

            }


            niu_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // If the page index has no child, or the child is not a RadioButton, the
                    // exception is caught and logged. The page still changes, and the buttons keep
                    // their old state.
                    try {
                        ((RadioButton) niu_radio_group.getChildAt(i)).setChecked(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

           }
        }
    };


    /**
     * Maps each radio button to pages 0 to 3. An unknown id leaves the page as it is.
     */
    @Event(type = RadioGroup.OnCheckedChangeListener.class, value = {R.id.niu_radio_group})
    private void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.niu_radio__button_tuijian://个人简介
                niu_viewpage.setCurrentItem(0);
                break;
            case R.id.niu_radio__button_jiepan:
                niu_viewpage.setCurrentItem(1);
                break;
            case R.id.niu_radio__button_topic:
                niu_viewpage.setCurrentItem(2);
                break;
            case R.id.niu_radio__button_caopan:
                niu_viewpage.setCurrentItem(3);
                break;
            default:
                break;
        }
    }




    @Event(type = View.OnClickListener.class, value = {R.id.top_back, R.id.follow_niuren})
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                // Clearing the flag makes the next profile opened start on the intro page.
                isPoint=false;
                BaseActivityUtils.getInstance().popActivity(this);
                break;
            //当前牛人是否关注
            case R.id.follow_niuren:
                // Login is read from the "login" preference and defaults to false when it is not
                // set.
                if(SharePreferenceUtils.getBoolean(getApplicationContext(),"login",false) ){
                    if(!isFollow){
                        // On a non-null response the state flips to followed, the label and icon
                        // switch to remove, and a centered toast confirms it. A null response
                        // changes nothing.
                        NrwHttpNetWork.commonFollow(getApplicationContext(), nid, new IOnCallBack<NiuRenCommonBean>() {
                            @Override
                            public void callBack(NiuRenCommonBean niuRenCommonBean, MyBaseProgressCallbackImpl<NiuRenCommonBean> alert) {
                                if(niuRenCommonBean!=null){
                                    isFollow = true;
                                    follow_niuren.setText("\t取消关注");
                                    nav_add.setImageResource(R.mipmap.nav_delete);

                                    Toast toast = Toast.makeText(getApplicationContext(), "关注成功", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            }
                        });

                    }else{
                        // On a non-null response the state and controls go back to "add". Unlike
                        // following, there is no toast.
                        NrwHttpNetWork.deleteFollow(getApplicationContext(), nid, new IOnCallBack<NiuRenCommonBean>() {
                            @Override
                            public void callBack(NiuRenCommonBean niuRenCommonBean, MyBaseProgressCallbackImpl<NiuRenCommonBean> alert) {
                                if (niuRenCommonBean != null) {
                                    isFollow = false;
                                    follow_niuren.setText("\t添加关注");
                                    nav_add.setImageResource(R.mipmap.nav_add);
                                }
                            }
                        });

                    }
                }else{
                    // When the user is not logged in, no follow request is sent and isFollow stays
                    // as it was.
                    Intent intent = new Intent(NiuRenDetailActivity.this, Login2Activity.class);
                    startActivity(intent);
                }

                break;
            default:
                break;
        }
    }

}
