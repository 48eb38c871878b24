/*
 * Shows one article, loaded by the ID passed in the intent, and lets the reader like it, collect
 * it, follow its author, share it and open its related stocks. getData sends the article request.
 * Its callback stores the bean and posts message 1 to handler, which fills the header and text
 * views, starts a thread that hands the full HTML back for the WebView, builds the stock list, and
 * then asks for the collect status, the follow status and addHost. Stock quotes are requested in
 * initRvData and come back through sshq, which replaces the adapter's rows with priced entries.
 * Clicks read the shared state in wid, nid, uid, isSc, isZan and the follow button labels to
 * choose which request to send.
 */
package com.symevex.nrw.activity.me;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.activity.niuren.NiurenActivity;
import com.symevex.nrw.adapter.HomeArticleinfoAdapter;
import com.symevex.nrw.app.MyApplication;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.AddZanBean;
import com.symevex.nrw.bean.AddfansBean;
import com.symevex.nrw.bean.ArticleinfoBean;
import com.symevex.nrw.bean.BaseResult;
import com.symevex.nrw.bean.EventBusEntity;
import com.symevex.nrw.bean.FansStatusBean;
import com.symevex.nrw.fragment.stock.MyStockTwoActivity;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.stringutils.CommonUtil;
import com.symevex.nrw.view.SharePreferenceUtils;
import com.symevex.webstock.http.Network;
import com.symevex.webstock.stock.entity.StockHQBJEntity;
import com.symevex.webstock.stock.entity.StockSSHQEntity;
import com.symevex.webstock.stock.iinterf.ISSHQ;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * xUtils inflates the layout named in ContentView and binds the ViewInject fields by id. The class
 * implements ISSHQ so that it can pass itself as the callback for stock quote requests.
 */
@ContentView(R.layout.activity_article)
public class ArticleActivity extends BaseActivity implements ISSHQ {
    /**
     * The ViewInject fields are filled by the xUtils injection that onCreate runs, so they cannot
     * be used before that call.
     */
    @ViewInject(R.id.tv_title)
    public TextView tv_title;
    @ViewInject(R.id.iv_sc)
    public ImageView iv_sc;
    @ViewInject(R.id.iv_head)
    public ImageView iv_head;
    @ViewInject(R.id.iv_zan)
    public ImageView iv_zan;
    @ViewInject(R.id.wb_content)
    public WebView wb_content;
    @ViewInject(R.id.tv_name)
    public TextView tv_name;
    @ViewInject(R.id.tv_content)
    public TextView tv_content;
    @ViewInject(R.id.ll_login)
    public LinearLayout ll_login;
    @ViewInject(R.id.ll_stockcode)
    public LinearLayout ll_stockcode;
    @ViewInject(R.id.ll_stock)
    public LinearLayout ll_stock;
    @ViewInject(R.id.tv_time)
    public TextView tv_time;
    @ViewInject(R.id.tv_dz)
    public TextView tv_dz;
    @ViewInject(R.id.tv_follow)
    public TextView tv_follow;
    @ViewInject(R.id.tv_follow2)
    public TextView tv_follow2;
    @ViewInject(R.id.tv_stockcode)
    public TextView tv_stockcode;

    /**
     * List of the article's related stocks. It is set up only by initRvData, so it stays empty
     * when the article has no stocks.
     */
    @ViewInject(R.id.rv_article)
    public LRecyclerView rv_article;
    /**
     * Wraps mHomeArticleinfoAdapter. sshq calls notifyDataSetChanged on it after swapping the
     * rows, so it must exist before quotes arrive.
     */
    private LRecyclerViewAdapter lRecyclerViewAdapter1;

