/*
 * Asks the update server for the latest release record and acts on the answer. The automatic
 * variants open an update screen when the server's version code is higher than the installed one.
 * The button variant also shows a waiting dialog, and a toast when nothing newer exists, while
 * isLatestVersion only records the comparison in isLatest. Every variant goes through one of the
 * two checkData overloads, which build the request and forward network events to the given
 * callback. A newer record is stored in the static appinfoDao before its screen starts.
 */
package com.symevex.appupdate.lib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.symevex.appupdate.R;
import com.symevex.appupdate.bean.UpAlertProgressCallbackImpl;
import com.symevex.appupdate.dao.AppinfoDao;
import com.symevex.base.LibraryBaseProgressCallbackImpl;
import com.symevex.webstock.http.Network;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class AppUpdataLibraryFract {
 /**
  * Holds the last server record that was newer than the installed build; it is written just before
  * an update screen starts and is null until then.
  */
 public static   AppinfoDao appinfoDao=null;

    /**
     * Written later by the callback in isLatestVersion, so a read right after that call returns
     * the previous value, false at first; an error leaves it unchanged.
     */
    public static Boolean isLatest=false;

    public static Boolean getIsLatest() {
        return isLatest;
    }

    public static void setIsLatest(Boolean isLatest) {
        AppUpdataLibraryFract.isLatest = isLatest;
    }

    /**
     * 自动提醒更新（UpStyleTwo样式）
     */
    public static void autoQianzhiCheckUpdat(){

        checkData(new LibraryBaseProgressCallbackImpl<AppinfoDao>(){
            public void onSuccess(AppinfoDao resul) {
                try {
                    PackageManager pm = x.app().getPackageManager();
                    PackageInfo pinfo = pm.getPackageInfo(x.app().getPackageName(),0);
                    // Launches only on a strictly higher code: server 21 against installed 20
                    // opens the screen, while 20 against 20 does nothing. Any exception from the
                    // package lookup or the comparison is printed and no screen opens.
                    if(resul.getCode() > pinfo.versionCode){
                        appinfoDao=resul;
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // the application context rather than from an activity.
                        x.app().startActivity(new Intent(x.app().getApplicationContext(), UpStyleTwo.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so an automatic check shows nothing when the request fails.
            public void onError(Throwable ex, boolean isOnCallback) {
            }
        });
    }
    /**
     * 自动提醒更新（UpStyleOne样式）
     * */
    public static void autoCheckUpdat(){
        checkData(new LibraryBaseProgressCallbackImpl<AppinfoDao>(){
            public void onSuccess(AppinfoDao resul) {
                try {
                    PackageManager pm = x.app().getPackageManager();
                    PackageInfo pinfo = pm.getPackageInfo(x.app().getPackageName(),0);
                    if(resul.getCode() > pinfo.versionCode){
                        appinfoDao=resul;

                        x.app().startActivity(new Intent(x.app().getApplicationContext(), UpStyleOne.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            public void onError(Throwable ex, boolean isOnCallback) {
            }
        });
    }

    /**
     * 自动提醒更新（UpStyleOne样式），使用指定的wjj
     * */
    public static void autoCheckUpdat(String savewjj){
        // Same as autoCheckUpdat() except that the wjj query value comes from the argument instead
        // of the manifest meta-data.
        checkData(new LibraryBaseProgressCallbackImpl<AppinfoDao>(){
            public void onSuccess(AppinfoDao resul) {
                try {
                    PackageManager pm = x.app().getPackageManager();
                    PackageInfo pinfo = pm.getPackageInfo(x.app().getPackageName(),0);
                    if(resul.getCode() > pinfo.versionCode){
                        appinfoDao=resul;
                        x.app().startActivity(new Intent(x.app().getApplicationContext(), UpStyleOne.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            public void onError(Throwable ex, boolean isOnCallback) {
            }
        },savewjj);
    }
    //按钮点击式的更新
    public static void butCheckUpdata(Context context){
        checkData(new UpAlertProgressCallbackImpl<AppinfoDao>(context){
            public void onStarted() {
                super.onStarted();
                // tishi is looked up in super.onStarted(), so this line must follow the super
                // call.
                tishi.setText("更新中...");
            }
            public void onSuccess(AppinfoDao resul) {
                try {
                    super.onSuccess(resul);
                    PackageManager pm = x.app().getPackageManager();
                    PackageInfo pinfo = pm.getPackageInfo(x.app().getPackageName(),0);
                    if(resul.getCode() > pinfo.versionCode){
                        appinfoDao=resul;
                        x.app().startActivity(new Intent(x.app().getApplicationContext(), UpStyleOne.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }else{
                        // Shown when the server's code is not higher than the installed one; the
                        // same message is used for a network error below.
                        Toast.makeText(x.app().getApplicationContext(),R.string.update_wu, Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(x.app().getApplicationContext(),R.string.update_wu, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * 判断是否是最新版本
     */
    public static void isLatestVersion(Context context){
        checkData(new UpAlertProgressCallbackImpl<AppinfoDao>(context){
            public void onStarted() {
                super.onStarted();
            }
            public void onSuccess(AppinfoDao resul) {
                try {
                    super.onSuccess(resul);
                    PackageManager pm = x.app().getPackageManager();
                    PackageInfo pinfo = pm.getPackageInfo(x.app().getPackageName(),0);
                    // True when the server's code is equal or lower, for example 20 against
                    // installed 20.
                    isLatest=resul.getCode() <= pinfo.versionCode;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(x.app().getApplicationContext(),R.string.update_wu, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 联网获取更新信息
     */
    public static void checkData(final LibraryBaseProgressCallbackImpl<AppinfoDao> call){
        RequestParams params=null;
        try {
            String url=com.symevex.nrw.http.NrwHttpNetWork.SERVER+"/appupdate/servlet/APPPromptUpgradeServlet";
            params = new RequestParams(url);
            // The wjj value is the manifest meta-data entry app_save_name. If the package lookup
            // throws NameNotFoundException, no request is sent and the callback receives no events
            // at all.
            params.addQueryStringParameter("wjj",x.app().getPackageManager().getApplicationInfo(x.app().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("app_save_name"));
            params.addQueryStringParameter("type","1");
            Network network = new Network();
            // Forwards only onStarted, onSuccess and onError to call, so the caller's overrides
            // run in whatever order the network layer invokes them.
            network.performHttp(new LibraryBaseProgressCallbackImpl<AppinfoDao>() {
                @Override
                public void onStarted() {
                    call.onStarted();
                }
                @Override
                public void onSuccess(AppinfoDao resul) {
                    call.onSuccess(resul);
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    call.onError(ex,isOnCallback);
                }
            }, params);
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * 联网获取更新信息
     */
    public static void checkData(final LibraryBaseProgressCallbackImpl<AppinfoDao> call,String savewjj){
        RequestParams params=null;
        try {
            String url=com.symevex.nrw.http.NrwHttpNetWork.SERVER+"/appupdate/servlet/APPPromptUpgradeServlet";
            params = new RequestParams(url);
            params.addQueryStringParameter("wjj",savewjj);
            params.addQueryStringParameter("type","1");
            Network network = new Network();
            network.performHttp(new LibraryBaseProgressCallbackImpl<AppinfoDao>() {
                @Override
                public void onStarted() {
                    call.onStarted();
                }
                @Override
                public void onSuccess(AppinfoDao resul) {
                    call.onSuccess(resul);
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    call.onError(ex,isOnCallback);
                }
            }, params);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
