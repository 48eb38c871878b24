/*
 * Every request goes through one private helper, post, which builds a form POST, adds the stored
 * session fields and runs it with xUtils. The reply comes back as raw text and is parsed with one
 * shared Gson into the Class that the public wrapper names. The parsed bean, or null, reaches the
 * caller's IOnCallBack together with the progress object made for that request. Each public method
 * is a one-line wrapper that fixes the endpoint string, the reply class and the order of field
 * names. LIVEURL is the only mutable state: it starts as SERVER and changes only through
 * setLIVEURL.
 */
package com.symevex.nrw.http;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.symevex.nrw.BuildConfig;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.AddZanBean;
import com.symevex.nrw.bean.AddfansBean;
import com.symevex.nrw.bean.AllDayMeetingBean;
import com.symevex.nrw.bean.AndroidPushMessageBean;
import com.symevex.nrw.bean.ArticleBean;
import com.symevex.nrw.bean.ArticleinfoBean;
import com.symevex.nrw.bean.BaseResult;
import com.symevex.nrw.bean.CaoPanDetailBean;
import com.symevex.nrw.bean.CaoPanListBean;
import com.symevex.nrw.bean.ChangePsdBean;
import com.symevex.nrw.bean.CheckUserBean;
import com.symevex.nrw.bean.CommonUpBean;
import com.symevex.nrw.bean.CourseBean;
import com.symevex.nrw.bean.FansStatusBean;
import com.symevex.nrw.bean.FastLoginBean;
import com.symevex.nrw.bean.FindNiurenListBean;
import com.symevex.nrw.bean.GetMeetingNumBean;
import com.symevex.nrw.bean.HomePageBean;
import com.symevex.nrw.bean.InvestNewBean;
import com.symevex.nrw.bean.IsLoginResult;
import com.symevex.nrw.bean.JinPaiListBean;
import com.symevex.nrw.bean.JueJinSumBean;
import com.symevex.nrw.bean.LabelListBean;
import com.symevex.nrw.bean.LivingListBean;
import com.symevex.nrw.bean.LoginBean;
import com.symevex.nrw.bean.LookBackBean;
import com.symevex.nrw.bean.MsgListBean;
import com.symevex.nrw.bean.MycollectArticleBean;
import com.symevex.nrw.bean.MycollectCourseBean;
import com.symevex.nrw.bean.MyniupersonListBean;
import com.symevex.nrw.bean.NRTopicBean;
import com.symevex.nrw.bean.NiuPersonBean;
import com.symevex.nrw.bean.NiuRenByTitleListBean;
import com.symevex.nrw.bean.NiuRenCategoryBean;
import com.symevex.nrw.bean.NiuRenCommonBean;
import com.symevex.nrw.bean.NiuRenDetailBean;
import com.symevex.nrw.bean.NiuRenDongTaiListBean;
import com.symevex.nrw.bean.NiuRenGkkBean;
import com.symevex.nrw.bean.NiuRenPointsBean;
import com.symevex.nrw.bean.NiuRenZhenGuListBean;
import com.symevex.nrw.bean.NrRankBean;
import com.symevex.nrw.bean.NrRecommendBean;
import com.symevex.nrw.bean.PropellingBean;
import com.symevex.nrw.bean.PushMessageBean;
import com.symevex.nrw.bean.ServeripBean;
import com.symevex.nrw.bean.ShenDuListBean;
import com.symevex.nrw.bean.StockNewsBean;
import com.symevex.nrw.bean.StockNewsDetailBean;
import com.symevex.nrw.bean.TeacheLiveListBean;
import com.symevex.nrw.bean.ThemeGoldBean;
import com.symevex.nrw.bean.TimeNewsListBean;
import com.symevex.nrw.bean.TodayStockListBean;
import com.symevex.nrw.bean.TokenBean;
import com.symevex.nrw.bean.TouTiaoDetailBean;
import com.symevex.nrw.bean.TouTiaoHotListBean;
import com.symevex.nrw.bean.UserInfoBean;
import com.symevex.nrw.bean.UserInfosBean;
import com.symevex.nrw.bean.XnliveListBean;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.SharePreferenceUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The app's http layer: every call to the app's server. Each call posts its arguments as form
 * fields to SERVER + "/api/" + the method's name, together with the stored session (token,
 * userid), and hands the reply, parsed into the caller's bean, or null on failure, to the caller.
 */
