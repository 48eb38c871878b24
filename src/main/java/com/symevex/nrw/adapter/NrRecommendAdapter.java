/*
 * Binds recommended users to reusable grid cells, each with a follow button. getView sets title,
 * name and avatar and installs a click listener that reads the item's follow flag when pressed. A
 * followed item opens the unfollow dialog from showNoFollow, which calls delete_guanzhu; an
 * unfollowed item calls add_guanzhu, which checks the login state again before sending the
 * request. Successful requests send an empty message with what value 4 to the Handler from the
 * constructor, and a null result sends nothing.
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
import com.symevex.nrw.bean.NrRecommendBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.CustomDialog;
import com.symevex.nrw.view.SharePreferenceUtils;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NrRecommendAdapter<T extends NrRecommendBean.NrRecommend> extends MyBaseAdapter<T> {


    //图片初始化
    ImageOptions imageOptions = new ImageOptions.Builder().setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY).setUseMemCache(false).setIgnoreGif(true).setCircular(true)
            .setLoadingDrawableId(R.mipmap.ic_head_1).setFailureDrawableId(R.mipmap.ic_head_1).build();
    Handler handler;

    //构造函数
    public NrRecommendAdapter(Context context, Handler handler) {
        this.context = context;
        data = new ArrayList<>();
        this.handler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final NrRecommendBean.NrRecommend recommend = data.get(position);

        ViewHolder holder;
        // Inflation and injection happen only for a new cell; a recycled cell reuses the holder in
        // its tag and keeps old values for any view not set below.
        if (convertView == null) {
            //构建缓存布局展示
            //此处调用布局文件
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.nr_recommend_grid_item, null);
            convertView.setTag(holder);
            x.view().inject(holder, convertView);
        } else {
            // 取出布局缓存文件
            holder = (ViewHolder) convertView.getTag();
        }

        try {

            holder.nr_item_ability.setText(recommend.getTitle());
            holder.nr_item_name.setText(recommend.getName());
            // The item's ID is kept on the name view as its tag.
            holder.nr_item_name.setTag(recommend.getID());

            // Only "true" or "false", ignoring case, sets the label; null or any other value
            // leaves whatever text the recycled cell had.
            if ("true".equalsIgnoreCase(recommend.getIsfollw())) {
                holder.nr_item_add_gz.setText("已关注");
            } else if ("false".equalsIgnoreCase(recommend.getIsfollw())) {
                holder.nr_item_add_gz.setText("+关注");
            }

            // The listener is replaced on every bind and reads the flag at click time. When signed
            // in and the flag is null or neither value, the click does nothing.
            holder.nr_item_add_gz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SharePreferenceUtils.getBoolean(context, "login", false)) {
                        if ("true".equalsIgnoreCase(recommend.getIsfollw())) {
                            showNoFollow(recommend);
                        } else if ("false".equalsIgnoreCase(recommend.getIsfollw())) {
                            add_guanzhu(context, recommend.getID());
                        }
                    } else {
                        Intent intent = new Intent(context, Login2Activity.class);
                        context.startActivity(intent);
                    }
                }
            });


            //调用imageview 进行图片加载
            x.image().bind(holder.nr_item_nav, recommend.getAvatar(), imageOptions);

        } catch (Exception e) {
            // A failure is printed and the partly bound cell is still returned.
            e.printStackTrace();
        }
        return convertView;
    }

    //创建缓存布局
    public class ViewHolder {

        //x.view注解，绑定视图
        @ViewInject(R.id.nr_item_nav)
        ImageView nr_item_nav;

        @ViewInject(R.id.nr_item_ability)
        TextView nr_item_ability;

        @ViewInject(R.id.nr_item_name)
        TextView nr_item_name;

        @ViewInject(R.id.nr_item_add_gz)
        TextView nr_item_add_gz;

    }


    public void add_guanzhu(final Context context, String nid) {
        // Checks the login flag itself, so a caller that skips the check still ends at the login
        // screen rather than sending a request.
        if (SharePreferenceUtils.getBoolean(context, "login", false)) {
            NrwHttpNetWork.commonFollow(context.getApplicationContext(), nid, new IOnCallBack<NiuRenCommonBean>() {

                @Override
                public void callBack(NiuRenCommonBean result, MyBaseProgressCallbackImpl<NiuRenCommonBean> alert) {
                    // A null result gives no toast and no message.
                    if (result == null) {
                        return;
                    }
                    Toast toast = Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    handler.sendEmptyMessage(4);


                }
            });
        } else {
            Intent intent = new Intent(context, Login2Activity.class);
            context.startActivity(intent);
        }

    }

    /**
     * Unfollows with no login check and no toast; only a non-null result sends the what-4 message.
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
     * Uses the adapter's own context field; delete closes the dialog and unfollows the
     * recommendation's ID, and cancel only closes it.
     */
    private void showNoFollow(final NrRecommendBean.NrRecommend recommend) {
        final CustomDialog dialog = new CustomDialog(context, R.style.mystyle, R.layout.layout_nofollow);
        dialog.show();
        dialog.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                delete_guanzhu(context, recommend.getID());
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
