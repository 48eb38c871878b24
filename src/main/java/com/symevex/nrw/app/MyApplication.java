/*
 * An Android Application subclass that sets up process-wide state. When the object is built, the
 * initializer block turns on the share library's debug flag and registers keys for three share
 * platforms, and then the constructor sets the inherited DaoVersion. onCreate stores the instance
 * for getInstance and starts the share API and CommonUtil. The public static fields act as mutable
 * globals that any screen can read or replace.
 */
package com.symevex.nrw.app;

import com.symevex.base.LibraryApplication;
import com.symevex.nrw.stringutils.CommonUtil;
import com.symevex.nrw.webstock.entity.GBClickResult;
import com.symevex.nrw.webstock.entity.StockResult;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class MyApplication extends LibraryApplication {
    public MyApplication(){
        // This runs once, when the system builds the Application and before onCreate is called.
        DaoVersion=12;
    }
    {
        // Instance initializers run after super() but before the rest of the constructor body, so
        // the platform keys are set before onCreate calls UMShareAPI.get.
        Config.DEBUG = true;
        // 微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET",
                "http://sns.whalecloud.com/sina2/callback");
        // QQ和Qzone appid appkey
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }
    private static MyApplication mApplication;
    public static StockResult stockResult=new StockResult();
    public static   final String APPStart = "APPSTART";
   public static int sertchType = 0;
    public static  int updownType=0;
    public static  GBClickResult gb=new GBClickResult();
    /**
     * Returns null until onCreate has run, for example if it is called during construction.
     */
    public static final MyApplication getInstance() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        UMShareAPI.get(this);
        CommonUtil.init(this);
    }
}