public class NrwHttpNetWork {
    /** The one server setting: the app's API, quote, news, forum and update servers all live here. */
    public static final String SERVER = "http://127.0.0.1:18686";
    /**
     * Gson keeps no per-call state and is thread-safe, so this one instance parses every reply.
     */
    private static final Gson GSON = new Gson();
    /**
     * Starts equal to SERVER until setLIVEURL replaces it; being static, a change holds for the
     * whole process.
     */
    private static String LIVEURL = SERVER;

    /** Query suffix the H5 pages get: tells them the app's version. */
    public static String getIsUpdate() {
        // The leading "&" means it is appended to a URL that already has a "?" query; with a
        // version code of 12 it yields "&isupdate=12".
        return "&isupdate=" + BuildConfig.VERSION_CODE;
    }

    /** Base address (scheme and host, no trailing "/") of the expert H5 pages. */
    public static String getLIVEURL() {
        return LIVEURL;
    }

    public static void setLIVEURL(String ip) {
        LIVEURL = ip.contains("://") ? ip : "http://" + ip;
    }

    /**
     * Posts fields (name, value, name, value...) plus the session; a dialog shows only for an
     * Activity context.
     */
    private static <T> void post(Context ctx, String path, final Class<T> type, final IOnCallBack<T> back, String... fields) {
        // The path is the endpoint string exactly as each wrapper passes it, case included.
        // Renaming a wrapper changes nothing on the wire, but changing its string changes the
        // endpoint.
        RequestParams params = new RequestParams(SERVER + "/api/" + path);
        // fields alternates name and value, so its length must be even; an odd count throws
        // ArrayIndexOutOfBoundsException on the last value. Example: ("page", "1", "pagesize",
        // "20") adds page=1 and pagesize=20.
        for (int i = 0; i < fields.length; i += 2) {
            // A null value is sent as an empty string instead of being left out, so the server
            // still sees the field.
            params.addBodyParameter(fields[i], fields[i + 1] == null ? "" : fields[i + 1]);
        }
        // The session goes after the caller's fields on every request. With nothing stored, both
        // token and userid are sent as empty strings.
        params.addBodyParameter("token", SharePreferenceUtils.getString(ctx, "token", ""));
        params.addBodyParameter("userid", SharePreferenceUtils.getString(ctx, "userid", ""));
        // One progress object is made per request and shared by the xUtils callback and the
        // caller, which receives it as the second callBack argument.
        final MyBaseProgressCallbackImpl<T> progress = ctx instanceof Activity
                ? new MyBaseProgressCallbackImpl<T>(ctx) : new MyBaseProgressCallbackImpl<T>(null, false);
        // The reply is requested as a raw String so that Gson, not xUtils, does the parsing into
        // type.
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String json) {
                T result;
                try {
                    // fromJson returns null for an empty reply and throws JsonSyntaxException, a
                    // JsonParseException, for malformed JSON; both end with result == null. Valid
                    // JSON of another shape still parses, with unmatched fields left at their
                    // defaults, and counts as success.
                    result = GSON.fromJson(json, type);
                } catch (JsonParseException e) {
                    result = null;
                }
                if (result == null) {
                    // The failure goes through this callback's own onError with isOnCallback
                    // false, so progress is told and the caller gets null, the same as after a
                    // network failure. The return keeps the success steps from also running.
                    onError(new JsonParseException("bad reply from " + path), false);
                    return;
                }
                // progress hears of the result before the caller does.
                progress.onSuccess(result);
                back.callBack(result, progress);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // progress is told of every error, whatever its source.
                progress.onError(ex, isOnCallback);
                // isOnCallback is true when xUtils caught an exception thrown inside this
                // callback's own onSuccess, for example from back.callBack. Skipping the caller
                // then avoids a null callBack for a failure raised in its own handling.
                if (!isOnCallback) {
                    back.callBack(null, progress);
                }
            }

