/*
 * Binds each article entry in the adapter's data list into a topic row: author name, relative
 * time, optional title, like count, related stock codes, heat count, topic label, HTML content and
 * a circular avatar. Login state is read from the stored "userid" preference, both at bind time
 * and again on click. An empty value hides stock codes behind a login prompt and sends like taps
 * to the login screen. A like tap flips the bean's zan flag and the shown count on the spot, then
 * posts an EventBusZanEntity with the new state and the article id. Tapping the author block opens
 * NiurenActivity.
 */
package com.symevex.nrw.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.activity.niuren.NiurenActivity;
import com.symevex.nrw.base.ListBaseAdapter;
import com.symevex.nrw.base.SuperViewHolder;
import com.symevex.nrw.bean.EventBusZanEntity;
import com.symevex.nrw.bean.NRTopicBean;
import com.symevex.nrw.stringutils.CommonUtil;
import com.symevex.nrw.view.SharePreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class NiuArticleAdapter extends ListBaseAdapter<NRTopicBean.DataBean> {

    /**
     * One set of options is shared by every bound row: avatars are cached in memory, GIF animation
     * is skipped, and both the placeholder and the loaded image are stretched with FIT_XY.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            // 加载中或错误图片的ScaleType
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setIgnoreGif(true)
            .setCircular(true)//设置圆形显示
            .setFailureDrawableId(R.mipmap.ic_small_niu)
            // 设置加载失败的图片
            .build();
    /**
     * Kept from the constructor so that bind code and click listeners can read preferences and
     * start activities.
     */
    protected Context context = null;

    public NiuArticleAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {

        return R.layout.item_topic;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {

        // Holders are recycled, so every text, visibility and listener below is set again on each
        // bind; skipping a branch would leave the previous row's state showing.
        final NRTopicBean.DataBean dataBean = getDataList().get(position);
        RelativeLayout rl_nidinfo = holder.getView(R.id.rl_nidinfo);
        ImageView iv_head = holder.getView(R.id.iv_head);
        ImageView view = holder.getView(R.id.iv_pic);
        final ImageView iv_zan = holder.getView(R.id.iv_zan);
        final TextView tv_title = holder.getView(R.id.tv_title);
        final TextView tv_content = holder.getView(R.id.tv_content);
        final TextView tv_upvote = holder.getView(R.id.tv_upvote);
        TextView tv_hotnum = holder.getView(R.id.tv_hotnum);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_lebel = holder.getView(R.id.tv_lebel);
        final TextView tv_stockcode = holder.getView(R.id.tv_stockcode);
        RelativeLayout rl_zan = holder.getView(R.id.rl_zan);
        //日期处理
        tv_time.setText(CommonUtil.TimeCompare(dataBean.getCreatetime()));
        tv_name.setText(dataBean.getNiu_name());

        // getTitle must not be null here; an empty title hides the view so the row closes up.
        if (!dataBean.getTitle().equals("")) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(dataBean.getTitle());
        } else {
            tv_title.setVisibility(View.GONE);
        }

        //点赞数
        tv_upvote.setText(dataBean.getZannum() + "");
        // An empty default means no user is logged in.
        String uid = SharePreferenceUtils.getString(context, "userid", "");
        // Any stock code string that contains "false" hides the line. Otherwise a logged-out user
        // sees the login prompt, and the click listener below detects that prompt by its "登录"
        // text.
        if (dataBean.getStokecode().contains("false")) {
            tv_stockcode.setVisibility(View.GONE);
        } else {
            tv_stockcode.setVisibility(View.VISIBLE);
            if (uid.equals("")) {
                tv_stockcode.setText("相关个股: 登录后查阅 >");
            } else {
                tv_stockcode.setText("相关个股: " + dataBean.getStokecode());
            }

        }
        //热度
        if (dataBean.getClicknum() == null) {
            // A null click count shows 0; any other value is shown as the string it is.
            tv_hotnum.setText("0");
        } else {
            tv_hotnum.setText(dataBean.getClicknum());
        }
        //话题
        if (dataBean.getA_label().equals("false")) {
            // Unlike the stock code check, this one hides the label only when it equals "false"
            // exactly; any other value gets a # prefix, e.g. "news" shows as "#news".
            tv_lebel.setVisibility(View.GONE);
        } else {
            tv_lebel.setVisibility(View.VISIBLE);
            tv_lebel.setText("#" + dataBean.getA_label());
        }

        // A zan of 1 means liked and shows the filled icon; any other value shows the unliked
        // icon.
        if (dataBean.getZan() == 1) {
            iv_zan.setImageResource(R.mipmap.ic_zan);
        } else {
            iv_zan.setImageResource(R.mipmap.ic_zan_wdz);
        }
        String content2=dataBean.getContent();
        // The pattern matches an <img ...> tag that has a quoted src and no '<' inside, e.g. <img
        // class="a" src="x.png">. Removing such tags before Html.fromHtml leaves only the text
        // markup.
        String html="<img[^<]*src=\"[^<]*\"[^<]*>";
        content2=content2.replaceAll(html,"");
        tv_content.setText(Html.fromHtml(content2));
        x.image().bind(iv_head, dataBean.getNiu_photo(), imageOptions);




        final Boolean isZansetOk = false;
        rl_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked again at tap time, because the user may have logged in or out
                // after the row was bound.
                String userid = SharePreferenceUtils.getString(context, "userid", "");
                if (userid.equals("")) {
                    context.startActivity(new Intent(context, Login2Activity.class));
                } else {
                    if (dataBean.getZan() == 1) {
                        iv_zan.setImageResource(R.mipmap.ic_zan_wdz);
                        // The new count is taken from the displayed text, not from getZannum, e.g.
                        // a shown 12 becomes 11. Text that isn't a whole number makes parseInt
                        // throw.
                        int num = Integer.parseInt(tv_upvote.getText().toString());
                        num -= 1;
                        tv_upvote.setText(num + "");
                        dataBean.setZan(0);

                        // The event carries the new state (0 here, 1 in the other branch) and the
                        // article id; this adapter makes no network call itself.
                        EventBus.getDefault().post(new EventBusZanEntity(0,dataBean.getId()));

                    } else {
                        iv_zan.setImageResource(R.mipmap.ic_zan);
                        dataBean.setZan(1);
                        int num = Integer.parseInt(tv_upvote.getText().toString());
                        num += 1;
                        tv_upvote.setText(num + "");

                        EventBus.getDefault().post(new EventBusZanEntity(1,dataBean.getId()));
                    }

                }
            }
        });
        tv_stockcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the logged-out prompt contains "登录", so tapping a listed stock code does
                // nothing.
                if (tv_stockcode.getText().toString().contains("登录")) {
                    context.startActivity(new Intent(context, Login2Activity.class));
                }
            }
        });
        rl_nidinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author's nid goes under the extra key "nid".
                Intent intent1 = new Intent(context, NiurenActivity.class);
                intent1.putExtra("nid", dataBean.getNid());
                context.startActivity(intent1);
            }
        });

    }
}
