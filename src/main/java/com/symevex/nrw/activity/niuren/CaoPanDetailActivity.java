/*
 * Shows one operation detail article, fetched with the "id" extra passed to getCaooPanDetail. The
 * request callback fills the title, time and the hit, up and down counts, and keeps the body as
 * plain text for sharing. It then hands the raw HTML body to a runn thread, which posts it back
 * through handler. handleMessage wraps the body in html and body tags, widens its images with
 * getNewContent and loads it into the WebView. The share button opens ShareFragment, whose type
 * codes pick a Umeng platform for share(); umShareListener reports the outcome as toasts, and
 * onActivityResult passes results on to UMShareAPI.
 */
package com.symevex.nrw.activity.niuren;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.CaoPanDetailBean;
import com.symevex.nrw.fragment.ShareFragment;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.CallBackValue;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.webstock.http.BaseActivityUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_caopan_detail)
public class CaoPanDetailActivity extends BaseActivity {
    @ViewInject(R.id.caopan_detail_title)
    TextView caopan_detail_title;
    @ViewInject(R.id.caopan_detail_content)
    WebView caopan_detail_content;
    @ViewInject(R.id.caopan_detail_author)
    TextView caopan_detail_author;
    @ViewInject(R.id.caopan_detail_time)
    TextView caopan_detail_time;
    @ViewInject(R.id.caopan_detail_read)
    TextView caopan_detail_read;
    @ViewInject(R.id.caopan_detail_up)
    TextView caopan_detail_up;
    @ViewInject(R.id.caopan_detail_down)
    TextView caopan_detail_down;
    @ViewInject(R.id.btn_hand)
    ImageView btn_hand;
    @ViewInject(R.id.btn_hand2)
    ImageView btn_hand2;

    String id;
    /**
     * Holds the "id" extra, which is the key sent to getOpretionDetail.
     */
    String topicId;
    String shareContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // A missing extra gives null, which is passed on to the request unchanged.
        topicId = getIntent().getStringExtra("id");
        getCaooPanDetail(topicId);
    }

    public void getCaooPanDetail(String topicId) {
        NrwHttpNetWork.getOpretionDetail(getApplicationContext(), topicId, new IOnCallBack<CaoPanDetailBean>() {

            @Override
            public void callBack(CaoPanDetailBean caoPanDetailBean, MyBaseProgressCallbackImpl<CaoPanDetailBean> alert) {
                // A null bean leaves every view with its layout text. Any exception in the block
                // skips the steps after it, so the counts below are set only if the earlier lines
                // succeed.
                if (caoPanDetailBean != null) {
                    try {
                        caopan_detail_title.setText(caoPanDetailBean.getData().getTitle());
                        // The author line is a fixed label, not a field of the response.
                        caopan_detail_author.setText("编辑:示例平台");
                        caopan_detail_time.setText(caoPanDetailBean.getData().getTime());
                        // shareContent is the body as plain text. It stays null until this
                        // callback succeeds, so share() sends nothing before that.
                        shareContent = Jsoup.parse(caoPanDetailBean.getData().getContent()).text();
                        Log.w("cc", "shareContent>>>" + shareContent);
                        // The body is not loaded here; runn posts it to handler, and handleMessage
                        // loads it into the WebView.
                        new Thread(new runn(caoPanDetailBean.getData().getContent())).start();
                        caopan_detail_read.setText(caoPanDetailBean.getData().getHit());
                        caopan_detail_up.setText(caoPanDetailBean.getData().getUp());
                        caopan_detail_down.setText(caoPanDetailBean.getData().getDown());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * 处理图片大小
     */
    private String getNewContent(String htmltext) {

        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");

        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }

        return doc.toString();
    }

    final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable;
            try {
                URL url = new URL(source);
                drawable = Drawable.createFromStream(url.openStream(), "");
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } catch (Exception e) {
                e.printStackTrace();
                drawable = null;
            }
            return drawable;
        }
    };
    /**
     * Receives the message built by runn. The "value" key read here must match the key runn
     * writes.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String val = msg.getData().getString("value");
            String html = "<" + "html><body>" + val + "</body></" + "html>";
            // The base URL is null, so relative src or href values in the body have no page
            // address to resolve against.
            caopan_detail_content.loadDataWithBaseURL(null, getNewContent(html), "text/html", "utf-8", null);
        }
    };

    /**
     * Carries the article HTML. run only packs it into a Bundle under "value" and sends it to
     * handler; it does no other work.
     */
    public class runn implements Runnable {
        String content;

        public runn(String content) {
            this.content = content;
        }

        @Override
        public void run() {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("value", content);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    /**
     * xUtils routes clicks on the back button and the share button here.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.top_back, R.id.caopan_detail_share})
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                BaseActivityUtils.getInstance().popActivity(this);
                break;
            case R.id.caopan_detail_share:
                ShareFragment fragment = new ShareFragment();
                fragment = ShareFragment.newInstance();
                // Codes 1 to 4 map to WeChat moments, WeChat, QQ and Sina in that order. Any other
                // code shares nothing.
                fragment.setCallBackValue(new CallBackValue() {

                    @Override
                    public void sendShare(int type) {
                        switch (type) {
                            case 1:
                                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                                break;
                            case 2:
                                share(SHARE_MEDIA.WEIXIN);
                                break;
                            case 3:
                                share(SHARE_MEDIA.QQ);
                                break;
                            case 4:
                                share(SHARE_MEDIA.SINA);
                                break;

                            default:
                                break;
                        }
                    }
                });
                // Shows the chooser as a dialog under the tag "shareDialog".
                fragment.show(getSupportFragmentManager(), "shareDialog");
                break;

            default:
                break;
        }
    }


    private void share(SHARE_MEDIA type) {
        // Sends shareContent, the body as plain text, once the detail has loaded.
        if (shareContent == null) {
            return;
        }
        // Only the text is shared, with no link or image. The outcome arrives in umShareListener.
        new ShareAction(this).withText(shareContent).setPlatform(type).setCallback(umShareListener).share();
    }

    //友盟分享回调
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        //分享开始的回调

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);

            if(platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(CaoPanDetailActivity.this, "朋友圈 分享成功啦", Toast.LENGTH_SHORT).show();

            } else if(platform == SHARE_MEDIA.WEIXIN) {
                Toast.makeText(CaoPanDetailActivity.this, "微信 分享成功啦", Toast.LENGTH_SHORT).show();

            }
            else if(platform == SHARE_MEDIA.SINA){
                Toast.makeText(CaoPanDetailActivity.this, "微博 分享成功啦", Toast.LENGTH_SHORT).show();

            }else{
                Toast.makeText(CaoPanDetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(CaoPanDetailActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The throwable can be null, so its message is logged only when one is present.
            if(t != null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(CaoPanDetailActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    //友盟全家桶分享系列方法，需要在activity中添加,用于回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);}

}
