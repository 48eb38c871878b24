/*
 * Binds each live-session bean to a row from item_zhibo through the ListBaseAdapter base class,
 * which supplies the data list, the holder and mContext. onBindItemHolder fills the title,
 * content, teacher and a time label, picks a type icon, and then lets the play-status string
 * choose which of two panels shows, the row background and the status text and colour. The time
 * label drops the date when the session's month-day slice equals today(). Recycled rows keep any
 * field that no branch sets for an unmatched type or status.
 */
package com.symevex.nrw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.nrw.base.ListBaseAdapter;
import com.symevex.nrw.base.SuperViewHolder;
import com.symevex.nrw.bean.TeacheLiveListBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TeacherLiveAdapter extends ListBaseAdapter<TeacheLiveListBean.DataBean> {

    public TeacherLiveAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        // Layout the base class inflates for every row; the ids looked up in onBindItemHolder come
        // from it.
        return R.layout.item_zhibo;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final TeacheLiveListBean.DataBean dataBean = getDataList().get(position);
        final LinearLayout ll_live = holder.getView(R.id.ll_live);
        final RelativeLayout rl_content = holder.getView(R.id.rl_content);
        final TextView tv_num = holder.getView(R.id.tv_num);
        final LinearLayout ll_nolive = holder.getView(R.id.ll_nolive);
        final TextView tv_time = holder.getView(R.id.tv_time);
        final TextView tv_status = holder.getView(R.id.tv_status);
        final TextView tv_title = holder.getView(R.id.tv_title);
        final TextView tv_content = holder.getView(R.id.tv_content);
        final TextView tv_teacher = holder.getView(R.id.tv_teacher);
        final ImageView iv_head = holder.getView(R.id.iv_head);

        tv_title.setText(dataBean.getMeet_name());
        tv_content.setText(dataBean.getMeet_content());
        tv_teacher.setText("讲师:" + dataBean.getTeacher());
        // This raw status stays only for "正在直播" or an unrecognised value; the ended and
        // not-started branches below overwrite it.
        tv_status.setText(dataBean.getPlay_status());

        // Start and end times are cut at fixed offsets, 5–10 for "MM-dd" and 11–16 for "HH:mm" in
        // a "yyyy-MM-dd HH:mm" string, so a shorter string throws StringIndexOutOfBoundsException,
        // which nothing here catches.
        StringBuilder sb = new StringBuilder();
        // Today's sessions show only the time range, others are prefixed with the date
        if (dataBean.getStarttime().substring(5, 10).equals(today())) {
            // Same-day sessions give "HH:mm-HH:mm", start slice then end slice.
            String _time = sb.append(dataBean.getStarttime().substring(11, 16)).append("-").append(dataBean.getEndtime().substring(11, 16)).toString();
            tv_time.setText(_time);
        } else {
            // Other days give "MM-dd HH:mm-HH:mm"; only the start date appears, so a session
            // ending on a later day shows just its end time.
            String _time = sb.append(dataBean.getStarttime().substring(5, 10) + " ").append(dataBean.getStarttime().substring(11, 16)).append("-").append(dataBean.getEndtime().substring(11, 16)).toString();
            tv_time.setText(_time);
        }
        // Only these two types set an icon. Any other type leaves the icon from the recycled row,
        // and a null type throws.
        if (dataBean.getMeet_type().equals("培训")) {
            iv_head.setBackgroundResource(R.mipmap.iv_px);
        } else if (dataBean.getMeet_type().equals("解盘")) {
            iv_head.setBackgroundResource(R.mipmap.iv_jp);
        }

        // A status other than these three leaves panel visibility, background and status colour as
        // the reused row had them.
        if (dataBean.getPlay_status().equals("正在直播")) {
            ll_live.setVisibility(View.VISIBLE);
            ll_nolive.setVisibility(View.GONE);
            rl_content.setBackgroundResource(R.color.color_DFF2FF);
        } else if (dataBean.getPlay_status().equals("已结束")) {
            ll_live.setVisibility(View.GONE);
            ll_nolive.setVisibility(View.VISIBLE);
            tv_status.setText("[回看]");
            tv_status.setTextColor(mContext.getResources().getColor(R.color.color_004784));
            rl_content.setBackgroundResource(R.color.white);
        } else if (dataBean.getPlay_status().equals("未开播")) {
            ll_live.setVisibility(View.GONE);
            ll_nolive.setVisibility(View.VISIBLE);
            tv_status.setTextColor(mContext.getResources().getColor(R.color.color_FEA100));
            rl_content.setBackgroundResource(R.color.white);
            // Only a meet_status of 1 shows "[已预约]"; every other value shows "[预约]".
            if (dataBean.getMeet_status() == 1) {
                tv_status.setText("[已预约]");
            } else {
                tv_status.setText("[预约]");
            }
        }
    }

    /**
     * Formats the current date as "MM-dd" in the default locale and time zone, which matches the
     * slice of starttime compared above. If formatting throws it returns "1", which can never
     * equal a five-character slice.
     */
    private String today() {
        String s = "1";
        try {
            Date date = new java.util.Date();
            StringBuilder sb = new StringBuilder();
            SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd");
            s = sdf1.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }
}
