/*
 * Binds a list of live-room items to inflated rows. Each row shows the title, summary, online
 * count, author name, fan count and a follow label, and its thumbnail is loaded through xUtils
 * with the adapter's shared image options. Tapping the follow label checks the "login" preference
 * first. A logged-out user is sent to Login2Activity, a followed author gets a confirmation dialog
 * that leads to delete_guanzhu, and an unfollowed author goes straight to add_guanzhu. Both
 * network callbacks report a non-null result by sending empty message 5 to the Handler given at
 * construction, which leaves any refresh of the list to the handler's owner.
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

public class LivingListAdapter<T extends NrRecommendBean.Live> extends MyBaseAdapter<T> {

    /**
     * Shared by every row: images are stretched with FIT_XY to the view bounds, kept in the memory
     * cache, and GIF animation is ignored. default_icon is shown when a load fails.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setIgnoreGif(true)
            .setFailureDrawableId(R.mipmap.default_icon)
            .build();

    /**
     * Supplied by the caller; it receives message 5 after a follow or unfollow request returns a
     * non-null result.
     */
    Handler handler;

    /**
     * Data starts as an empty ArrayList. The context is kept for inflating rows, showing toasts
     * and dialogs, and starting activities.
     */
    public LivingListAdapter(Context context, Handler handler) {
        this.context = context;
        this.data = new ArrayList<>();
        this.handler = handler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // T is bounded by Live, so this cast holds for every element of data.
        final NrRecommendBean.Live live = (NrRecommendBean.Live) data.get(position);
        ViewHolder viewHolder = null;
        // Holder pattern: a new row is inflated and x.view().inject fills the holder's annotated
        // fields, while a recycled row reuses the holder stored in its tag, so the fields below
        // are overwritten for the new position.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.living_list_item, null);
            convertView.setTag(viewHolder);
            x.view().inject(viewHolder, convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding, such as one from a null user, is printed and the row is
        // returned partly filled instead of failing the list.
        try {
            viewHolder.living_item_title.setText(live.getTitle());
            // The title view carries the item's nid as its tag.
            viewHolder.living_item_title.setTag(live.getNid());
            viewHolder.living_item_content.setText(live.getSummary());
            // The online count gets the "次" suffix; for example, 120 becomes "120次".
            viewHolder.living_item_read.setText(live.getOnline_num()+"次");

            // A null author name shows the placeholder "无".
            if (live.getUser().getName() == null) {
                viewHolder.living_item_author.setText("无");
            } else {
                viewHolder.living_item_author.setText(live.getUser().getName());
            }
            viewHolder.living_item_count.setText("  "+live.getUser().getFans());
            // The isfollw string is compared case-insensitively, so "TRUE" and "true" both count
            // as followed; any other value leaves the label text untouched.
            if ("true".equalsIgnoreCase(live.getUser().getIsfollw())) {
                viewHolder.living_item_guanzhu.setText("已关注");
            } else if ("false".equalsIgnoreCase(live.getUser().getIsfollw())) {
                viewHolder.living_item_guanzhu.setText("+关注");
            }

            // A new listener is installed on every bind, replacing the one from the recycled row,
            // so a tap always acts on this position's live item.
            viewHolder.living_item_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The follow state is read again at click time from the bean, not from the
                    // label text.
                    if (SharePreferenceUtils.getBoolean(context, "login", false)) {
                        if ("true".equalsIgnoreCase(live.getUser().getIsfollw())) {
                            showNoFollow(live);
                        } else if ("false".equalsIgnoreCase(live.getUser().getIsfollw())) {
                            add_guanzhu(context, live.getUser().getID());
                        }
                    }else {
                        Intent intent = new Intent(context, Login2Activity.class);
                        context.startActivity(intent);
                    }
                }
            });

            // The thumbnail loads asynchronously into the row's image view.
            x.image().bind(viewHolder.living_item_img, live.getThumb_href(), imageOptions);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    //添加关注
    public void add_guanzhu(Context context, String nid) {
        // Sends a follow request for the given ID using the application context. On a non-null
        // result it shows a short toast centred on screen and sends message 5; a null result does
        // nothing here.
        NrwHttpNetWork.commonFollow(context.getApplicationContext(), nid, new IOnCallBack<NiuRenCommonBean>() {
            @Override
            public void callBack(NiuRenCommonBean niuRenCommonBean, MyBaseProgressCallbackImpl<NiuRenCommonBean> alert) {
                if (niuRenCommonBean != null) {
                    Toast toast = Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    handler.sendEmptyMessage(5);
                }
            }
        });

    }

    /**
     * Removes a follow for the given ID. Unlike add_guanzhu it shows no toast and only sends
     * message 5 on a non-null result.
     */
    public void delete_guanzhu(Context context, String nid) {
        NrwHttpNetWork.deleteFollow(context.getApplicationContext(), nid, new IOnCallBack<NiuRenCommonBean>() {

            @Override
            public void callBack(NiuRenCommonBean niuRenCommonBean, MyBaseProgressCallbackImpl<NiuRenCommonBean> alert) {
                if (niuRenCommonBean != null) {
                    handler.sendEmptyMessage(5);
                }
            }
        });
    }

    /**
     * Builds the dialog from layout_nofollow. btn_delete closes it and unfollows the item's author
     * by ID, while btn_cancel only closes it.
     */
    private void showNoFollow(final NrRecommendBean.Live live) {

        final CustomDialog dialog = new CustomDialog(this.context, R.style.mystyle, R.layout.layout_nofollow);
        dialog.show();

        dialog.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                delete_guanzhu(context, live.getUser().getID());
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * xUtils fills each field by view ID from living_list_item when the row is first inflated.
     */
    public class ViewHolder {
        @ViewInject(R.id.living_item_img)
        ImageView living_item_img;
        @ViewInject(R.id.living_item_title)
        TextView living_item_title;
        @ViewInject(R.id.living_item_content)
        TextView living_item_content;
        @ViewInject(R.id.living_item_read)
        TextView living_item_read;
        @ViewInject(R.id.living_item_author)
        TextView living_item_author;
        @ViewInject(R.id.living_item_count)
        TextView living_item_count;
        @ViewInject(R.id.living_item_guanzhu)
        TextView living_item_guanzhu;
    }
}
