/*
 * Runs the login screen, which offers three ways in: account plus password, phone plus SMS code,
 * and OAuth through UMShareAPI for the QQ, WEIXIN and SINA platforms. Each successful path writes
 * the session (token, userid, name, nickname and a login flag of true) through
 * SharePreferenceUtils. The password and code paths then call getUseInfo to record authorization
 * flags before the screen closes or moves on. mUserName, mPsd and progressDialog are shared
 * between a click handler and the network callbacks it starts, so later callbacks read whatever
 * those fields held when the request chain began. A sticky EventBusEntity of type 4 sets flag,
 * which changes both the buttons shown and where a successful login leads.
 */
package com.symevex.nrw.activity.me;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.activity.MainActivity;
import com.symevex.nrw.activity.home.UserAgreementActivity;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.BaseResult;
import com.symevex.nrw.bean.CheckUserBean;
import com.symevex.nrw.bean.EventBusEntity;
import com.symevex.nrw.bean.FastLoginBean;
import com.symevex.nrw.bean.LoginBean;
import com.symevex.nrw.bean.UserInfoBean;
import com.symevex.nrw.bean.UserInfosBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.stringutils.CommonUtil;
import com.symevex.nrw.view.KeyboardStatusDetector;
import com.symevex.nrw.view.SharePreferenceUtils;
import com.symevex.util.XStringPars;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_login3)
public class Login2Activity extends BaseActivity {