            @Override
            public void onStarted() {
                // Only the start is forwarded to progress; the waiting, loading and finish events
                // below are dropped.
                progress.onStarted();
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public static void getToken(Context ctx, IOnCallBack<TokenBean> cb) {
        // Sends no fields of its own, but the stored token and userid still go with it, as empty
        // strings when none are stored.
        post(ctx, "getToken", TokenBean.class, cb);
    }

    public static void getnNRToken(Context ctx, IOnCallBack<TokenBean> cb) {
        // Same reply class as getToken; only the endpoint string differs.
        post(ctx, "getnNRToken", TokenBean.class, cb);
    }

    public static void getServerip(Context ctx, IOnCallBack<ServeripBean> cb) {
        post(ctx, "getServerip", ServeripBean.class, cb);
    }

    public static void getMessagePush(String type, Context ctx, IOnCallBack<PushMessageBean> cb) {
        // Here the field comes before ctx. That order also holds for GetAndroidPushMessage,
        // GetMsgList and the time-news, today-stock, TouTiao and expert list calls, while the
        // other wrappers take ctx first.
        post(ctx, "getMessagePush", PushMessageBean.class, cb, "type", type);
    }

    public static void GetAndroidPushMessage(String uid, String type, Context ctx, IOnCallBack<AndroidPushMessageBean> cb) {
        // uid is posted as its own field next to the automatic userid; nothing here ties the two
        // together.
        post(ctx, "GetAndroidPushMessage", AndroidPushMessageBean.class, cb, "uid", uid, "type", type);
    }

    public static void GetAndroid_Propelling(Context ctx, IOnCallBack<PropellingBean> cb) {
        post(ctx, "GetAndroid_Propelling", PropellingBean.class, cb);
    }

    public static void checklogin(Context ctx, IOnCallBack<IsLoginResult> cb) {
        post(ctx, "checklogin", IsLoginResult.class, cb);
    }

    public static void login(Context ctx, String phone, String password, IOnCallBack<LoginBean> cb) {
        // No format check happens here; AppUtils.isMobileNO and AppUtils.match are the checks in
        // this document.
        post(ctx, "login", LoginBean.class, cb, "phone", phone, "password", password);
    }

    public static void getFastLogin(Context ctx, String phone, String code, IOnCallBack<FastLoginBean> cb) {
        post(ctx, "getFastLogin", FastLoginBean.class, cb, "phone", phone, "code", code);
    }

    public static void thirdLoginCommit(Context ctx, String openid, String unionid, String appname, String type,
                                        String nickname, String icon, IOnCallBack<LoginBean> cb) {
        // All six are plain Strings in a row, so a swapped pair such as openid and unionid
        // compiles and is then sent under the wrong names.
        post(ctx, "thirdLoginCommit", LoginBean.class, cb, "openid", openid, "unionid", unionid, "appname", appname,
                "type", type, "nickname", nickname, "icon", icon);
    }

    public static void checkUser(Context ctx, String type, String phone, IOnCallBack<CheckUserBean> cb) {
        post(ctx, "checkUser", CheckUserBean.class, cb, "type", type, "phone", phone);
    }

    public static void getYzm(Context ctx, String account, String password, IOnCallBack<BaseResult> cb) {
        post(ctx, "getYzm", BaseResult.class, cb, "account", account, "password", password);
    }

    public static void checkYzm(Context ctx, String account, String code, IOnCallBack<ChangePsdBean> cb) {
        // Shares ChangePsdBean with resetPsd and changePsd, so all three replies are read through
        // the same fields.
        post(ctx, "checkYzm", ChangePsdBean.class, cb, "account", account, "code", code);
    }

    public static void resetPsd(Context ctx, String ticket, String password, IOnCallBack<ChangePsdBean> cb) {
        post(ctx, "resetPsd", ChangePsdBean.class, cb, "ticket", ticket, "password", password);
    }

    public static void changePsd(Context ctx, String oldpassword, String password, String confirm, IOnCallBack<ChangePsdBean> cb) {
        // confirm is sent as given next to password; no check that the two match happens here.
        post(ctx, "changePsd", ChangePsdBean.class, cb, "oldpassword", oldpassword, "password", password, "confirm", confirm);
    }

    public static void GetUserInfos(Context ctx, String phone, IOnCallBack<UserInfosBean> cb) {
        post(ctx, "GetUserInfos", UserInfosBean.class, cb, "phone", phone);
    }

    public static void getUseInfo(Context ctx, IOnCallBack<UserInfoBean> cb) {
        post(ctx, "getUseInfo", UserInfoBean.class, cb);
    }

    public static void certificationHttp(Context ctx, String name, String idcard, String front, String back, IOnCallBack<BaseResult> cb) {
        // The four values go as text form fields only; this call sends no file content.
        post(ctx, "certificationHttp", BaseResult.class, cb, "name", name, "idcard", idcard, "front", front, "back", back);
    }

    public static void GetMsgList(String uid, String page, String pagesize, Context ctx, IOnCallBack<MsgListBean> cb) {
        // page and pagesize travel as strings, so callers convert numbers themselves; the same
        // holds for every paged call below.
        post(ctx, "GetMsgList", MsgListBean.class, cb, "uid", uid, "page", page, "pagesize", pagesize);
    }

    public static void getmyniuperson(Context ctx, IOnCallBack<MyniupersonListBean> cb) {
        post(ctx, "getmyniuperson", MyniupersonListBean.class, cb);
    }

    public static void getaddfans(Context ctx, String nid, IOnCallBack<AddfansBean> cb) {
        // getaddfans and getdelfans differ only by endpoint string, and both read an AddfansBean.
        post(ctx, "getaddfans", AddfansBean.class, cb, "nid", nid);
    }

    public static void getdelfans(Context ctx, String nid, IOnCallBack<AddfansBean> cb) {
        post(ctx, "getdelfans", AddfansBean.class, cb, "nid", nid);
    }

    public static void getfansstatus(Context ctx, String nid, IOnCallBack<FansStatusBean> cb) {
        post(ctx, "getfansstatus", FansStatusBean.class, cb, "nid", nid);
    }

    public static void commonFollow(Context ctx, String nid, IOnCallBack<NiuRenCommonBean> cb) {
        // commonFollow and deleteFollow take the same nid as the fans calls but reply with
        // NiuRenCommonBean instead of AddfansBean.
        post(ctx, "commonFollow", NiuRenCommonBean.class, cb, "nid", nid);
    }

    public static void deleteFollow(Context ctx, String nid, IOnCallBack<NiuRenCommonBean> cb) {
        post(ctx, "deleteFollow", NiuRenCommonBean.class, cb, "nid", nid);
    }

    public static void getmycollectArticle(Context ctx, IOnCallBack<MycollectArticleBean> cb) {
        post(ctx, "getmycollectArticle", MycollectArticleBean.class, cb);
    }

    public static void getmycollectCourse(Context ctx, IOnCallBack<MycollectCourseBean> cb) {
        post(ctx, "getmycollectCourse", MycollectCourseBean.class, cb);
    }

    public static void getaddcollect(Context ctx, String id, String type, IOnCallBack<AddfansBean> cb) {
        // The collect, uncollect and collect-status calls all reuse AddfansBean. This call posts
        // "id", but getdelcollect posts "ids".
        post(ctx, "getaddcollect", AddfansBean.class, cb, "id", id, "type", type);
    }

    public static void getdelcollect(Context ctx, String ids, String type, IOnCallBack<AddfansBean> cb) {
        // "ids" is sent as one string, so any list format inside it is up to the caller.
        post(ctx, "getdelcollect", AddfansBean.class, cb, "ids", ids, "type", type);
    }

    public static void getcollect_status(Context ctx, String id, String type, IOnCallBack<AddfansBean> cb) {
        post(ctx, "getcollect_status", AddfansBean.class, cb, "id", id, "type", type);
    }

    public static void getaddZan(Context ctx, String wid, IOnCallBack<AddZanBean> cb) {
        // Like and unlike both post "wid". GetAddMeeting and GetDelMeeting reuse the same
        // AddZanBean reply class.
        post(ctx, "getaddZan", AddZanBean.class, cb, "wid", wid);
    }

    public static void getdelZan(Context ctx, String wid, IOnCallBack<AddZanBean> cb) {
        post(ctx, "getdelZan", AddZanBean.class, cb, "wid", wid);
    }

    public static void getaddHost(Context ctx, String wid, IOnCallBack<BaseResult> cb) {
        post(ctx, "getaddHost", BaseResult.class, cb, "wid", wid);
    }

    public static void commonUp(Context ctx, String type, String categoryid, String id, IOnCallBack<CommonUpBean> cb) {
        // commonUp and commonDown post identical fields and differ only by endpoint string.
        post(ctx, "commonUp", CommonUpBean.class, cb, "type", type, "categoryid", categoryid, "id", id);
    }

    public static void commonDown(Context ctx, String type, String categoryid, String id, IOnCallBack<CommonUpBean> cb) {
        post(ctx, "commonDown", CommonUpBean.class, cb, "type", type, "categoryid", categoryid, "id", id);
    }

    public static void getHomePage(Context ctx, IOnCallBack<HomePageBean> cb) {
        post(ctx, "getHomePage", HomePageBean.class, cb);
    }

    public static void GetTimeNewsList(String type, Context ctx, IOnCallBack<TimeNewsListBean> cb) {
        post(ctx, "GetTimeNewsList", TimeNewsListBean.class, cb, "type", type);
    }

    public static void GetTodayStockList(String count, Context ctx, IOnCallBack<TodayStockListBean> cb) {
        // count is sent as a string, like the paging fields.
        post(ctx, "GetTodayStockList", TodayStockListBean.class, cb, "count", count);
    }

    public static void GetXnliveList(Context ctx, IOnCallBack<XnliveListBean> cb) {
        post(ctx, "GetXnliveList", XnliveListBean.class, cb);
    }

    public static void GetTouTiaoHotList(String page, String pagesize, Context ctx, IOnCallBack<TouTiaoHotListBean> cb) {
        post(ctx, "GetTouTiaoHotList", TouTiaoHotListBean.class, cb, "page", page, "pagesize", pagesize);
    }

    public static void GetTouTiaoDetail(String id, String newstype, Context ctx, IOnCallBack<TouTiaoDetailBean> cb) {
        post(ctx, "GetTouTiaoDetail", TouTiaoDetailBean.class, cb, "id", id, "newstype", newstype);
    }

    public static void GetFindNiurenList(String page, String pagesize, Context ctx, IOnCallBack<FindNiurenListBean> cb) {
        post(ctx, "GetFindNiurenList", FindNiurenListBean.class, cb, "page", page, "pagesize", pagesize);
    }

    public static void GetNiuRenZhenGuList(String page, String pagesize, Context ctx, IOnCallBack<NiuRenZhenGuListBean> cb) {
        post(ctx, "GetNiuRenZhenGuList", NiuRenZhenGuListBean.class, cb, "page", page, "pagesize", pagesize);
    }

    public static void GetNiuRenDongTaiList(String page, String pagesize, Context ctx, IOnCallBack<NiuRenDongTaiListBean> cb) {
        post(ctx, "GetNiuRenDongTaiList", NiuRenDongTaiListBean.class, cb, "page", page, "pagesize", pagesize);
    }

    public static void GetTeacherLiveList(Context ctx, String label, String uid, String page, String pagesize, IOnCallBack<TeacheLiveListBean> cb) {
        // uid is posted next to the automatic userid, as in GetMsgList.
        post(ctx, "GetTeacherLiveList", TeacheLiveListBean.class, cb, "label", label, "uid", uid, "page", page, "pagesize", pagesize);
    }

    public static void getCategory(Context ctx, IOnCallBack<NiuRenCategoryBean> cb) {
        post(ctx, "getCategory", NiuRenCategoryBean.class, cb);
    }

    public static void getthemeGold(Context ctx, String type, IOnCallBack<ThemeGoldBean> cb) {
        post(ctx, "getthemeGold", ThemeGoldBean.class, cb, "type", type);
    }

    public static void getnJueJinSum(Context ctx, IOnCallBack<JueJinSumBean> cb) {
        post(ctx, "getnJueJinSum", JueJinSumBean.class, cb);
    }

    public static void getinvestNew(Context ctx, String type, String columns, IOnCallBack<InvestNewBean> cb) {
        post(ctx, "getinvestNew", InvestNewBean.class, cb, "type", type, "columns", columns);
    }

    public static void getjinPincourse(Context ctx, String type, String page, String pagesize, IOnCallBack<CourseBean> cb) {
        post(ctx, "getjinPincourse", CourseBean.class, cb, "type", type, "page", page, "pagesize", pagesize);
    }

    public static void GetAllDayMeeting(Context ctx, String date, IOnCallBack<AllDayMeetingBean> cb) {
        // date is posted as given; no format is applied here.
        post(ctx, "GetAllDayMeeting", AllDayMeetingBean.class, cb, "date", date);
    }

    public static void GetMeetingNum(Context ctx, String dates, IOnCallBack<GetMeetingNumBean> cb) {
        // The field name is "dates", not the "date" of GetAllDayMeeting.
        post(ctx, "GetMeetingNum", GetMeetingNumBean.class, cb, "dates", dates);
    }

    public static void GetLookBack(Context ctx, String page, String pagesize, IOnCallBack<LookBackBean> cb) {
        post(ctx, "GetLookBack", LookBackBean.class, cb, "page", page, "pagesize", pagesize);
    }

    public static void GetAddMeeting(Context ctx, String id, String starttime, IOnCallBack<AddZanBean> cb) {
        // Reuses AddZanBean as its reply class.
        post(ctx, "GetAddMeeting", AddZanBean.class, cb, "id", id, "starttime", starttime);
    }

    public static void GetDelMeeting(Context ctx, String id, IOnCallBack<AddZanBean> cb) {
        post(ctx, "GetDelMeeting", AddZanBean.class, cb, "id", id);
    }

    public static void getlabelList(Context ctx, IOnCallBack<LabelListBean> cb) {
        post(ctx, "getlabelList", LabelListBean.class, cb);
    }

    public static void getlabelinfo(Context ctx, String labelid, String page, String pagesize, IOnCallBack<NRTopicBean> cb) {
        post(ctx, "getlabelinfo", NRTopicBean.class, cb, "labelid", labelid, "page", page, "pagesize", pagesize);
    }

    public static void gettopic(Context ctx, String type, String page, String pagesize, IOnCallBack<NRTopicBean> cb) {
        // Shares NRTopicBean with getlabelinfo, so both lists are read the same way.
        post(ctx, "gettopic", NRTopicBean.class, cb, "type", type, "page", page, "pagesize", pagesize);
    }

    public static void getPpretionList(Context ctx, String pagesize, String page, IOnCallBack<CaoPanListBean> cb) {
        // pagesize comes before page here, as in getNrTopicList, getNrVideoList,
        // getRecommendVideo, getExplainTopic and getNewsList. Since both are Strings, swapping
        // them compiles and posts the wrong values.
        post(ctx, "getPpretionList", CaoPanListBean.class, cb, "pagesize", pagesize, "page", page);
    }

    public static void getOpretionDetail(Context ctx, String id, IOnCallBack<CaoPanDetailBean> cb) {
        // The list and detail endpoint strings are spelled differently, and each is sent exactly
        // as it stands.
        post(ctx, "getOpretionDetail", CaoPanDetailBean.class, cb, "id", id);
    }

    public static void getarticleinfo(Context ctx, String wid, String uid, IOnCallBack<ArticleinfoBean> cb) {
        // uid is posted next to the automatic userid.
        post(ctx, "getarticleinfo", ArticleinfoBean.class, cb, "wid", wid, "uid", uid);
    }

    public static void getNiuperson(Context ctx, String nid, IOnCallBack<NiuPersonBean> cb) {
        post(ctx, "getNiuperson", NiuPersonBean.class, cb, "nid", nid);
    }

    public static void getarticle(Context ctx, String nid, String page, String pagesize, IOnCallBack<ArticleBean> cb) {
        post(ctx, "getarticle", ArticleBean.class, cb, "nid", nid, "page", page, "pagesize", pagesize);
    }

    public static void getcourse(Context ctx, String nid, String page, String pagesize, IOnCallBack<CourseBean> cb) {
        // getcourse and getjinPincourse both read a CourseBean.
        post(ctx, "getcourse", CourseBean.class, cb, "nid", nid, "page", page, "pagesize", pagesize);
    }

    public static void getExampleList(Context ctx, String type, IOnCallBack<NrRankBean> cb) {
        post(ctx, "getExampleList", NrRankBean.class, cb, "type", type);
    }

    public static void GetNiuRenByTitleList(Context ctx, String type, IOnCallBack<NiuRenByTitleListBean> cb) {
        post(ctx, "GetNiuRenByTitleList", NiuRenByTitleListBean.class, cb, "type", type);
    }

    public static void getNrInformation(Context ctx, String nid, IOnCallBack<NiuRenDetailBean> cb) {
        post(ctx, "getNrInformation", NiuRenDetailBean.class, cb, "nid", nid);
    }

    public static void getNrTopicList(Context ctx, String nid, String pagesize, String page, IOnCallBack<NiuRenPointsBean> cb) {
        post(ctx, "getNrTopicList", NiuRenPointsBean.class, cb, "nid", nid, "pagesize", pagesize, "page", page);
    }

    public static void getNrVideoList(Context ctx, String nid, String pagesize, String page, IOnCallBack<NiuRenGkkBean> cb) {
        post(ctx, "getNrVideoList", NiuRenGkkBean.class, cb, "nid", nid, "pagesize", pagesize, "page", page);
    }

    public static void getRecommend(Context ctx, IOnCallBack<NrRecommendBean> cb) {
        post(ctx, "getRecommend", NrRecommendBean.class, cb);
    }

    public static void getRecommendVideo(Context ctx, String categoryid, String pagesize, String page, IOnCallBack<LivingListBean> cb) {
        post(ctx, "getRecommendVideo", LivingListBean.class, cb, "categoryid", categoryid, "pagesize", pagesize, "page", page);
    }

    public static void getExplainVideo(Context ctx, IOnCallBack<JinPaiListBean> cb) {
        // Sends only the session fields.
        post(ctx, "getExplainVideo", JinPaiListBean.class, cb);
    }

    public static void getExplainTopic(Context ctx, String pagesize, String page, IOnCallBack<ShenDuListBean> cb) {
        post(ctx, "getExplainTopic", ShenDuListBean.class, cb, "pagesize", pagesize, "page", page);
    }

    public static void getNewsList(Context ctx, String stockcode, String pagesize, String page, IOnCallBack<StockNewsBean> cb) {
        post(ctx, "getNewsList", StockNewsBean.class, cb, "stockcode", stockcode, "pagesize", pagesize, "page", page);
    }

    public static void getNewsDetail(Context ctx, String categoryid, String id, IOnCallBack<StockNewsDetailBean> cb) {
        // Posts both categoryid and id; neither is checked here.
        post(ctx, "getNewsDetail", StockNewsDetailBean.class, cb, "categoryid", categoryid, "id", id);
    }
}
