/*
 * Binds ranked user entries to reusable list rows and lets a signed-in user follow or unfollow
 * each one. getView fills a row from the item at its position and shows the rank as position plus
 * one. It also attaches a follow button whose action is decided at click time from the item's
 * follow flag. A follow goes straight to add_guanzhu, while an unfollow first passes through the
 * confirmation dialog from showNoFollow before delete_guanzhu runs. Both requests report success
 * by sending an empty message with what value 4 to the Handler given to the constructor; a null
 * result sends nothing.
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
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.NiuRenCommonBean;
import com.symevex.nrw.bean.NrRankBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.CustomDialog;
import com.symevex.nrw.view.SharePreferenceUtils;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NrRankAdapter<T extends NrRankBean.DataBean> extends MyBaseAdapter<T> {

    //图片初始化
    ImageOptions imageOptions = new ImageOptions.Builder().setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY).setUseMemCache(true).setIgnoreGif(true).setCircular(true)
            .setFailureDrawableId(R.mipmap.ic_head_1).build();

    /**
     * Target of the what-4 message sent after a successful follow or unfollow; set once in the
     * constructor and read only in the network callbacks.
     */
    Handler handler;

    //构造函数
    public NrRankAdapter(Context context, Handler handler) {
        this.context = context;
        // Starts with an empty list, so the adapter shows no rows until items are added to data.
        data = new ArrayList<>();
        this.handler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final NrRankBean.DataBean dataBean = data.get(position);

        ViewHolder holder;
        // A new row is inflated and its holder injected only when no recycled view is offered;
        // otherwise the holder stored in the tag is reused, so every view below must be set on
        // each call or the previous item's values stay.
        if (convertView == null) {
            //构建缓存布局展示
            //此处调用布局文件
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.nr_rank_item, null);
            convertView.setTag(holder);
            // Fills the holder's @ViewInject fields with the inflated row's views, matched by id.
            x.view().inject(holder, convertView);
        } else {
            // 取出布局缓存文件
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is printed and the row is returned as it stands, keeping
        // whatever was set before the failure.
        try {

            holder.nr_item_ability.setText(dataBean.getAbility());
            // Keeps the item's ID on the name view as its tag.
            holder.nr_item_name.setTag(dataBean.getID());
            if (dataBean.getName() == null) {
                holder.nr_item_name.setText("无");
            } else {
                holder.nr_item_name.setText(dataBean.getName());
            }
            holder.nr_item_do_good.setText(dataBean.getValue());
            // Rank is one-based: position 0 shows 1, position 9 shows 10.
            holder.nr_item_rank.setText((position + 1) + "");


            // Only "true" or "false", in any case, or a missing value sets the label. A missing
            // value counts as "false". Any other value leaves the text from the row's previous use.
            if ("true".equalsIgnoreCase(dataBean.getIsfollw())) {
                holder.add_guanzhu.setText("已关注");
            } else if (dataBean.getIsfollw() == null || dataBean.getIsfollw().equalsIgnoreCase("false")) {
                holder.add_guanzhu.setText("+关注");
            }
            // A fresh listener is set on every bind, replacing the one from the row's previous
            // item; it reads the follow flag when clicked, not when bound.
            holder.add_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When not signed in, the click opens the login screen instead of sending any
                    // request.
                    if (SharePreferenceUtils.getBoolean(context, "login", false)) {
                        if ("true".equalsIgnoreCase(dataBean.getIsfollw())) {
                            showNoFollow(context, dataBean);
                        } else if (dataBean.getIsfollw() == null || dataBean.getIsfollw().equalsIgnoreCase("false")) {
                            // A null flag counts as not followed here too, so the click follows.
                            add_guanzhu(context, dataBean.getID());
                        }
                    } else {
                        Intent intent = new Intent(context, Login2Activity.class);
                        context.startActivity(intent);
                    }
                }
            });


            //调用imageview 进行图片加载
            x.image().bind(holder.nr_item_img, dataBean.getAvatar(), imageOptions);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    //创建缓存布局
    public class ViewHolder {

        //x.view注解，绑定视图
        @ViewInject(R.id.nr_item_img)
        ImageView nr_item_img;

        @ViewInject(R.id.nr_item_rank)
        TextView nr_item_rank;

        @ViewInject(R.id.nr_item_name)
        TextView nr_item_name;

        @ViewInject(R.id.nr_item_do_good)
        TextView nr_item_do_good;

        @ViewInject(R.id.nr_item_ability)
        TextView nr_item_ability;

        @ViewInject(R.id.add_guanzhu)
        TextView add_guanzhu;

    }


    /**
     * Sends the follow request with the application context, while the toast uses the passed
     * context. A null result ends the callback with no toast and no message.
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
                handler.sendEmptyMessage(4);


            }
        });
    }

    /**
     * Unfollows the given ID; it shows no toast, and only a non-null result sends the what-4
     * message.
     */
    public void delete_guanzhu(final Context context, String nid) {
        NrwHttpNetWork.deleteFollow(context.getApplicationContext(), nid, new IOnCallBack<NiuRenCommonBean>() {

            @Override
            public void callBack(NiuRenCommonBean result, MyBaseProgressCallbackImpl<NiuRenCommonBean> alert) {
                if (result == null) {
                    return;
                }
                handler.sendEmptyMessage(4);
            }
        });
    }

    /**
     * Shows a confirmation dialog: the delete button closes it and then unfollows the item's ID,
     * and the cancel button only closes it.
     */
    private void showNoFollow(final Context context, final NrRankBean.DataBean dataBean) {
        final CustomDialog dialog = new CustomDialog(context, R.style.mystyle, R.layout.layout_nofollow);
        dialog.show();
        dialog.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                delete_guanzhu(context, dataBean.getID());
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

}