    /**
     * The same list object the article bean returns for its stocks. sshq matches quote codes
     * against the destcode of each entry.
     */
    List<ArticleinfoBean.DataBean.StokecodeBean> mStockcodeBeanList;
    HomeArticleinfoAdapter mHomeArticleinfoAdapter;
    /**
     * nid is the author ID, copied from the article data when message 1 is handled, and is used
     * for follow, unfollow, the follow status and the head click. uid comes from preferences, and
     * an empty string means no user is logged in.
     */
    String nid, uid;
    /**
     * Article ID from the "ArticleID" intent extra. It is sent with every article request and
     * placed in the share URL.
     */
    String wid;
    /**
     * Set by the getData callback just before message 1 is posted. Every handler branch for
     * message 1, and the like callbacks, read it.
     */
    private ArticleinfoBean mArticleinfoBean;
    /**
     * Tracks whether the article is collected. getcollectstatus and the add/remove callbacks set
     * it, and the iv_sc click reads it to choose between adding and removing.
     */
    private boolean isSc = false;
    /**
     * Tracks whether the user has liked the article. It starts from the article's zan field and is
     * flipped only after a like or unlike request returns code 100.
     */
    private boolean isZan = false;
    /**
     * Round, FIT_XY options for the author avatar. GIFs are ignored, and a failed load shows the
     * small fallback icon.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setIgnoreGif(true)// 忽略gif图片
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.ic_small_niu)
            .build();
    /**
     * The no-argument Handler uses the looper of the thread that creates the activity, so every
     * branch updates views on the main thread. what 1 renders the article, and 11, 12 and 13 share
     * to WeChat, Moments and QQ. Any other value, including the default 0 sent by runn, loads the
     * Bundle's "value" HTML into the WebView.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                tv_name.setText(mArticleinfoBean.getData().getNiu_name());
                // A null or empty title hides the title view instead of showing a blank line.
                if (mArticleinfoBean.getData().getTitle() == null || mArticleinfoBean.getData().getTitle().equals("")) {
                    tv_title.setVisibility(View.GONE);
                } else {
                    tv_title.setText(mArticleinfoBean.getData().getTitle());
                }

                String content2 = mArticleinfoBean.getData().getContent();
                // Strips img tags so the TextView shows text only, while the images appear in the
                // WebView. Because of [^<]*, a match cannot span another '<'. For example,
                // <p>a<img src="x.png">b</p> becomes <p>ab</p>.
                String regex = "<img[^<]*src=\"[^<]*\"[^<]*>";
                content2 = content2.replaceAll(regex, "");
                tv_content.setText(Html.fromHtml(content2));

                x.image().bind(iv_head, mArticleinfoBean.getData().getNiu_photo(), imageOptions);
                // The original content, with its images still in it, goes through runn and comes
                // back as a message with what 0. That message is handled by the final else branch.
                new Thread(new runn(mArticleinfoBean.getData().getContent())).start();
                // A null click count is shown as 0 in the heat part of the line. The like count is
                // always appended after it.
                if (mArticleinfoBean.getData().getClicknum() == null) {
                    tv_time.setText(CommonUtil.TimeCompare(mArticleinfoBean.getData().getCreatetime()) + "· 热度0· 赞" + mArticleinfoBean.getData().getZannum());
                } else {
                    tv_time.setText(CommonUtil.TimeCompare(mArticleinfoBean.getData().getCreatetime()) + "· 热度" + mArticleinfoBean.getData().getClicknum() + "· 赞" + mArticleinfoBean.getData().getZannum());
                }

                // tv_dz holds the like count as a plain integer string, because addZan and delZan
                // parse this text to add or subtract one.
                tv_dz.setText(mArticleinfoBean.getData().getZannum() + "");
                nid = mArticleinfoBean.getData().getNid();
                // A zan value of 1 means the user has liked the article. Any other value shows the
                // unliked icon.
                if (mArticleinfoBean.getData().getZan() == 1) {
                    isZan = true;
                    iv_zan.setImageResource(R.mipmap.icon_zan);
                } else {
                    isZan = false;
                    iv_zan.setImageResource(R.mipmap.icon_zan1);
                }
                // With no stocks, both stock rows are hidden and initRvData is skipped, so no
                // quote request is made and the list adapter is never created.
                if (mArticleinfoBean.getData().getStokecode() == null || mArticleinfoBean.getData().getStokecode().size() == 0) {
                    ll_stockcode.setVisibility(View.GONE);
                    ll_stock.setVisibility(View.GONE);
                } else {

                    // Guests see a login prompt in place of the stock names. The tv_stockcode
                    // click later looks for the login word in this text to decide whether to open
                    // the login screen.
                    if (uid.equals("")) {
                        tv_stockcode.setText("相关个股: 登录后查阅 >");
                        ll_login.setVisibility(View.VISIBLE);
                    } else {
                        ll_login.setVisibility(View.GONE);
                        // Each codename is followed by a space. For example, names A and B give
                        // the prefix followed by "A B ".
                        StringBuilder sb = new StringBuilder("相关个股: ");
                        for (int i = 0; i < mArticleinfoBean.getData().getStokecode().size(); i++) {
                            sb.append(mArticleinfoBean.getData().getStokecode().get(i).getCodename() + " ");
                        }
                        tv_stockcode.setText(sb);
                    }
                    // The stock list and the quote request are built for guests too. Only item
                    // clicks check the login state.
                    initRvData();
                }
                // These requests run after nid has been assigned above, because fansstatus sends
                // nid.
                getcollectstatus();
                fansstatus();
                addHost();
            } else if (msg.what == 11) {
                share(SHARE_MEDIA.WEIXIN);
            } else if (msg.what == 12) {
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
            } else if (msg.what == 13) {
                share(SHARE_MEDIA.QQ);
            } else {
                Bundle datas = msg.getData();
                String vv = datas.getString("value");
                String data = "<html><body>" + vv + "</body></html>";
                // A null base URL loads the HTML with no page origin. getNewContent widens each
                // image to the view before the HTML is loaded.
                wb_content.loadDataWithBaseURL(null, getNewContent(data), "text/html", "utf-8", null);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Records an analytics event each time the screen is created.
        MobclickAgent.onEvent(this, "Detal-W");
        // From Lollipop on, the content is laid out behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads the article ID and the user ID again on each call, so a call from the EventBus handler
     * picks up a login that happened in between. A null result leaves the screen as it was.
     */
    private void getData() {

        wb_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading any link tapped inside the
                // article.
                return true;// 拦截文章内的所有链接跳转
            }
        });
        wid = getIntent().getStringExtra("ArticleID");
        uid = SharePreferenceUtils.getString(this, "userid", "");

        NrwHttpNetWork.getarticleinfo(this, wid, uid, new IOnCallBack<ArticleinfoBean>() {
            @Override
            public void callBack(ArticleinfoBean resultBean, MyBaseProgressCallbackImpl<ArticleinfoBean> alert) {
                if (resultBean != null) {
                    mArticleinfoBean = resultBean;
                    // Rendering is left to the handler, so the views are filled from the handler's
                    // message loop rather than inside the network callback.
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Delivered on the main thread. Only type 3 events reload the article, and all other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Main(EventBusEntity bus) {
        if (bus.getType() == 3) {
            getData();
        }
    }

    /**
     * Called only when the article has at least one stock, so the size check below never sees a
     * null list.
     */
    private void initRvData() {
        mStockcodeBeanList = new ArrayList<>();

        // This replaces the empty list created on the line above with the article's own list. The
        // adapter is then given the same object until sshq swaps it.
        mStockcodeBeanList = mArticleinfoBean.getData().getStokecode();
        if (mStockcodeBeanList.size() != 0) {
            StringBuffer code = new StringBuffer();
            // The loop condition repeats the null check, which matters only if this list changes
            // between the two checks.
            for (int i = 0; mStockcodeBeanList != null && i < mStockcodeBeanList.size(); i++) {
                // Codes starting with '6' get an upper-case "SH" prefix and all others a
                // lower-case "sz" prefix, each followed by a comma. For example, 600000 and 000001
                // give "SH600000,sz000001,". Empty destcodes are skipped.
                if (mStockcodeBeanList.get(i).getDestcode().isEmpty()) {
                    continue;
                }
                if (mStockcodeBeanList.get(i).getDestcode().substring(0, 1).equals("6")) {
                    code.append("SH" + mStockcodeBeanList.get(i).getDestcode() + ",");
                } else {
                    code.append("sz" + mStockcodeBeanList.get(i).getDestcode() + ",");
                }
            }
            // Quotes are requested only when at least one code was added. The result comes back to
            // sshq because this activity is passed as the callback.
            if (!code.toString().isEmpty()) {
                Network.getInstance().getSSHQ(code.toString(), this, 0);
            }
        }

        // The list is a plain vertical list. Pull-to-refresh and load-more are turned off because
        // it holds a fixed set of stocks.
        LinearLayoutManager ms = new LinearLayoutManager(this);ms.setOrientation(LinearLayoutManager.VERTICAL);
        rv_article.setLayoutManager(ms);
        mHomeArticleinfoAdapter = new HomeArticleinfoAdapter(this);
        mHomeArticleinfoAdapter.setDataList(mStockcodeBeanList);
        lRecyclerViewAdapter1 = new LRecyclerViewAdapter(mHomeArticleinfoAdapter);
        rv_article.setAdapter(lRecyclerViewAdapter1);
        rv_article.setPullRefreshEnabled(false);
        rv_article.setLoadMoreEnabled(false);
        rv_article.refresh();

        // Taps are ignored for guests. For logged-in users, a destcode whose first digit is 6
        // picks "SH", and any other picks "SZ". Empty codes return early because substring(0, 1)
        // would throw on them. The chosen stock is stored on MyApplication's shared fields before
        // MyStockTwoActivity starts. position indexes the adapter's current rows, which after sshq
        // hold only the stocks that got a quote.
        lRecyclerViewAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (uid.equals("")) {

                } else {
                    String code = mHomeArticleinfoAdapter.getDataList().get(position).getDestcode();
                    if (code.equals("")) {
                        return;
                    }
                    if (code.substring(0, 1).equals("6")) {
                        MyApplication.stockResult.setStockType("SH");
                    } else {
                        MyApplication.stockResult.setStockType("SZ");
                    }
                    MyApplication.updownType = 1;
                    MyApplication.stockResult.setStockCode(code);
                    MyApplication.stockResult.setType(1);
                    Intent intent = new Intent(ArticleActivity.this, MyStockTwoActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * xUtils routes the listed view ids here. The follow buttons decide by label: the unfollowed
     * labels contain "+", and the followed label does not. The head click opens the author page
     * and finishes this activity. The WeChat button calls share directly, while Moments and QQ go
     * through handler messages 12 and 13.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.iv_head, R.id.tv_follow, R.id.tv_stockcode, R.id.ll_login, R.id.tv_wechat, R.id.tv_pyq, R.id.tv_qq, R.id.tv_follow2, R.id.iv_sc, R.id.iv_zan})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                Intent intent1 = new Intent(this, NiurenActivity.class);
                intent1.putExtra("nid", nid);
                startActivity(intent1);
                finish();
                break;
            case R.id.tv_follow:
                if (tv_follow.getText().toString().contains("+")) {
                    follow();
                } else {
                    notfollow();
                }
                break;
            case R.id.tv_stockcode:
                if (tv_stockcode.getText().toString().contains("登录")) {
                    startActivity(new Intent(ArticleActivity.this, Login2Activity.class));
                }

                break;
            case R.id.ll_login:
                startActivity(new Intent(ArticleActivity.this, Login2Activity.class));
                break;

            case R.id.tv_wechat:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_pyq:
                handler.sendEmptyMessage(12);
                break;
            case R.id.tv_qq:
                handler.sendEmptyMessage(13);
                break;
            case R.id.tv_follow2:
                if (tv_follow2.getText().toString().contains("+")) {
                    follow();
                } else {
                    notfollow();
                }
                break;
            case R.id.iv_sc:
                if (isSc) {
                    getdelcollect();
                } else {
                    getaddcollect();
                }
                break;
            case R.id.iv_zan:
                if (isZan) {
                    delZan();
                } else {
                    addZan();
                }
                break;

            default:
                break;

        }
    }

    /**
     * Sends wid with type "1". Any non-null result is taken as success, which sets isSc and shows
     * the collected icon.
     */
    private void getaddcollect() {
        NrwHttpNetWork.getaddcollect(this, wid, "1", new IOnCallBack<AddfansBean>() {
            @Override
            public void callBack(AddfansBean resultBean, MyBaseProgressCallbackImpl<AddfansBean> alert) {
                if (resultBean != null) {
                    isSc = true;
                    iv_sc.setImageResource(R.mipmap.icon_sc);
                    CommonUtil.showToast("收藏成功");
                }
            }
        });
    }

    /**
     * Mirrors getaddcollect. Any non-null result clears isSc and shows the uncollected icon.
     */
    private void getdelcollect() {
        NrwHttpNetWork.getdelcollect(this, wid, "1", new IOnCallBack<AddfansBean>() {
            @Override
            public void callBack(AddfansBean resultBean, MyBaseProgressCallbackImpl<AddfansBean> alert) {
                if (resultBean != null) {
                    isSc = false;
                    iv_sc.setImageResource(R.mipmap.icon_sc1);
                    CommonUtil.showToast("删除收藏");
                }
            }
        });
    }

    /**
     * Only code 108 counts as a successful follow. Both labels switch to the followed text, which
     * drops the "+", so the next click calls notfollow. Only tv_follow gets the new background.
     */
    private void follow() {
        NrwHttpNetWork.getaddfans(this, nid, new IOnCallBack<AddfansBean>() {
            @Override
            public void callBack(AddfansBean resultBean, MyBaseProgressCallbackImpl<AddfansBean> alert) {
                if (resultBean != null)
                    if (resultBean.getCode() == 108) {
                        MobclickAgent.onEvent(ArticleActivity.this, "GZ-NR");
                        tv_follow2.setText("已关注");
                        tv_follow.setText("已关注");
                        tv_follow.setBackgroundResource(R.mipmap.ic_yiguanzhu_2);
                        CommonUtil.showToast("关注成功");
                    }
            }
        });
    }

    /**
     * Any non-null result restores the "+" labels. The next click on either button will then call
     * follow.
     */
    private void notfollow() {
        NrwHttpNetWork.getdelfans(this, nid, new IOnCallBack<AddfansBean>() {
            @Override
            public void callBack(AddfansBean resultBean, MyBaseProgressCallbackImpl<AddfansBean> alert) {
                if (resultBean != null) {
                    tv_follow2.setText("+关注牛人");
                    tv_follow.setText("+关注");
                    tv_follow.setBackgroundResource(R.mipmap.ic_weiguanzhu);
                    CommonUtil.showToast("取消成功");
                }
            }
        });
    }

    /**
     * Only code 100 counts. The count is read back from tv_dz and raised by one, for example "5"
     * becomes "6". The time line is then rebuilt with the new count, keeping the rule that a null
     * click count shows as 0.
     */
    private void addZan() {
        NrwHttpNetWork.getaddZan(this, wid, new IOnCallBack<AddZanBean>() {
            @Override
            public void callBack(AddZanBean resultBean, MyBaseProgressCallbackImpl<AddZanBean> alert) {
                if (resultBean != null)
                    if (resultBean.getCode() == 100) {
                        isZan = true;
                        iv_zan.setImageResource(R.mipmap.icon_zan);
                        tv_dz.setText((Integer.parseInt(tv_dz.getText().toString().trim()) + 1) + "");
                        if (mArticleinfoBean.getData().getClicknum() == null) {
                            tv_time.setText(CommonUtil.TimeCompare(mArticleinfoBean.getData().getCreatetime()) + "· 热度0· 赞" + tv_dz.getText().toString().trim());
                        } else {
                            tv_time.setText(CommonUtil.TimeCompare(mArticleinfoBean.getData().getCreatetime()) + "· 热度" + mArticleinfoBean.getData().getClicknum() + "· 赞" + tv_dz.getText().toString().trim());
                        }
                        CommonUtil.showToast("已点赞");
                    }
            }
        });
    }

    /**
     * Same as addZan but subtracts one, for example "6" becomes "5". The time line is rebuilt from
     * tv_dz.
     */
    private void delZan() {
        NrwHttpNetWork.getdelZan(this, wid, new IOnCallBack<AddZanBean>() {
            @Override
            public void callBack(AddZanBean resultBean, MyBaseProgressCallbackImpl<AddZanBean> alert) {
                if (resultBean != null)
                    if (resultBean.getCode() == 100) {
                        isZan = false;
                        iv_zan.setImageResource(R.mipmap.icon_zan1);
                        tv_dz.setText((Integer.parseInt(tv_dz.getText().toString().trim()) - 1) + "");
                        if (mArticleinfoBean.getData().getClicknum() == null) {
                            tv_time.setText(CommonUtil.TimeCompare(mArticleinfoBean.getData().getCreatetime()) + "· 热度0· 赞" + tv_dz.getText().toString().trim());
                        } else {
                            tv_time.setText(CommonUtil.TimeCompare(mArticleinfoBean.getData().getCreatetime()) + "· 热度" + mArticleinfoBean.getData().getClicknum() + "· 赞" + tv_dz.getText().toString().trim());
                        }
                        CommonUtil.showToast("取消点赞");
                    }
            }
        });
    }


    /*关注状态*/
    private void fansstatus() {
        // Code 108 shows the followed labels and any other code shows the "+" labels. A null
        // result leaves the labels as they are in the layout.
        NrwHttpNetWork.getfansstatus(this, nid, new IOnCallBack<FansStatusBean>() {
            @Override
            public void callBack(FansStatusBean resultBean, MyBaseProgressCallbackImpl<FansStatusBean> alert) {
                if (resultBean != null) {
                    if (resultBean.getCode() == 108) {
                        tv_follow2.setText("已关注");
                        tv_follow.setText("已关注");
                        tv_follow.setBackgroundResource(R.mipmap.ic_yiguanzhu_2);

                    } else {
                        tv_follow2.setText("+关注牛人");
                        tv_follow.setText("+关注");
                        tv_follow.setBackgroundResource(R.mipmap.ic_weiguanzhu);
                    }
                }
            }
        });
    }

    /**
     * Sends the article ID once per render. The response changes nothing on screen.
     */
    private void addHost() {
        NrwHttpNetWork.getaddHost(this, wid, new IOnCallBack<BaseResult>() {
            @Override
            public void callBack(BaseResult resultBean, MyBaseProgressCallbackImpl<BaseResult> alert) {
                if (resultBean != null)
                    if (resultBean.getCode() == 108) {
                    }
            }
        });
    }

    /**
     * Code 107 means not collected, and every other code is treated as collected. A null result
     * leaves isSc at its current value, which is false at start.
     */
    private void getcollectstatus() {
        NrwHttpNetWork.getcollect_status(this, wid, "1", new IOnCallBack<AddfansBean>() {
            @Override
            public void callBack(AddfansBean resultBean, MyBaseProgressCallbackImpl<AddfansBean> alert) {
                if (resultBean != null) {
                    if (resultBean.getCode() == 107) {
                        iv_sc.setImageResource(R.mipmap.icon_sc1);
                        isSc = false;
                    } else {
                        iv_sc.setImageResource(R.mipmap.icon_sc);
                        isSc = true;
                    }
                }
            }
        });
    }

    /**
     * Shares a web link that carries the article ID, with a fixed title, description and app logo
     * thumbnail. The outcome is reported to umShareListener.
     */
    private void share(SHARE_MEDIA platform) {
        String _httpUrl = "http://h5.share.example/niu_video/view-share.html?wid=" + wid;
        UMWeb web = new UMWeb(_httpUrl);
        web.setTitle("牛人好股：牛眼观市");//标题
        web.setThumb(new UMImage(this, R.mipmap.ic_logo));  //缩略图
        web.setDescription("我在牛人好股看到一条独到股市分析，快来一起围观大牛们实时解盘！");//描述

        new ShareAction(this).withMedia(web).setPlatform(platform).setCallback(umShareListener).share();
    }

    /**
     * Each callback shows a toast named by the platform. WEIXIN_CIRCLE, WEIXIN and SINA get local
     * names, and any other platform is shown by its enum text. Only onResult also records an
     * analytics event.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(ArticleActivity.this, "FX-W");
            if (platform.name().equals("WEIXIN_CIRCLE")) {
                Toast.makeText(ArticleActivity.this, "朋友圈" + " 分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("WEIXIN")) {
                Toast.makeText(ArticleActivity.this, "微信" + " 分享成功啦", Toast.LENGTH_SHORT).show();

            } else if (platform.name().equals("SINA")) {
                Toast.makeText(ArticleActivity.this, "微博" + " 分享成功啦", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(ArticleActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            if (platform.name().equals("WEIXIN_CIRCLE")) {
                Toast.makeText(ArticleActivity.this, "朋友圈" + " 分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("WEIXIN")) {
                Toast.makeText(ArticleActivity.this, "微信" + " 分享失败啦", Toast.LENGTH_SHORT).show();

            } else if (platform.name().equals("SINA")) {
                Toast.makeText(ArticleActivity.this, "微博" + " 分享失败啦", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(ArticleActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();

            }
            // The share SDK may pass a null throwable, so the log line is guarded.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (platform.name().equals("WEIXIN_CIRCLE")) {
                Toast.makeText(ArticleActivity.this, "朋友圈" + " 分享取消了", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("WEIXIN")) {
                Toast.makeText(ArticleActivity.this, "微信" + " 分享取消了", Toast.LENGTH_SHORT).show();

            } else if (platform.name().equals("SINA")) {
                Toast.makeText(ArticleActivity.this, "微博" + " 分享取消了", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(ArticleActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();

            }
        }
    };

    /**
     * Hands activity results on to UMShareAPI so the share SDK can finish the flow after the
     * client app returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * openStream does network I/O, so on the main thread Android throws
     * NetworkOnMainThreadException. That exception, like a bad URL or a stream that does not
     * decode, is caught and turned into a null return.
     */
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            URL url;
            try {
                url = new URL(source);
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
     * Carries the article HTML into a message with the default what of 0 under the key "value".
     * This routes it to the handler branch that loads the WebView.
     */
    public class runn implements Runnable {
        String vv;

        public runn(String vv) {
            super();
            this.vv = vv;
        }

        @Override
        public void run() {
            Message msg = new Message();
            Bundle datas = new Bundle();
            datas.putString("value", vv);
            msg.setData(datas);
            handler.sendMessage(msg);
        }
    }


    /**
     * Jsoup wraps the input in a full html/head/body document. Each img gets width 100% and auto
     * height, so <img src="a.png" width="800"> fits the WebView width. The returned string is the
     * whole rebuilt document.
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
     * For each quote, finds the first stock whose destcode equals the quote's code. list and
     * matched grow together, so index j pairs a quote with its stock. Quotes with no match, and
     * stocks that get no quote, are left out of the new rows. Prices are shown to two decimals,
     * for example 10.5 becomes "10.50", and the change gets a "%" suffix, for example 1.234
     * becomes "1.23%". Any exception is printed, and the current rows stay.
     */
    @Override
    public void sshq(List<StockSSHQEntity> ssl) {
        try {
            if (ssl != null && ssl.size() > 0) {
                ArrayList<StockHQBJEntity> list = new ArrayList<StockHQBJEntity>();
                List<ArticleinfoBean.DataBean.StokecodeBean> matched = new ArrayList<>();
                Iterator<StockSSHQEntity> iter = ssl.iterator();
                while (iter.hasNext()) {
                    StockSSHQEntity sshq = iter.next();
                    for (int j = 0; j < mStockcodeBeanList.size(); j++) {
                        if (sshq.getM_szcode().equals(mStockcodeBeanList.get(j).getDestcode())) {
                            list.add(new StockHQBJEntity("SH", mStockcodeBeanList.get(j).getDestcode(), sshq));
                            matched.add(mStockcodeBeanList.get(j));
                            break;
                        }
                    }
                }


                List<ArticleinfoBean.DataBean.StokecodeBean> _stockcodeBeanList = new ArrayList<>();

                for (int j = 0; j < list.size(); j++) {
                    // Names and codes are taken from the stock matched to the quote at index j
                    // in list, so each price stays with its own stock.
                    _stockcodeBeanList.add(new ArticleinfoBean.DataBean.StokecodeBean(matched.get(j).getCodename(),
                            matched.get(j).getDestcode(),
                            String.format("%.2f", list.get(j).getM_fNewPrice()),
                            String.format("%.2f", list.get(j).getM_fLastClose()),
                            String.format("%.2f", list.get(j).getM_zf()) + "%"));
                }
                mHomeArticleinfoAdapter.setDataList(_stockcodeBeanList);
                lRecyclerViewAdapter1.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
