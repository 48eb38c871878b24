/*
 * Shows a news detail either from intent extras or from the server. Title and time are set from
 * the extras first. When "mContent" is present its HTML is shown directly; otherwise getDetail
 * fetches by id and type and replaces the title, time and body. Subclasses change where the id and
 * type come from by overriding getDetail.
 */
package com.symevex.nrw.activity.home;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.TouTiaoDetailBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.stringutils.CommonUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Morning note / headline detail. Shows "mTitle", "mTime" and the HTML "mContent"; without
 * content it loads the headline "TTRDID" of type "TTRDNEWSTYPE".
 */
@ContentView(R.layout.activity_zaocan_detail)
public class ZaocanDetailActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_time)
    TextView tv_time;
    @ViewInject(R.id.wv_content)
    WebView wv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText(getIntent().getStringExtra("mTitle"));
        tv_time.setText(getIntent().getStringExtra("mTime"));
        String content = getIntent().getStringExtra("mContent");
        if (content != null) {
            showContent(content);
        } else {
            // ZaocanDetail2Activity overrides getDetail, so this call uses its "ZCID" extra and
            // type "0" instead.
            getDetail(getIntent().getStringExtra("TTRDID"), getIntent().getStringExtra("TTRDNEWSTYPE"));
        }
    }

    protected void getDetail(String id, String newstype) {
        NrwHttpNetWork.GetTouTiaoDetail(id, newstype, getApplicationContext(), new IOnCallBack<TouTiaoDetailBean>() {
            @Override
            public void callBack(TouTiaoDetailBean touTiaoDetailBean, MyBaseProgressCallbackImpl<TouTiaoDetailBean> alert) {
                if (touTiaoDetailBean != null && touTiaoDetailBean.getData() != null) {
                    tv_title.setText(touTiaoDetailBean.getData().getNEWSTITLE());
                    // The server time puts a "T" between date and time; replacing it with a space
                    // makes it readable.
                    tv_time.setText(touTiaoDetailBean.getData().getCREATETIME().replace("T", " "));
                    showContent(touTiaoDetailBean.getData().getNEWSCONTENT());
                } else {
                    // Shown when the reply or its data is null; the extras' title and time then
                    // stay.
                    CommonUtil.showToast("没有数据");
                }
            }
        });
    }

    private void showContent(String html) {
        Document doc = Jsoup.parse(html);
        for (Element element : doc.getElementsByTag("img")) {
            // Width 100% with height auto scales every image to the screen width and keeps its
            // aspect ratio.
            element.attr("width", "100%").attr("height", "auto");
        }
        // With a null base URL, relative links in the HTML resolve against about:blank.
        wv_content.loadDataWithBaseURL(null, doc.toString(), "text/html", "UTF-8", null);
    }
}
