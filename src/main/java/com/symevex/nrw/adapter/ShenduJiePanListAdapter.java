/*
 * Binds deep-interpretation entries to reusable list rows showing author, time, content, fan count
 * and up and down votes, with actions wired per row. The vote buttons do no network work here:
 * they post a message carrying the entry's ID to the Handler, using what codes from
 * JiePanFragment. Tapping the content opens the author's NiurenActivity page. The follow button
 * calls add_guanzhu or delete_guanzhu directly, with no confirmation dialog, and both requests
 * post JiePanFragment.LIST_REFRESH to the same Handler on a non-null result.
 */
package com.symevex.nrw.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.activity.niuren.NiurenActivity;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.NiuRenCommonBean;
import com.symevex.nrw.bean.ShenDuListBean;
import com.symevex.nrw.fragment.niuren.JiePanFragment;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.SharePreferenceUtils;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShenduJiePanListAdapter<T extends ShenDuListBean.JiePanBean> extends MyBaseAdapter<T> {

    //图片初始化
    ImageOptions imageOptions = new ImageOptions.Builder().setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY).setUseMemCache(true).setIgnoreGif(true).setCircular(true)
            .setFailureDrawableId(R.mipmap.ic_head_1).build();

    /**
     * Shared target for the vote messages and the refresh requests; set once in the constructor.
     */
    Handler handler;
    //构造函数
    public ShenduJiePanListAdapter(Context context, Handler handler) {
        this.context = context;
        data = new ArrayList<>();
        this.handler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ShenDuListBean.JiePanBean dataBean = data.get(position);

        ViewHolder holder;
        // A new row is inflated and injected only when none is recycled; otherwise the holder in
        // the tag is reused and old values stay wherever binding does not reach.
        if (convertView == null) {
            //构建缓存布局展示
            //此处调用布局文件
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_deep_interpretation, null);
            convertView.setTag(holder);
            x.view().inject(holder, convertView);
        } else {
            // 取出布局缓存文件
            holder = (ViewHolder) convertView.getTag();
        }

        // Clears the recycled row's listeners before binding, so if binding below throws, the row
        // cannot trigger actions for the item it showed before.
        holder.ivDown.setOnClickListener(null);
        holder.ivUp.setOnClickListener(null);
        holder.rl_content.setOnClickListener(null);
        holder.tvFollow.setOnClickListener(null);

        try {

            // A null user throws here, and the catch leaves the row with its old text and only the
            // cleared listeners.
            if (dataBean.getUser().getName() == null){
                holder.tvName.setText("无");
            }else {
                holder.tvName.setText(dataBean.getUser().getName());
            }
            holder.tvName.setTag(dataBean.getUser().getID());
            holder.tvTime.setText(dataBean.getTime());
            holder.tvContent.setText("                  "+dataBean.getContent());
            holder.tvTime.setText(dataBean.getTime());
            holder.tvFans.setText(dataBean.getUser().getFans());
            // The content gets a fixed run of leading spaces and each vote count a leading tab;
            // concatenating with a string makes setText receive text whatever the count's type.
            holder.tvDown.setText("\t"+dataBean.getDown()+"");
            holder.tvUp.setText("\t"+dataBean.getUp()+"");
            // The follow flag is compared ignoring case; a null flag throws, so the vote icons,
            // listeners and avatar below are not set for this row.
            if(dataBean.getUser().getIsfollw().equalsIgnoreCase("true")){//已关注
                holder.tvFollow.setText("已关注");
            }else if(dataBean.getUser().getIsfollw().equalsIgnoreCase("false")){//加关注
                holder.tvFollow.setText("+关注");
            }
            // Vote states use case-sensitive equals: only exactly "true" gives the highlighted
            // icon, anything else gives the normal one, and null throws.
            if(dataBean.getIsdown().equals("true")){
                holder.ivDown.setImageResource(R.mipmap.btn_hand2_hover);
            }else {
                holder.ivDown.setImageResource(R.mipmap.btn_hand2);
            }
            if(dataBean.getIsup().equals("true")) {
                holder.ivUp.setImageResource(R.mipmap.btn_hand_hover);
            }else {
                holder.ivUp.setImageResource(R.mipmap.btn_hand);
            }

            holder.ivDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the entry's ID as the message object under LIST_BAD_JIEPAN; the up
                    // button below does the same under LIST_GOOD_JIEPAN.
                    handler.sendMessage(handler.obtainMessage(JiePanFragment.LIST_BAD_JIEPAN, dataBean.getID()));
                }
            });
            holder.ivUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendMessage(handler.obtainMessage(JiePanFragment.LIST_GOOD_JIEPAN, dataBean.getID()));
                }
            });

            holder.rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the author's page with the author ID under the "nid" extra; a failure
                    // is only printed.
                    try {
                        Intent intent = new Intent(context,NiurenActivity.class);
                        intent.putExtra("nid", dataBean.getUser().getID());
                        context.startActivity(intent);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });


            holder.tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When signed in, a followed author is unfollowed at once and an unfollowed
                    // one is followed, while a flag that is neither value does nothing. When
                    // signed out, the click opens the login screen.
                    if (SharePreferenceUtils.getBoolean(context, "login", false)) {
                        if (dataBean.getUser().getIsfollw().equalsIgnoreCase("true")) {
                            delete_guanzhu(context, dataBean.getUser().getID());
                        } else if (dataBean.getUser().getIsfollw().equalsIgnoreCase("false")) {
                            add_guanzhu(context, dataBean.getUser().getID());
                        }
                    } else {
                        Intent intent = new Intent(context, Login2Activity.class);
                        context.startActivity(intent);
                    }
                }
            });

            //调用imageview 进行图片加载
            x.image().bind(holder.ivHead, dataBean.getUser().getAvatar(), imageOptions);


        } catch (Exception e) {
            // Any binding failure is printed and the row is returned partly bound.
            e.printStackTrace();
        }
        return convertView;
    }

    //创建缓存布局
    public class ViewHolder {

        //x.view注解，绑定视图
        @ViewInject(R.id.iv_head)
        public ImageView ivHead;
        @ViewInject(R.id.ll_head)
        public LinearLayout ll_head;

        @ViewInject(R.id.tv_name)
        public TextView tvName;
        @ViewInject(R.id.tv_time)
        public TextView tvTime;
        @ViewInject(R.id.tv_content)
        public TextView tvContent;
        @ViewInject(R.id.tv_fans)
        public TextView tvFans;
        @ViewInject(R.id.tv_down)
        public TextView tvDown;
        @ViewInject(R.id.tv_up)
        public TextView tvUp;
        @ViewInject(R.id.tv_follow)
        public TextView tvFollow;
        @ViewInject(R.id.iv_down)
        public ImageView ivDown;
        @ViewInject(R.id.iv_up)
        public ImageView ivUp;

        @ViewInject(R.id.rl_content)
        public RelativeLayout rl_content;

    }

    /**
     * Follows the given user ID through the application context; only a non-null result shows the
     * toast and asks for a list refresh.
     */
    public void add_guanzhu(final Context context, String nid) {
        NrwHttpNetWork.commonFollow(context.getApplicationContext(), nid, new IOnCallBack<NiuRenCommonBean>() {

            @Override
            public void callBack(NiuRenCommonBean result, MyBaseProgressCallbackImpl<NiuRenCommonBean> alert) {
                if (result == null) {
                    return;
                }
                Toast toast = Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                handler.sendEmptyMessage(JiePanFragment.LIST_REFRESH);


            }
        });
    }

    /**
     * Unfollows without a toast; only a non-null result asks the handler for a list refresh.
     */
    public void delete_guanzhu(final Context context, String nid) {
        NrwHttpNetWork.deleteFollow(context.getApplicationContext(), nid, new IOnCallBack<NiuRenCommonBean>() {

            @Override
            public void callBack(NiuRenCommonBean result, MyBaseProgressCallbackImpl<NiuRenCommonBean> alert) {
                if (result == null) {
                    return;
                }
                handler.sendEmptyMessage(JiePanFragment.LIST_REFRESH);
            }
        });
    }


}
