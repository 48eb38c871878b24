/*
 * Binds live-meeting entries into item_zhibo rows with the title, content, teacher, a time range,
 * an icon by meeting type, and a layout chosen by play status. Times are cut from fixed positions
 * in the start and end strings, which assumes a "yyyy-MM-dd HH:mm" layout. Live rows show the live
 * area on a tinted background. Ended rows show a replay label, and not-started rows show a
 * reservation label that depends on meet_status.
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
import com.symevex.nrw.bean.AllDayMeetingBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ZhiboLiveAdapter extends ListBaseAdapter<AllDayMeetingBean.DataBean> {


    public ZhiboLiveAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_zhibo;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final AllDayMeetingBean.DataBean dataBean = (AllDayMeetingBean.DataBean) getDataList().get(position);
        LinearLayout ll_live = holder.getView(R.id.ll_live);
        RelativeLayout rl_content = holder.getView(R.id.rl_content);
        TextView tv_num = holder.getView(R.id.tv_num);
        LinearLayout ll_nolive = holder.getView(R.id.ll_nolive);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_status = holder.getView(R.id.tv_status);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_content = holder.getView(R.id.tv_content);
        TextView tv_teacher = holder.getView(R.id.tv_teacher);
        ImageView iv_head = holder.getView(R.id.iv_head);
        tv_title.setText(dataBean.getMeet_name());
        tv_content.setText(dataBean.getMeet_content());
        tv_teacher.setText("讲师:" + dataBean.getTeacher());
        // The raw status text is set first; the ended and not-started branches below overwrite it.
        tv_status.setText(dataBean.getPlay_status());
        StringBuilder sb = new StringBuilder();
        // Only the month and day are compared, so the year is ignored. Start 09:30 and end 11:00
        // give "09:30-11:00" on the same day and "MM-dd 09:30-11:00" otherwise.
        if (dataBean.getStarttime().substring(5, 10).equals(dataBean.getToday().substring(5, 10))) {
            String _time = sb.append(dataBean.getStarttime().substring(11, 16)).append("-").append(dataBean.getEndtime().substring(11, 16)).toString();
            tv_time.setText(_time);
        } else {
            String _time = sb.append(dataBean.getStarttime().substring(5, 10) + " ").append(dataBean.getStarttime().substring(11, 16)).append("-").append(dataBean.getEndtime().substring(11, 16)).toString();
            tv_time.setText(_time);
        }
        // A type other than these two sets no background, so a recycled row keeps its previous
        // icon.
        if (dataBean.getMeet_type().equals("培训")) {
            iv_head.setBackgroundResource(R.mipmap.iv_px);
        } else if (dataBean.getMeet_type().equals("解盘")) {
            iv_head.setBackgroundResource(R.mipmap.iv_jp);
        }
        // For a live row the status text and its colour are not reset, so a recycled row keeps the
        // colour set by an earlier status.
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
            // A meet_status of 1 marks a meeting the user has already reserved; any other value
            // offers the reservation.
            if (dataBean.getMeet_status() == 1)
                tv_status.setText("[已预约]");
            else
                tv_status.setText("[预约]");
        }
    }


    /**
     * Formats the device's current date as "MM-dd", and returns "1" if formatting throws.
     */
    private String today(){
        String s="";
        try {
            Date date = new Date();
            new StringBuilder();
            SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd");
            String today = sdf1.format(date);
            s=today;
        }catch (Exception e){
            e.printStackTrace();
            s="1";
        }
        return s;
    }
}