    public static final String TAG = "Login2Activity";
    @ViewInject(R.id.tv_back_login)
    public TextView tv_back_login;
    @ViewInject(R.id.ll_phonelogin)
    public RelativeLayout ll_phonelogin;
    @ViewInject(R.id.ll_fastlogin)
    public RelativeLayout ll_fastlogin;
    @ViewInject(R.id.login_username)
    public EditText mName;
    @ViewInject(R.id.login_psd)
    public EditText mPassWord;
    @ViewInject(R.id.rl_yhxy)
    public RelativeLayout rl_yhxy;
    @ViewInject(R.id.tv_yzm)
    public TextView tv_yzm;
    @ViewInject(R.id.tv_forgetpsd)
    public TextView tv_forgetpsd;
    @ViewInject(R.id.tv_getcode)
    public TextView tv_getcode;
    @ViewInject(R.id.tv_phonelogin1)
    public TextView tv_phonelogin1;
    @ViewInject(R.id.tv_look)
    public TextView tv_look;
    @ViewInject(R.id.tv_phonelogin2)
    public TextView tv_phonelogin2;
    @ViewInject(R.id.tv_fastlogin1)
    public TextView tv_fastlogin1;
    @ViewInject(R.id.tv_fastlogin2)
    public TextView tv_fastlogin2;
    @ViewInject(R.id.login_member_img)
    public ImageView login_member_img;
    /**
     * Assigned in onCreate. umAuthListener dereferences it inside its callback, so OAuth can only
     * start after onCreate has run.
     */
    public UMShareAPI mShareAPI = null;
    /**
     * Set to true only by Main on a type-4 event. onCreate reads it to choose between tv_look and
     * tv_back_login, and getVip and getVip2 read it to decide whether a successful login also
     * opens MainActivity before finishing.
     */
    private  boolean flag=false;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Written only by the WEIXIN branch of the platform-info callback, which assigns these fields
     * instead of locals.
     */
    String name,iconurl;
    /**
     * Both storage permissions are requested together, even though verifyStoragePermissions tests
     * only the write permission.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };
    /**
     * Shared by the password and code login chains. Whichever callback ends a chain dismisses it,
     * so each exit path of those chains must call dismiss or the non-cancelable spinner stays on
     * screen.
     */
    private Dialog progressDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // SOFT_INPUT_ADJUST_PAN makes the keyboard pan the window instead of resizing it. This
        // matters for the KeyboardStatusDetector registered below, which swaps the header image as
        // the keyboard shows or hides.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The injection fills every @ViewInject field. It has to run before any view is touched
        // below, or those fields are still null.
        x.view().inject(Login2Activity.this);
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(Login2Activity.this, "LOGIN");
        // flag is read once here and these visibilities are not updated again, so the choice
        // reflects only what Main had set by this point. When it is true, all sticky events are
        // removed so they are not delivered again.
        if(flag){
            tv_look.setVisibility(View.VISIBLE);
            tv_back_login.setVisibility(View.INVISIBLE);
            EventBus.getDefault().removeAllStickyEvents();
        }else{
            tv_look.setVisibility(View.INVISIBLE);
            tv_back_login.setVisibility(View.VISIBLE);
        }
        mShareAPI = UMShareAPI.get(this);
        // The countdown lasts 45000 ms and ticks every 1000 ms. It is started by the tv_getcode
        // click and cancelled in onDestroy.
        mTime = new TimeCount(45000, 1000);
        // initData may put saved text into both fields before the watchers below are added, so
        // that prefill does not run the watchers' color logic.
        initData();
        // Both submit buttons start greyed out. The password watcher is the only thing that
        // highlights them.
        tv_fastlogin1.setTextColor(getResources().getColor(R.color.color_707070));
        tv_phonelogin2.setTextColor(getResources().getColor(R.color.color_707070));
        tv_fastlogin1.setBackground(getResources().getDrawable(R.drawable.shape_dark_kuang));
        tv_phonelogin2.setBackground(getResources().getDrawable(R.drawable.shape_dark_kuang));
        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A valid 11-digit number starting with 1 enables the get-code button. Any other
                // text disables it and also greys both submit buttons, undoing a highlight set by
                // the password watcher.
                if (checkCellphone(mName.getText().toString().trim())) {
                    tv_getcode.setClickable(true);
                    tv_getcode.setTextColor(getResources().getColor(R.color.color_333));
                } else {
                    tv_getcode.setClickable(false);
                    tv_getcode.setTextColor(getResources().getColor(R.color.color_707070));
                    tv_fastlogin1.setTextColor(getResources().getColor(R.color.color_707070));
                    tv_fastlogin1.setBackground(getResources().getDrawable(R.drawable.shape_dark_kuang));
                    tv_phonelogin2.setTextColor(getResources().getColor(R.color.color_707070));
                    tv_phonelogin2.setBackground(getResources().getDrawable(R.drawable.shape_dark_kuang));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-blank input highlights both submit buttons. Clearing the field leaves
                // the highlight as it is; only the name watcher or a mode switch in Click resets
                // it.
                if (!mPassWord.getText().toString().trim().equals("")) {
                    tv_fastlogin1.setTextColor(getResources().getColor(R.color.white));
                    tv_fastlogin1.setBackground(getResources().getDrawable(R.drawable.shape_darkblue_kuang));
                    tv_phonelogin2.setBackground(getResources().getDrawable(R.drawable.shape_darkblue_kuang));
                    tv_phonelogin2.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The detector is held only by this local variable. It reports keyboard visibility through
        // the listener, which switches login_member_img between ic_head2 (keyboard shown) and
        // ic_head (keyboard hidden).
        KeyboardStatusDetector mKeyboardStatusDetector = new KeyboardStatusDetector();
        mKeyboardStatusDetector.registerActivity(this);
        mKeyboardStatusDetector.setmVisibilityListener(new KeyboardStatusDetector.KeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean keyboardVisible) {
                if(keyboardVisible){
                    login_member_img.setBackgroundResource(R.mipmap.ic_head2);
                }else{
                    login_member_img.setBackgroundResource(R.mipmap.ic_head);
                }
            }
        });

