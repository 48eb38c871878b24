/*
 * RecyclerView adapter for topic people. Each row shows an avatar, a name, fan, up and topic
 * counts, and a follow button. A row tap goes to an OnRecyclerViewItemClickListener with the id
 * kept as the name view's tag. A follow tap checks the "login" preference and then follows through
 * NrwHttpNetWork, confirms an unfollow in a CustomDialog, or opens Login2Activity. A successful
 * follow or unfollow sends message 4 to the Handler given at construction, and the caller is left
 * to reload and pass fresh data through refersh.
 */
package com.symevex.nrw.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.NiuRenCommonBean;
import com.symevex.nrw.bean.TopicBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.CustomDialog;
import com.symevex.nrw.view.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class TopicNrAdapter extends RecyclerView.Adapter<TopicNrAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Null until setOnItemClickListener is called; row taps are ignored while it is null.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setIgnoreGif(true)
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.ic_head_1)
            .build();

    protected Context context = null;
    protected ArrayList<TopicBean.Topic> data = null;
    /**
     * Receives an empty message with what 4 after each successful follow or unfollow.
     */
    Handler handler;

    public TopicNrAdapter(Context context, Handler handler) {
        super();
        this.context = context;
        data = new ArrayList<>();
        this.handler = handler;
    }

    /**
     * Replaces the whole list in place and redraws every row. A null list keeps the old items but
     * still notifies.
     */
    public void refersh(List<TopicBean.Topic> list, Object... params) {
        if (data != null && list != null) {
            data.clear();
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.topic_nr_grid_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The adapter itself handles taps for every row view, set once per created holder.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            TextView topic_nr_name = (TextView) v.findViewById(R.id.topic_nr_name);
            // The id comes back from the tag set in onBindViewHolder; a topic with a null ID makes
            // toString throw here.
            mOnItemClickListener.onItemClick(v, topic_nr_name.getTag().toString());
        }

    }

    /**
     * 设置Item点击监听
     *
     * @param listener
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final TopicBean.Topic topic = this.data.get(position);
        // A name "A" shows as "A /", and the ID tag read by onClick is set alongside it.
        viewHolder.topic_nr_name.setText(topic.getName() + " /");
        viewHolder.topic_nr_name.setTag(topic.getID());
        viewHolder.topic_nr_fans.setText("粉丝数：" + topic.getFans());
        viewHolder.topic_nr_up.setText("\t" + topic.getUp());
        viewHolder.topic_nr_topic.setText("\t" + topic.getTopic());
        // Compared case-insensitively. Any other string, or null, leaves the button text from the
        // reused holder.
        if ("true".equalsIgnoreCase(topic.getIsfollw())) {
            viewHolder.nr_item_add_gz.setText("已关注");
        } else if ("false".equalsIgnoreCase(topic.getIsfollw())) {
            viewHolder.nr_item_add_gz.setText("+关注");
        }
        // A new listener is made on each bind, capturing this row's topic, so a recycled holder
        // acts on the item it now shows.
        viewHolder.nr_item_add_gz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login flag is read at tap time rather than bind time, so signing in takes
                // effect without a rebind.
                boolean flag = SharePreferenceUtils.getBoolean(context, "login", false);
                if (flag) {
                    // The same case-insensitive test as above; any other isfollw value makes the
                    // tap do nothing.
                    if ("true".equalsIgnoreCase(topic.getIsfollw())) {
                        showNoFollow(topic);
                    } else if ("false".equalsIgnoreCase(topic.getIsfollw())) {
                        add_guanzhu(context, topic.getID());
                    }
                } else {
                    Intent intent = new Intent(context, Login2Activity.class);
                    context.startActivity(intent);
                }

            }
        });
        // xUtils loads the avatar URL with the shared circular, FIT_XY options and shows ic_head_1
        // if loading fails.
        x.image().bind(viewHolder.topic_nr_img, topic.getAvatar(), imageOptions);

    }

    @Override
    public int getItemCount() {
        // data is set in the constructor and never reassigned here, so the null guard returns 0
        // only defensively.
        return data == null ? 0 : data.size();
    }


    /**
     * Called with the tapped row view and the topic ID read from the name view's tag.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String id);
    }


    /**
     * Child views are looked up once per holder, not on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView topic_nr_img;
        TextView topic_nr_fans;
        TextView topic_nr_name;
        TextView topic_nr_topic;
        TextView nr_item_add_gz;
        TextView topic_nr_up;

        public ViewHolder(View itemView) {
            super(itemView);
            topic_nr_img = (ImageView) itemView.findViewById(R.id.topic_nr_img);
            topic_nr_fans = (TextView) itemView.findViewById(R.id.topic_nr_fans);
            topic_nr_name = (TextView) itemView.findViewById(R.id.topic_nr_name);
            topic_nr_topic = (TextView) itemView.findViewById(R.id.topic_nr_topic);
            nr_item_add_gz = (TextView) itemView.findViewById(R.id.nr_item_add_gz);
            topic_nr_up = (TextView) itemView.findViewById(R.id.topic_nr_up);
        }
    }

    /**
     * 关注
     *
     * @param context
     * @param nid
     */
    public void add_guanzhu(final Context context, String nid) {

        // The request uses the application context, while the toast uses the passed context. A
        // null result gives no toast and no message.
        NrwHttpNetWork.commonFollow(context.getApplicationContext(), nid, new IOnCallBack<NiuRenCommonBean>() {
            @Override
            public void callBack(NiuRenCommonBean valueObject, MyBaseProgressCallbackImpl<NiuRenCommonBean> mCallBack) {
                if (valueObject != null) {
                    Toast toast = Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // isfollw is not changed here, so the button keeps "+关注" until the handler's
                    // owner refreshes the data.
                    handler.sendEmptyMessage(4);

                }
            }
        });
    }

    /**
     * 取消关注
     *
     * @param context
     * @param nid
     */
    public void delete_guanzhu(final Context context, String nid) {

        // Unlike follow, a successful unfollow shows no toast and only sends message 4.
        NrwHttpNetWork.deleteFollow(context.getApplicationContext(), nid, new IOnCallBack<NiuRenCommonBean>() {
            @Override
            public void callBack(NiuRenCommonBean valueObject, MyBaseProgressCallbackImpl<NiuRenCommonBean> mCallBack) {
                if (valueObject != null) {
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }

    /**
     * Shows a confirmation dialog. Confirm closes it before starting the unfollow request, and
     * cancel just closes it.
     */
    private void showNoFollow(final TopicBean.Topic topic) {
        final CustomDialog dialog = new CustomDialog(context, R.style.mystyle, R.layout.layout_nofollow);
        dialog.show();
        dialog.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                delete_guanzhu(context, topic.getID());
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
