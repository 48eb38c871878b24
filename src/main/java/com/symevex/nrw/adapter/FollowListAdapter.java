/*
 * Binds followed-person rows in item_follow through ListBaseAdapter, filling profile text and a
 * circular avatar. Tapping the avatar opens NiurenActivity with the person's nid. Tapping the
 * follow button shows a confirm dialog; confirming calls getdelfans, and a non-null reply shows a
 * toast and posts EventBusEntity(5, position) on the default EventBus. The adapter does not remove
 * the row itself.
 */
package com.symevex.nrw.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.niuren.NiurenActivity;
import com.symevex.nrw.base.ListBaseAdapter;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.base.SuperViewHolder;
import com.symevex.nrw.bean.AddfansBean;
import com.symevex.nrw.bean.EventBusEntity;
import com.symevex.nrw.bean.MyniupersonListBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.stringutils.CommonUtil;
import com.symevex.nrw.view.CustomDialog;

import org.greenrobot.eventbus.EventBus;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class FollowListAdapter extends ListBaseAdapter<MyniupersonListBean.DataBean> {
    protected Context context = null;
    Handler handler;
    /**
     * Shared avatar options: circular, FIT_XY, memory-cached, GIF ignored, ic_small_niu on
     * failure.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)//预加载的ScaleType
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)//设置使用缓存
            .setIgnoreGif(true)//忽略GIF格式的图片
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.ic_small_niu)//加载失败后显示的图片.
            .build();

    public FollowListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_follow;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        // The row's data and position are captured as finals because the click listeners below use
        // them after binding.
        final MyniupersonListBean.DataBean data = (MyniupersonListBean.DataBean) getDataList().get(position);

        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        ImageView iv_head = (ImageView) holder.getView(R.id.iv_head);
        TextView tv_carrer = (TextView) holder.getView(R.id.tv_carrer);
        TextView tv_introduction = (TextView) holder.getView(R.id.tv_introduction);
        TextView tv_reputation = (TextView) holder.getView(R.id.tv_reputation);
        TextView tv_fans = (TextView) holder.getView(R.id.tv_fans);
        TextView tv_class = (TextView) holder.getView(R.id.tv_class);
        TextView tv_point = (TextView) holder.getView(R.id.tv_point);
        TextView tv_follow = (TextView) holder.getView(R.id.tv_follow);

        // A null name shows "--". The career line is always the fixed text "投资顾问", whatever the
        // data holds.
        if (data.getNiu_name() == null) {
            tv_name.setText("--");
        } else {
            tv_name.setText(data.getNiu_name());

        }
        tv_carrer.setText("投资顾问");
        tv_reputation.setText(data.getSketch());
        tv_introduction.setText(data.getStyle());
        tv_point.setText(data.getArticle_sum());
        tv_class.setText(data.getCourse_sum());
        tv_fans.setText(data.getFans());
        x.image().bind(iv_head, data.getNiu_ico(), imageOptions);
        // Listeners are set again on every bind, so a recycled row acts on the item it currently
        // shows.
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Intent intent1 = new Intent(context, NiurenActivity.class);
                    // NiurenActivity receives the person under the extra key "nid".
                    intent1.putExtra("nid", data.getNid());

                    context.startActivity(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position from bind time travels through the dialog and request to become the
                // EventBus payload.
                showNoFollow(data.getNid(), position);

            }
        });

    }

    private void notfollow(String nid, final int position) {
        NrwHttpNetWork.getdelfans(context, nid, new IOnCallBack<AddfansBean>() {
            @Override
            public void callBack(AddfansBean resultBean, MyBaseProgressCallbackImpl<AddfansBean> alert) {
                if (resultBean != null) {
                    CommonUtil.showToast("取消成功");
                    // Event code 5 with the row position is how the list owner learns which entry
                    // to drop.
                    EventBus.getDefault().post(new EventBusEntity(5, position));

                }
            }
        });
    }

    private void showNoFollow(final String nid, final int position) {
        // Delete closes the dialog before sending the request; cancel only closes it, so nothing
        // changes.
        final CustomDialog dialog = new CustomDialog(context, R.style.mystyle, R.layout.layout_nofollow);
        dialog.show();
        dialog.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                notfollow(nid, position);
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