        verifyStoragePermissions(Login2Activity.this);
    }


    /**
     * Asks for both storage permissions whenever write access is missing. When it is already
     * granted, nothing is requested, and the read permission is not checked separately.
     */
    public static void verifyStoragePermissions(Activity activity) {

        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }

    }
    /**
     * Sticky delivery on the main thread means a type-4 event posted before this subscriber is
     * registered is still delivered. Any other type leaves flag unchanged, and nothing here sets
     * it back to false.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void Main(EventBusEntity bus) {
        if(bus.getType()==4){
            flag=true;
        }
    }
    /**
     * Fills the login fields from saved credentials. users[0] is taken as the account and users[1]
     * as the password, as returned by SharePreferenceUtils.getUserPass.
     */
    public void initData() {
        //获取是否记住密码的状态
        mIsRememberPassword = SharePreferenceUtils.getBoolean(this, "remember", false);
        String[] users = SharePreferenceUtils.getUserPass(this);

        // The account is always prefilled, but the password only when the "remember" preference is
        // true. With the default of false only users[0] is shown.
        if (mIsRememberPassword) {//如果上次登录时选择了记住密码
            mName.setText(users[0]);
            mPassWord.setText(users[1]);
        } else {
            mName.setText(users[0]);
        }
    }

    /**
     * Read in initData from the "remember" preference and not changed afterwards on this screen.
     */
    private boolean mIsRememberPassword;
    /**
     * Taken from the two edit texts each time a login chain starts. The async callbacks
     * (saveUserPass, "telephone", "ResetNumber", "yzmNumber") read these fields instead of the
     * views, so they keep the values from the moment of submission.
     */
    private String mUserName;
    private String mPsd;

    /**
     * Password login. It shows the spinner, checks that both fields are non-blank, then sends the
     * login request and a user-info request one after the other without waiting for either
     * callback.
     */
    public void login() {
        // This Dialog is replaced right away by the AlertDialog on the next statement. The
        // AlertDialog is what is shown and then dismissed.
        progressDialog = new Dialog(this,
                R.layout.view_loading_process_dialog_anim2);
        progressDialog = new AlertDialog.Builder(this, R.style.AppAlertDialog)
                .create();
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        // setContentView is called after show(), once the dialog window exists, so the loading
        // animation layout replaces the alert's default content.
        progressDialog.setContentView(R.layout.view_loading_process_dialog_anim2);
        mUserName = mName.getText().toString().trim();
        mPsd = mPassWord.getText().toString().trim();
        // A blank account or password shows a toast and dismisses the spinner, and no request is
        // sent.
        if (TextUtils.isEmpty(mUserName)) {
            Toast.makeText(getApplicationContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        } else if (TextUtils.isEmpty(mPsd)) {
            Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        } else {

            NrwHttpNetWork.login(Login2Activity.this, mUserName, mPsd, new IOnCallBack<LoginBean>() {
                @Override
                public void callBack(LoginBean loginBean, MyBaseProgressCallbackImpl<LoginBean> alert) {
                    if (loginBean != null) {
                        // A response code of 100 counts as success. Any other code shows the
                        // wrong-credentials toast, and a null response only dismisses the spinner
                        // without a message.
                        if (loginBean.getCode() == 100) {
                            MobclickAgent.onEvent(Login2Activity.this, "KL-ID");
                            // Credentials are saved for prefilling only when the "remember"
                            // preference is on; the session keys below are written in every
                            // success case.
                            if (SharePreferenceUtils.getBoolean(getApplicationContext(), "remember", false)) {
                                SharePreferenceUtils.saveUserPass(getApplicationContext(), mUserName, mPsd, loginBean.data.getNickname());
                            }
                            SharePreferenceUtils.putString(getApplicationContext(), "token", loginBean.data.getToken());
                            SharePreferenceUtils.putString(getApplicationContext(), "userid", loginBean.data.getUserid());
                            SharePreferenceUtils.putString(getApplicationContext(), "name", loginBean.data.username);
                            SharePreferenceUtils.putString(getApplicationContext(), "telephone", mUserName);
                            SharePreferenceUtils.putString(getApplicationContext(), "nickname", loginBean.data.nickname);
                            SharePreferenceUtils.putBoolean(getApplicationContext(), "login", true);
                            // Posts EventBusEntity type 3 after the session keys are written, so
                            // subscribers that read preferences see the new token.
                            EventBus.getDefault().post(new EventBusEntity(3));
                            // getVip2 is what finishes the screen and dismisses the spinner on
                            // success, so the spinner stays up until its response arrives.
                            getVip2();
                        } else {
                            Toast.makeText(getApplicationContext(), "您输入的密码或用户名有误，请再试一次", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                    } else {
                        progressDialog.dismiss();
                    }
                }
            });

            // Sent right after the login request is started, so "isvip" is stored from the user's
            // type whenever data comes back, whether or not the login itself succeeded.
            NrwHttpNetWork.GetUserInfos(this, mUserName, new IOnCallBack<UserInfosBean>() {
                @Override
                public void callBack(UserInfosBean userInfosBean, MyBaseProgressCallbackImpl<UserInfosBean> alert) {
                    if (userInfosBean != null) {
                        if (userInfosBean.getData() != null) {
                            SharePreferenceUtils.putString(Login2Activity.this, "isvip", userInfosBean.getData().getType() + "");
                        }
                    }
                }
            });

        }
    }

    /**
     * Code login. It runs the same spinner setup and blank checks as login, except that mPassWord
     * holds the SMS code here, then hands off to getCode.
     */
    public void fastLogin() {
        progressDialog = new Dialog(this,
                R.layout.view_loading_process_dialog_anim2);
        progressDialog = new AlertDialog.Builder(this, R.style.AppAlertDialog)
                .create();
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.view_loading_process_dialog_anim2);
        mUserName = mName.getText().toString().trim();
        mPsd = mPassWord.getText().toString().trim();
        if (TextUtils.isEmpty(mUserName)) {
            Toast.makeText(getApplicationContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        } else if (TextUtils.isEmpty(mPsd)) {
            Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        } else {
            // The spinner stays up. It is dismissed later by getCode's null branch or by the
            // getFastLogin callback.
            getCode();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

   /**
    * xUtils binds this method to every listed view id, and the switch picks the action by the
    * clicked id.
    */
   @Event(value = {R.id.tv_back_login,R.id.ib_qq_login, R.id.ib_winxin_login,
                      R.id.ib_sin_login, R.id.tv_getcode, R.id.tv_forgetpsd,
                      R.id.tv_yhxy3, R.id.tv_fastlogin1, R.id.tv_phonelogin1,
                      R.id.tv_phonelogin2, R.id.tv_fastlogin2,R.id.tv_look})
   private void Click(View v) {
        switch (v.getId()) {
          case R.id.tv_back_login:
              finish();
              break;
            case R.id.tv_look:
                // Opens MainActivity and closes the login screen. tv_look is only visible when
                // flag was set before onCreate read it.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
                break;
            // Each OAuth button checks connectivity first and shares umAuthListener, which tells
            // the platforms apart by the SHARE_MEDIA value it gets back.
            case R.id.ib_qq_login:
                if (isNetworkAvailable()) {
                    mShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, umAuthListener);
                } else {
                    Toast.makeText(getApplicationContext(), "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ib_winxin_login:

                if (isNetworkAvailable()) {
                    mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                } else {
                    Toast.makeText(getApplicationContext(), "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ib_sin_login:
                if (isNetworkAvailable()) {
                    mShareAPI.doOauthVerify(this, SHARE_MEDIA.SINA, umAuthListener);
                } else {
                    Toast.makeText(getApplicationContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                }
                break;
            // Re-validates the number on click. The watcher already disables clicking for invalid
            // input, but the timer re-enables the button in onFinish regardless of what the field
            // contains.
            case R.id.tv_getcode:
                if (checkCellphone(mName.getText().toString().trim())) {
                    tv_getcode.setTextColor(getResources().getColor(R.color.color_707070));
                    // The countdown starts before the request is sent, so the button is locked for
                    // 45 s even when sending fails; a null response shows no toast.
                    mTime.start();
                    /**获取验证码*/
                    NrwHttpNetWork.getYzm(getApplicationContext(), mName.getText().toString().trim(), "", new IOnCallBack<BaseResult>() {
                        @Override
                        public void callBack(BaseResult baseResult, MyBaseProgressCallbackImpl<BaseResult> alert) {
                            if (baseResult != null) {
                                if (baseResult.getCode() == 100) {
                                    Toast.makeText(getApplicationContext(), "验证码下发成功，请注意查收", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "验证码发送失败,请稍受再试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                } else {
                    CommonUtil.showToast("请输入正确的手机号");
                }
                break;
            case R.id.tv_forgetpsd:
                // Stores the typed account under "ResetNumber" before ResetPsdActivity starts. The
                // value is handed over through preferences, not as an intent extra.
                SharePreferenceUtils.putString(getApplicationContext(),"ResetNumber",mName.getText().toString().trim());
                startActivity(new Intent(getApplicationContext(), ResetPsdActivity.class));
                break;
            // Opens the agreement screen with its title passed as the "adtitle" extra.
            case R.id.tv_yhxy3:
                Intent intentyhxy=new Intent(getApplicationContext(),UserAgreementActivity.class);
                intentyhxy.putExtra("adtitle","用户协议");
                startActivity(intentyhxy);
                break;
            case R.id.tv_fastlogin1:
                fastLogin();
                break;
            // Switches to password mode: the second field is cleared, given password input type
            // and the password hint, the code button is hidden and forgot-password is shown. Both
            // submit buttons are greyed until new password text is typed.
            case R.id.tv_phonelogin1:
                tv_yzm.setText("密码");
                mPassWord.setText("");
                rl_yhxy.setVisibility(View.GONE);
                tv_phonelogin2.setText("登录");
                ll_phonelogin.setVisibility(View.VISIBLE);
                ll_fastlogin.setVisibility(View.GONE);
                tv_forgetpsd.setVisibility(View.VISIBLE);
                tv_getcode.setVisibility(View.GONE);
                mPassWord.setHint(getResources().getString(R.string.login_psd));
                // TYPE_TEXT_VARIATION_PASSWORD is only a variation, so it needs TYPE_CLASS_TEXT
                // alongside it to take effect and mask the input.
                mPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                tv_fastlogin1.setTextColor(getResources().getColor(R.color.color_707070));
                tv_phonelogin2.setTextColor(getResources().getColor(R.color.color_707070));
                tv_fastlogin1.setBackground(getResources().getDrawable(R.drawable.shape_dark_kuang));
                tv_phonelogin2.setBackground(getResources().getDrawable(R.drawable.shape_dark_kuang));
                break;
            // Password-mode submit. Unlike tv_fastlogin1, it checks connectivity before calling
            // login.
            case R.id.tv_phonelogin2:
                if (isNetworkAvailable()) {
                    login();
                } else {
                    Toast.makeText(getApplicationContext(), "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
                break;
            // Switches to code mode. This mirrors tv_phonelogin1, but the field becomes numeric
            // with the code hint and the get-code button takes the place of forgot-password.
            case R.id.tv_fastlogin2:
                tv_yzm.setText("验证码");
                mPassWord.setText("");
                rl_yhxy.setVisibility(View.GONE);
                ll_phonelogin.setVisibility(View.GONE);
                ll_fastlogin.setVisibility(View.VISIBLE);
                tv_forgetpsd.setVisibility(View.GONE);
                tv_getcode.setVisibility(View.VISIBLE);
                mPassWord.setHint(getResources().getString(R.string.login_code));
                mPassWord.setInputType(InputType.TYPE_CLASS_NUMBER);
                tv_fastlogin1.setTextColor(getResources().getColor(R.color.color_707070));
                tv_phonelogin2.setTextColor(getResources().getColor(R.color.color_707070));
                tv_fastlogin1.setBackground(getResources().getDrawable(R.drawable.shape_dark_kuang));
                tv_phonelogin2.setBackground(getResources().getDrawable(R.drawable.shape_dark_kuang));
                break;
            default:
                break;
        }
    }
    /**
     * Two-stage OAuth flow. After doOauthVerify completes, getPlatformInfo fetches the profile,
     * and the uid, name and iconurl from it are sent to thirdLoginCommit with a per-platform type
     * of "4" (SINA), "5" (QQ) or "6" (WEIXIN).
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
                // The authorization map from the first stage is not used; only the platform is
                // passed on to fetch the profile.
                mShareAPI.getPlatformInfo(Login2Activity.this, platform, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
                        // A null profile map shows the retry toast. A platform other than the
                        // three handled ones does nothing.
                        if (map != null) {
                            if (platform == SHARE_MEDIA.SINA) {

                                String uid = map.get("uid").toString();
                                String sin_name = map.get("name").toString();
                                String sin_iconurl = map.get("iconurl").toString();
                                // The try block sits inside the response callback, so a null
                                // loginBean or null data throws there and is turned into the
                                // failure toast. Reading the map in this branch is outside any
                                // try.
                                NrwHttpNetWork.thirdLoginCommit(getApplicationContext(), uid, "", "牛人网", "4", sin_name, sin_iconurl, new IOnCallBack<LoginBean>() {
                                    @Override
                                    public void callBack(LoginBean loginBean, MyBaseProgressCallbackImpl<LoginBean> alert) {
                                        // On success the session keys are stored and MainActivity
                                        // is opened, but this screen is not finished and no type-3
                                        // event is posted, unlike the password and code paths.
                                        try {
                                            String token = loginBean.getData().getToken();
                                            String name = loginBean.getData().getNickname();
                                            SharePreferenceUtils.putString(getApplicationContext(), "name", name);
                                            SharePreferenceUtils.putString(getApplicationContext(), "nickname", name);
                                            SharePreferenceUtils.putBoolean(getApplicationContext(), "login", true);
                                            SharePreferenceUtils.putString(getApplicationContext(), "token", token);
                                            SharePreferenceUtils.putString(getApplicationContext(), "userid", loginBean.data.getUserid());
                                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                            startActivity(intent);
                                            Toast.makeText(Login2Activity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                            Toast.makeText(Login2Activity.this, "登录失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                            } else if (platform == SHARE_MEDIA.QQ) {
                                // This try wraps reading the map and starting the request, so a
                                // missing key fails with a toast. Inside the callback only
                                // loginBean is null-checked, not its data.
                                try {
                                    String uid = map.get("uid").toString();
                                    String qq_name = map.get("name").toString();
                                    String qq_iconurl = map.get("iconurl").toString();
                                    Log.i("mmmmmm", "qq_iconurl  " + qq_iconurl);
                                    NrwHttpNetWork.thirdLoginCommit(getApplicationContext(), uid, "", "牛人网", "5", qq_name, qq_iconurl, new IOnCallBack<LoginBean>() {

                                        @Override
                                        public void callBack(LoginBean loginBean, MyBaseProgressCallbackImpl<LoginBean> alert) {
                                            if (loginBean != null) {
                                                String token = loginBean.getData().getToken();
                                                String name = loginBean.getData().getNickname();
                                                SharePreferenceUtils.putString(getApplicationContext(), "name", name);
                                                SharePreferenceUtils.putString(getApplicationContext(), "nickname", name);
                                                SharePreferenceUtils.putBoolean(getApplicationContext(), "login", true);
                                                SharePreferenceUtils.putString(getApplicationContext(), "token", token);
                                                SharePreferenceUtils.putString(getApplicationContext(), "userid", loginBean.data.getUserid());
                                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                startActivity(intent);
                                                Toast.makeText(Login2Activity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    Toast.makeText(Login2Activity.this, "登录失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            } else if (platform == SHARE_MEDIA.WEIXIN) {
                                try {

                                    String uid = map.get("uid").toString();
                                    // Writes the name and icon URL into the activity fields
                                    // instead of locals.
                                    name = map.get("name").toString();
                                    iconurl = map.get("iconurl").toString();
                                    NrwHttpNetWork.thirdLoginCommit(getApplicationContext(), uid, "", "牛人网", "6", name, iconurl, new IOnCallBack<LoginBean>() {
                                        @Override
                                        public void callBack(LoginBean loginBean, MyBaseProgressCallbackImpl<LoginBean> alert) {
                                            // Checks both the response and its data, so a missing
                                            // session becomes the failure toast instead of an
                                            // exception.
                                            if (loginBean != null && loginBean.data != null) {
                                                String nickname = loginBean.getData().getNickname();
                                                SharePreferenceUtils.putString(getApplicationContext(), "name", nickname);
                                                SharePreferenceUtils.putString(getApplicationContext(), "nickname", nickname);
                                                SharePreferenceUtils.putBoolean(getApplicationContext(), "login", true);
                                                SharePreferenceUtils.putString(getApplicationContext(), "token", loginBean.getData().getToken());
                                                SharePreferenceUtils.putString(getApplicationContext(), "userid", loginBean.data.getUserid());
                                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                startActivity(intent);
                                                Toast.makeText(Login2Activity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(Login2Activity.this, "登录失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });

                                } catch (Exception e) {
                                    Toast.makeText(Login2Activity.this, "登录失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else {
                            Toast.makeText(Login2Activity.this, "获取用户信息异常，请重试!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Failures or cancellation while fetching the profile show their own toasts,
                    // separate from the authorization-stage ones below.
                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        Toast.makeText(getApplicationContext(), "获取失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        Toast.makeText(getApplicationContext(), "取消获取", Toast.LENGTH_SHORT).show();
                    }
                });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * First step of code login. It asks checkUser whether the account exists, and that answer
     * decides in getVip whether login finishes here or goes on to password setup.
     */
    public void getCode() {
        mUserName = mName.getText().toString().trim();
        mPsd = mPassWord.getText().toString().trim();
        if (TextUtils.isEmpty(mUserName)) {
            Toast.makeText(getApplicationContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
        } else {
            // With a null response the spinner is dismissed and a failure toast is shown, so the
            // code login request is never sent.
            NrwHttpNetWork.checkUser(Login2Activity.this, "1", mUserName, new IOnCallBack<CheckUserBean>() {
                @Override
                public void callBack(CheckUserBean checkUserBean, MyBaseProgressCallbackImpl<CheckUserBean> alert) {
                    if (checkUserBean != null) {
                        // The existence flag arrives as a string and is compared ignoring case, so
                        // only "true" (in any case) counts as registered; any other value counts
                        // as a new account. A null data or exists value throws here.
                        Boolean ISREGISER = Boolean.valueOf(checkUserBean.getData().getExists().equalsIgnoreCase("true"));
                        getFastLogin(ISREGISER);
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "登录失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Sends the phone number and SMS code. Like login, it starts a separate user-info request
     * right away to store "isvip" regardless of the outcome.
     */
    private void getFastLogin(Boolean ISREGISER) {
        NrwHttpNetWork.getFastLogin(this, mUserName, mPsd, new IOnCallBack<FastLoginBean>() {
            @Override
            public void callBack(FastLoginBean resultBean, MyBaseProgressCallbackImpl<FastLoginBean> alert) {
                if (resultBean != null) {

                        // The spinner is dismissed as soon as any response arrives. The failure
                        // branch dismisses it again, and getVip does not touch it.
                        progressDialog.dismiss();

                        // 100 is the success code here as well. Any other code shows the
                        // wrong-code toast.
                        if (resultBean.getCode() == 100) {
                            MobclickAgent.onEvent(Login2Activity.this, "DL-Q");
                            // The account is always saved with an empty password after code login,
                            // unlike password login, which saves only when "remember" is on.
                            SharePreferenceUtils.saveUserPass(getApplicationContext(), mUserName, "", resultBean.getData().getNickname());
                            SharePreferenceUtils.putString(getApplicationContext(), "token", resultBean.getData().getToken());
                            SharePreferenceUtils.putString(getApplicationContext(), "userid", resultBean.getData().getUserid() + "");
                            SharePreferenceUtils.putString(getApplicationContext(), "name", resultBean.getData().getUsername());
                            SharePreferenceUtils.putString(getApplicationContext(), "nickname", resultBean.getData().getNickname());
                            SharePreferenceUtils.putString(getApplicationContext(), "telephone", mUserName);
                            SharePreferenceUtils.putBoolean(getApplicationContext(), "login", true);
                            // The existence answer from getCode is passed through, so getVip can
                            // route new users to password setup.
                            getVip(ISREGISER);
                        } else {
                            Toast.makeText(getApplicationContext(), "您验证码有误，请再试一次", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }


                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "登录失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same isvip lookup as in login, started in parallel with the code login request.
        NrwHttpNetWork.GetUserInfos(this, mUserName, new IOnCallBack<UserInfosBean>() {
            @Override
            public void callBack(UserInfosBean userInfosBean, MyBaseProgressCallbackImpl<UserInfosBean> alert) {
                if (userInfosBean != null) {
                    if (userInfosBean.getData() != null) {
                        SharePreferenceUtils.putString(Login2Activity.this, "isvip", userInfosBean.getData().getType() + "");
                    }
                }
            }
        });
    }

    /**
     * Created in onCreate and cancelled in onDestroy, so ticks cannot update the views after the
     * activity is gone.
     */
    public TimeCount mTime;

    @Override
    public void onDestroy() {
        mTime.cancel();
        super.onDestroy();
    }

    /**
     * Inner (non-static) timer, so its callbacks reach the activity's views directly. While it
     * runs it locks the get-code and password-mode buttons.
     */
    class TimeCount extends CountDownTimer {


        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Disables the password-mode switch too, so the user cannot leave code mode while a code
         * is pending.
         */
        @Override
        public void onTick(long l) {
            // Shows the whole seconds left by integer division. For example, l = 30500 gives 30500
            // / 1000 = 30.
            tv_getcode.setText("重新获取" + l / 1000);
            tv_getcode.setClickable(false);//设置不能点击
            tv_phonelogin1.setClickable(false);
        }

        /**
         * Restores the label and makes both buttons clickable again whatever the field contains,
         * which is why the click handler re-checks the number.
         */
        @Override
        public void onFinish() {
            tv_getcode.setText("发送验证码");
            tv_getcode.setClickable(true);//重新获得点击
            tv_phonelogin1.setClickable(true);
        }
    }


    /**
     * 检查网络是否连接
     *
     * @return boolean
     */

    public boolean isNetworkAvailable() {
        // Returns true only when the service exists and there is an active network that reports
        // itself as connected with state CONNECTED; every other case falls through to false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);

        if (cm == null) {

        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();

            if (info != null && info.isConnected()) {

                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 手机号验证
     */


    public boolean checkCellphone(String cellphone) {
        // Accepts a 1 followed by exactly ten digits, 11 digits in all. For example, "13800000000"
        // has the form and "1380000000" (10 digits) does not.
        String REGEX_CELLPHONE = "^(1)\\d{10}$";
        return XStringPars.check(cellphone, REGEX_CELLPHONE);
    }

    /**
     * The result is forwarded to UMShareAPI so it can finish the authorization started by
     * doOauthVerify and call umAuthListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Records authorization flags, then routes by account existence. Registered users end login
     * here; new users go on to SetPassword2Activity, and this screen stays open.
     */
    private void getVip(Boolean isregister) {
        NrwHttpNetWork.getUseInfo(Login2Activity.this, new IOnCallBack<UserInfoBean>() {
            @Override
            public void callBack(UserInfoBean userInfoBean, MyBaseProgressCallbackImpl<UserInfoBean> alert) {
                if (userInfoBean != null) {
                    // An entry with strategyid 2 sets "RYZX" to "1", and one with 8 in the second
                    // list sets "WPJJ" to "1". Nothing writes "0", so a flag from an earlier login
                    // stays set. Duplicates just write the same value again.
                    for (int i = 0; i < userInfoBean.getData().getAuthorizeinfolist().size(); i++) {
                        if (userInfoBean.getData().getAuthorizeinfolist().get(i).getStrategyid() == 2) {
                            SharePreferenceUtils.putString(Login2Activity.this, "RYZX", "1");
                        }
                    }
                    for (int i = 0; i < userInfoBean.getData().getAuthorizeinfolistv2().size(); i++) {
                        if (userInfoBean.getData().getAuthorizeinfolistv2().get(i).getStrategyid() == 8) {
                            SharePreferenceUtils.putString(Login2Activity.this, "WPJJ", "1");
                        }
                    }
                    // Both branches save the number and code as "ResetNumber" and "yzmNumber".
                    // Only the registered branch posts type 3 and finishes.
                    if (isregister) {
                        SharePreferenceUtils.putString(getApplicationContext(),"ResetNumber",mUserName);
                        SharePreferenceUtils.putString(getApplicationContext(),"yzmNumber",mPsd);

                        EventBus.getDefault().post(new EventBusEntity(3));
                        if(flag){
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                        }

                        finish();
                    } else {
                        SharePreferenceUtils.putString(getApplicationContext(),"ResetNumber",mUserName);
                        SharePreferenceUtils.putString(getApplicationContext(),"yzmNumber",mPsd);
                        // Without a finish call, this screen stays on the back stack behind
                        // SetPassword2Activity.
                        startActivity(new Intent(getApplicationContext(), SetPassword2Activity.class));
                    }
                }
            }
        });
    }
    /**
     * Follow-up to password login. It stores the same authorization flags as getVip, then always
     * finishes, since the account is known to exist.
     */
    private void getVip2() {
        NrwHttpNetWork.getUseInfo(Login2Activity.this, new IOnCallBack<UserInfoBean>() {
            @Override
            public void callBack(UserInfoBean userInfoBean, MyBaseProgressCallbackImpl<UserInfoBean> alert) {
                if (userInfoBean != null) {
                    for (int i = 0; i < userInfoBean.getData().getAuthorizeinfolist().size(); i++) {
                        if (userInfoBean.getData().getAuthorizeinfolist().get(i).getStrategyid() == 2) {
                            SharePreferenceUtils.putString(Login2Activity.this, "RYZX", "1");
                        }
                    }
                    for (int i = 0; i < userInfoBean.getData().getAuthorizeinfolistv2().size(); i++) {
                        if (userInfoBean.getData().getAuthorizeinfolistv2().get(i).getStrategyid() == 8) {
                            SharePreferenceUtils.putString(Login2Activity.this, "WPJJ", "1");
                        }
                    }
                    // MainActivity is opened only when flag is true; otherwise finishing simply
                    // returns to the previous screen.
                    if(flag){
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                    }
                    // The spinner is dismissed after finish is called. A null response only
                    // dismisses it and leaves the screen open.
                    finish();
                    progressDialog.dismiss();



                } else {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
