/*
 * Loads and shows one news item's detail. onCreate binds the title, time and WebView views and the
 * two top buttons, starts a rotation on the refresh button, picks a URL from the "t_type" extra,
 * and then calls getData. getData asks NrwHttpNetWork.getNewsDetail for the item. A non-null
 * result stops the rotation, fills in the title and the time/source line, and hands the HTML body
 * to a worker thread. That thread only posts the HTML to handler. handler wraps it in a page,
 * widens its images with Jsoup and loads it into the WebView. The refresh button restarts the
 * rotation and the fetch, and the other button opens a text-size dialog bound to the WebView.
 */
package com.symevex.nrw.fragment.stock;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.symevex.base.LibraryBaseFragmentActivity;
import com.symevex.nrw.R;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.StockNewsDetailBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.MyRotateAnimatioin;

import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 此类描述的是：新闻详情
 */
public class StockNewsYBConTentActivity<T> extends LibraryBaseFragmentActivity implements View.OnClickListener {
    TextView title;
    TextView time;
    WebView content;
    ImageButton refresh;
    ImageButton sertch;
    /**
     * Started on the refresh button in onCreate and again on each refresh click; only a non-null
     * detail result stops it.
     */
    MyRotateAnimatioin rotateAnimation = null;
    int newsType = 0;//0是新闻， 1是研报
    /**
     * Chosen from newsType in onCreate; a type other than 0 or 1 leaves it as the empty string.
     */
    String geturl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_news_content);
        title = (TextView) findViewById(R.id.text_1);
        time = (TextView) findViewById(R.id.text_2);
        content = (WebView) findViewById(R.id.text_3);

        refresh = (ImageButton) findViewById(R.id.top_refresh);
        refresh.setOnClickListener(this);
        sertch = (ImageButton) findViewById(R.id.top_sertch);
        sertch.setOnClickListener(this);
        rotateAnimation = new MyRotateAnimatioin(0, -360);
        rotateAnimation.init(refresh);

        newsType = getIntent().getIntExtra("t_type", 0);
        // For type 0 the second assignment replaces the first, so the URL ends as SERVER plus
        // "/hq/get-news-detail"; type 1 gets the report path.
        switch (newsType) {
            case 0:
                geturl = NrwHttpNetWork.SERVER + "/cgi-bin/GetStockNewsDetail.ashx";
                geturl = NrwHttpNetWork.SERVER + "/hq/get-news-detail";
                break;
            case 1:
                geturl = NrwHttpNetWork.SERVER + "/cgi-bin/GetReportDetail.ashx";
                break;
        }
        getData();
    }

    private void getData() {
        // The request is keyed by the intent's "categoryid" and "id" extras, and it runs again on
        // every refresh click.
        NrwHttpNetWork.getNewsDetail(getApplicationContext(), getIntent().getStringExtra("categoryid"), getIntent().getStringExtra("id"), new IOnCallBack<StockNewsDetailBean>() {
            @Override
            public void callBack(StockNewsDetailBean stockNewsDetailBean, MyBaseProgressCallbackImpl<StockNewsDetailBean> typeToken) {
                // A null result leaves the animation spinning and the previous title, time and
                // content on screen.
                if (stockNewsDetailBean != null) {
                    rotateAnimation.animStop();
                    title.setText(stockNewsDetailBean.getData().getNewsTitle());
                    time.setText(stockNewsDetailBean.getData().getTime() + "  " + stockNewsDetailBean.getData().getSource());
                    new Thread(new runn(stockNewsDetailBean.getData().getContent())).start();
                }
            }
        });
    }

    /**
     * Parses the HTML with Jsoup, sets width 100% and height auto on every img element so pictures
     * scale to the WebView's width, and returns the whole document serialized again.
     */
    private String getNewContent(String htmltext) {
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }


    /**
     * Does no work of its own beyond putting the HTML into a Message under key "value" and sending
     * it to handler, so every view change happens on the handler's thread.
     */
    public class runn implements Runnable {
        String htmlContent;

        public runn(String htmlContent) {
            this.htmlContent = htmlContent;
        }

        @Override
        public void run() {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("value", htmlContent);
            msg.setData(data);
            handler.sendMessage(msg);
        }

    }

    /**
     * Built with the no-argument constructor while the activity object is created, so it is bound
     * to that thread's looper, and handleMessage touches the WebView there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String val = msg.getData().getString("value");
            // Wrapping in html and body tags before getNewContent gives Jsoup a full page. The
            // WebView then gets the rewritten document as utf-8 with a null base URL.
            String html = "<html><body>" + val + "</body></html>";
            content.loadDataWithBaseURL(null, getNewContent(html), "text/html", "utf-8", null);

        }
    };


    /**
     * Downloads the image at the given URL synchronously through openStream and sizes it to its
     * intrinsic width and height. Any exception is printed and null is returned, and because the
     * download blocks, callers need a thread that may block.
     */
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            URL url;
            try {
                url = new URL(source);
                drawable = Drawable.createFromStream(url.openStream(), ""); // 获取网路图片
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return drawable;
        }
    };


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_refresh) {
            // Re-initialised before fetching, because a successful callback has stopped it.
            rotateAnimation.init(refresh);
            getData();
        } else if (v.getId() == R.id.top_sertch) {
            // The dialog is given the WebView so it can act on the shown content, and it is shown
            // under its class name as the fragment tag.
            ChengTxtSizeDialogFragment txts = new ChengTxtSizeDialogFragment();
            txts.setChengText(content);
            txts.show(getSupportFragmentManager(), txts.getClass().getName());
        }
    }
}
