/*
 * Turns article beans into list rows: author, time, hit count, title, a stock-code line, a label,
 * HTML body text, an avatar and a like button. Each bind reads the stored "userid" preference, and
 * an empty value counts as logged out. The like handler flips the bean's zan flag and changes the
 * shown count by one. It also posts an EventBusZanEntity on the default EventBus, so other code
 * can act on the change.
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
import com.symevex.nrw.base.ListBaseAdapter;
import com.symevex.nrw.base.SuperViewHolder;
import com.symevex.nrw.bean.ArticleBean;
import com.symevex.nrw.bean.EventBusZanEntity;
import com.symevex.nrw.stringutils.CommonUtil;
import com.symevex.nrw.view.SharePreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HomeArticleAdapter extends ListBaseAdapter<ArticleBean.DataBean> {
    /**
     * One options object is shared by every bind. Avatars are drawn circular and FIT_XY, use the
     * memory cache, skip GIFs, and fall back to ic_small_niu when loading fails.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setIgnoreGif(true)
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.ic_small_niu)
            .build();
    /**
     * Kept here so click listeners can start the login screen and read preferences.
     */
    protected Context context = null;
    public HomeArticleAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_topic;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Final so the click listeners below can capture it. Rows are recycled, so each bind
        // attaches new listeners in place of the ones from the row's previous item.
        final ArticleBean.DataBean dataBean = mDataList.get(position);
        ImageView iv_head = holder.getView(R.id.iv_head);
        ImageView view =  holder.getView(R.id.iv_pic);
        final ImageView iv_zan = holder.getView(R.id.iv_zan);
        TextView tv_title = holder.getView(R.id.tv_title);
        final TextView tv_content = holder.getView(R.id.tv_content);
        final TextView tv_upvote = holder.getView(R.id.tv_upvote);
        TextView tv_hotnum = holder.getView(R.id.tv_hotnum);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_lebel = holder.getView(R.id.tv_lebel);
        final TextView tv_stockcode = holder.getView(R.id.tv_stockcode);
        RelativeLayout rl_zan = holder.getView(R.id.rl_zan);

        String _time = CommonUtil.TimeCompare(dataBean.getCreatetime());
        tv_time.setText(_time);
        tv_name.setText(dataBean.getNiu_name());
        // A null click count shows "0", so a recycled row never keeps the old item's number.
        if(dataBean.getClicknum()==null){
            tv_hotnum.setText("0");
        }else {
            tv_hotnum.setText(dataBean.getClicknum());
        }
        // Visibility is set in both branches because a recycled row may have been hidden by an
        // earlier item.
        if(dataBean.getTitle()==null){
            tv_title.setVisibility(View.GONE);
        }else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(dataBean.getTitle());
        }
        tv_upvote.setText("" + dataBean.getZannum());
        String uid = SharePreferenceUtils.getString(context, "userid", "");
        // A stock-code string that contains "false" hides the line. Otherwise a logged-out user
        // sees a login prompt instead of the codes.
        if(dataBean.getStokecode().contains("false")){
            tv_stockcode.setVisibility(View.GONE);
        }else {
            tv_stockcode.setVisibility(View.VISIBLE);
            if (uid.equals("")) {
                tv_stockcode.setText("相关个股: 登录后查阅 >");
            } else {
                tv_stockcode.setText("相关个股: " + dataBean.getStokecode());
            }
        }
        if(dataBean.getA_label().contains("false")){
            tv_lebel.setVisibility(View.GONE);
        }else {
            tv_lebel.setVisibility(View.VISIBLE);
            tv_lebel.setText("#"+dataBean.getA_label());
        }
        if(dataBean.getZan()==1){
            iv_zan.setImageResource(R.mipmap.ic_zan);
        }else {
            iv_zan.setImageResource(R.mipmap.ic_zan_wdz);
        }
        // The handler checks the text on screen, so only the login prompt reacts to a click, not
        // real codes.
        tv_stockcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tv_stockcode.getText().toString().contains("登录")){
                    context.startActivity(new Intent(context,Login2Activity.class));
                }
            }
        });
        String content2 = dataBean.getContent();
        // Strips each img tag with a quoted src and no '<' inside it before HTML rendering, e.g.
        // a<img src="x.png">b becomes ab.
        String pattern = "<img[^<]*src=\"[^<]*\"[^<]*>";
        content2 = content2.replaceAll(pattern, "");
        tv_content.setText(Html.fromHtml(content2));
        x.image().bind(iv_head, dataBean.getNiu_photo(), imageOptions);
        rl_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again at click time, so a login made after the row was bound is seen.
                String uid = SharePreferenceUtils.getString(context, "userid", "");
                if(uid.equals("")){
                    context.startActivity(new Intent(context, Login2Activity.class));
                }else{
                    // The new count comes from the shown text, e.g. "12" becomes "11" on unlike or
                    // "13" on like. The event's first argument is the new zan state and the second
                    // is the article id.
                    if(dataBean.getZan()==1){
                        iv_zan.setImageResource(R.mipmap.ic_zan_wdz);
                        dataBean.setZan(0);
                        tv_upvote.setText("" + (Integer.parseInt(tv_upvote.getText().toString())-1));
                        EventBus.getDefault().post(new EventBusZanEntity(0,dataBean.getId()));
                    }else{
                        iv_zan.setImageResource(R.mipmap.ic_zan);
                        dataBean.setZan(1);
                        tv_upvote.setText(""+(Integer.parseInt(tv_upvote.getText().toString())+1));
                        EventBus.getDefault().post(new EventBusZanEntity(1,dataBean.getId()));
                    }
                }
            }
        });
    }
}
