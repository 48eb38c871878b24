/*
 * Binds message entries to item_mymessage rows that show content, creation time and title. A tap
 * on a row's ll_more area opens a screen chosen by the message TYPE. Type 0 opens
 * ZaocanDetail2Activity with title, time and ID extras. Type 1 opens YYYHWebViewActivity with a
 * code picked from keywords in the title, or, when no keyword matches, a live web page built from
 * the stored userid. Types 2 and 3 open other web view activities. Exceptions during binding or
 * routing are printed and swallowed, so a faulty entry leaves its row unfilled or its tap without
 * effect.
 */
package com.symevex.nrw.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.home.GSZJWebViewActivity;
import com.symevex.nrw.activity.home.JRXGWebViewActivity;
import com.symevex.nrw.activity.home.XNZBJWebViewActivity;
import com.symevex.nrw.activity.home.YYYHWebViewActivity;
import com.symevex.nrw.activity.home.ZaocanDetail2Activity;
import com.symevex.nrw.bean.MsgListBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.view.SharePreferenceUtils;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的消息
 */
public class MyMessageAdapter<T extends MsgListBean.DataBean.ListBean> extends MyBaseAdapter<T> {

    /**
     * Images are made circular and stretched with FIT_XY; ic_head_1 is shown when a load fails.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setIgnoreGif(true)
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.ic_head_1)
            .build();

    Handler handler;

    /**
     * Data starts as an empty ArrayList. The context is kept for inflating rows and starting
     * activities on tap.
     */
    public MyMessageAdapter(Context context, Handler handler) {
        this.context = context;
        this.data = new ArrayList<>();
        this.handler = handler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The element type is bounded by ListBean, so this cast holds for every entry.
        final MsgListBean.DataBean.ListBean dataBean = (MsgListBean.DataBean.ListBean) data.get(position);
        ViewHolder viewHolder = null;
        // A new row is inflated and its holder filled by xUtils injection; a recycled row reuses
        // the holder stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mymessage, null);
            convertView.setTag(viewHolder);
            x.view().inject(viewHolder, convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            // With null content "--" is written and time and title are cleared.
            if(dataBean.getCONTENT()==null)
            {
                viewHolder.tv_content.setText("--");
                viewHolder.tv_time.setText("");
                viewHolder.tv_title.setText("");
            }else {
                viewHolder.tv_content.setText(dataBean.getCONTENT());
                // Every "T" in CREATETIME becomes a space, turning an ISO-style date-time into a
                // space-separated one. A null time shows as empty.
                viewHolder.tv_time.setText(dataBean.getCREATETIME() == null ? "" : dataBean.getCREATETIME().replace("T"," "));
                viewHolder.tv_title.setText(dataBean.getTITLE());
            }

            // A fresh listener is set on every bind, so the tap uses this row's bean and not the
            // one from the recycled view.
            viewHolder.ll_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     try {
                         // A TYPE outside 0 to 3 matches no case, so the tap does nothing. An
                         // exception, such as one from a null title in case 1, is printed here.
                         switch (dataBean.getTYPE()) {
                             case 0:
                                 try {
                                     //早参
                                     Intent intent1 = new Intent(context, ZaocanDetail2Activity.class);
                                     intent1.putExtra("mTitle",dataBean.getTITLE());
                                     intent1.putExtra("mTime",dataBean.getCREATETIME());
                                     // The ID is turned into a string by concatenating it with "".
                                     intent1.putExtra("ZCID",dataBean.getID()+"");
                                     context.startActivity(intent1);
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                 }
                                 break;
                             case 1:
                                 //牛人直播间点进去需要判断是那种直播间
                                 Intent intentjpkc = new Intent(context, YYYHWebViewActivity.class);
                                 // Keywords are tested in order and the first match wins; a title
                                 // containing both "睿盈" and "博弈" gets "1". The codes 2, 1, 3, 5
                                 // and 4 are passed as the "webviewurl" extra.
                                 if (dataBean.getTITLE().contains("趋势宝典")) {
                                     intentjpkc.putExtra("webviewurl", "2");
                                     context.startActivity(intentjpkc);
                                 } else if (dataBean.getTITLE().contains("睿盈")) {
                                     intentjpkc.putExtra("webviewurl", "1");
                                     context.startActivity(intentjpkc);
                                 } else if (dataBean.getTITLE().contains("博弈")) {
                                     intentjpkc.putExtra("webviewurl", "3");
                                     context.startActivity(intentjpkc);
                                 } else if (dataBean.getTITLE().contains("精品")) {
                                     intentjpkc.putExtra("webviewurl", "5");
                                     context.startActivity(intentjpkc);
                                 } else if (dataBean.getTITLE().contains("鹰眼")) {
                                     intentjpkc.putExtra("webviewurl", "4");
                                     context.startActivity(intentjpkc);
                                 } else {//牛人直播间

                                     // The fallback address is the fixed base, then the userid
                                     // saved in preferences (empty if none), then whatever
                                     // NrwHttpNetWork.getIsUpdate() returns.
                                     final String URL = "http://h5.app.example/niu_video/niu-live.html?" + "&show=app&uid=";
                                     Intent intent1 = new Intent(context, XNZBJWebViewActivity.class);
                                     String userid = SharePreferenceUtils.getString(context, "userid", "");
                                     intent1.putExtra("webviewurl", URL + userid + NrwHttpNetWork.getIsUpdate());
                                     context.startActivity(intent1);
                                 }
                                 break;
                             case 2:
                                 // Type 2 builds its address the same way, from its own page plus
                                 // userid and getIsUpdate(), and opens JRXGWebViewActivity.
                                 final String URL2 = "http://h5.app.example/niu_video/select.html?" + "&show=app&uid=";
                                 Intent intent2 = new Intent(context, JRXGWebViewActivity.class);
                                 String userid2 = SharePreferenceUtils.getString(context, "userid", "");
                                 intent2.putExtra("webviewurl", URL2 + userid2 + NrwHttpNetWork.getIsUpdate());
                                 context.startActivity(intent2);
                                 break;
                             case 3:
                                 // Type 3 passes a fixed address with no userid to
                                 // GSZJWebViewActivity.
                                 final String URL3 = "http://h5.app.example/niu_video/stock-video.html?" + "&show=app&";
                                 Intent intent3 = new Intent(context, GSZJWebViewActivity.class);
                                 intent3.putExtra("webviewurl", URL3);
                                 context.startActivity(intent3);
                                 break;
                         }
                     } catch (Exception e) {
                            e.printStackTrace();
                     }
                     }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }


    /**
     * xUtils fills these fields by view ID from item_mymessage; ll_more is the tap target that
     * starts the routing.
     */
    public class ViewHolder {
        @ViewInject(R.id.tv_title)
        TextView tv_title;
        @ViewInject(R.id.tv_content)
        TextView tv_content;
        @ViewInject(R.id.tv_time)
        TextView tv_time;
        @ViewInject(R.id.ll_more)
        LinearLayout ll_more;
    }
}
