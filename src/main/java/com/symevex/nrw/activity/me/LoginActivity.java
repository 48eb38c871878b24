/*
 * Signs a user in, either with a typed user name and password or through QQ, WEIXIN or SINA
 * authorization via UMShareAPI, and stores the session in SharePreferenceUtils under token,
 * userid, name and login. onCreate injects the views. initData then fills the fields from saved
 * credentials, and setCheckBoxListener keeps the "remember" preference matched to the checkbox.
 * Clicks reach Click, which checks connectivity before calling login or starting an authorization.
 * An authorization runs through doOauthVerify, then getPlatformInfo, then
 * NrwHttpNetWork.thirdLoginCommit. The get_mm_login button runs getCode instead, and
 * onActivityResult forwards results to UMShareAPI so the authorization callbacks can arrive.
 */
package com.symevex.nrw.activity.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.activity.MainActivity;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.BaseResult;
import com.symevex.nrw.bean.CheckUserBean;
import com.symevex.nrw.bean.LoginBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.SharePreferenceUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    public static final String TAG = "LoginActivity";
    @ViewInject(R.id.login_username)
    public EditText mName;
    @ViewInject(R.id.login_psd)
    public EditText mPassWord;
    @ViewInject(R.id.login_remember_btn)
    public CheckBox mRemember;

    /**
     * Mirrors the "remember" preference: it is read once in initData and rewritten on every
     * checkbox toggle.
     */
    private boolean mIsRememberPassword;

    /**
     * Both login and getCode overwrite mUserName, and the login callback reads this field only
     * when the response arrives, not when the request was sent.
     */
    private String mUserName;
    private String mPsd;
    public UMShareAPI mShareAPI = null;
    /**
     * Holds the loading dialog from login so the asynchronous callback can dismiss it on every
     * outcome.
     */
    private Dialog progressDialog = null;
    /**
     * Only the WEIXIN branch writes iconurl and name; the other platforms use locals.
     */
    String iconurl;
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A relaunch that merely brings an existing task to the front closes this screen at once.
        // super.onCreate still runs first, because Android requires it even when the activity
        // finishes immediately; view injection is skipped on this path.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            super.onCreate(savedInstanceState);
            finish();
        } else {
            super.onCreate(savedInstanceState);
            // Views must be injected before initData and setCheckBoxListener, because both touch
            // mName, mPassWord and mRemember.
            x.view().inject(this);
            mShareAPI = UMShareAPI.get(LoginActivity.this);
            initData();
            setCheckBoxListener();
        }
    }


    public void initData() {
        mIsRememberPassword = SharePreferenceUtils.getBoolean(this, "remember", false);

        // users[0] is the saved user name and users[1] the saved password; the name is restored
        // whatever the remember flag says.
        String[] users = SharePreferenceUtils.getUserPass(this);
        if (mIsRememberPassword) {
            mRemember.setChecked(true);
            mName.setText(users[0]);
            mPassWord.setText(users[1]);
        } else {
            mRemember.setChecked(false);
            mName.setText(users[0]);
            mPassWord.setText("");
        }
        if (mIsRememberPassword && !mName.getText().toString().equalsIgnoreCase("") && !mPassWord.getText().toString().equalsIgnoreCase("")) {
        }
    }


    /**
     * Each toggle writes the preference straight away, so the choice persists even if no login
     * follows; the login callback re-reads the preference rather than the field.
     */
    public void setCheckBoxListener() {
        mRemember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharePreferenceUtils.putBoolean(LoginActivity.this, "remember", true);
                    mIsRememberPassword = true;
                } else {
                    SharePreferenceUtils.putBoolean(LoginActivity.this, "remember", false);
                    mIsRememberPassword = false;
                }
            }
        });
    }


    /**
     * Shows a blocking loading dialog, validates the trimmed fields, then sends the credentials
     * asynchronously. Every branch, including validation failures, dismisses the dialog.
     */
    public void login() {
        progressDialog = new Dialog(this, R.layout.view_loading_process_dialog_anim2);
        progressDialog = new AlertDialog.Builder(LoginActivity.this, R.style.AppAlertDialog).create();
        progressDialog.show();
        // Touching outside must not close the dialog, because only the callback or a validation
        // failure should dismiss it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.view_loading_process_dialog_anim2);
        mUserName = mName.getText().toString().trim();
        mPsd = mPassWord.getText().toString().trim();
        // The user name is checked before the password, so with both empty only the user-name
        // toast appears.
        if (TextUtils.isEmpty(mUserName)) {
            Toast.makeText(getApplicationContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        } else if (TextUtils.isEmpty(mPsd)) {
            Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        } else {
            NrwHttpNetWork.login(this, mUserName, mPsd, new IOnCallBack<LoginBean>() {
                @Override
                public void callBack(LoginBean loginBean, MyBaseProgressCallbackImpl<LoginBean> alert) {
                    // A null response dismisses the dialog silently with no toast; any reply other
                    // than code 100 is reported as wrong user name or password.
                    if (loginBean != null) {
                        if (loginBean.getCode() == 100) {
                            // Credentials are saved only while remember is on, so unchecking the
                            // box keeps the previously stored pair untouched.
                            if (SharePreferenceUtils.getBoolean(getApplicationContext(), "remember", false)) {
                                SharePreferenceUtils.saveUserPass(getApplicationContext(), mUserName, mPsd, loginBean.data.getNickname());
                            }
                            SharePreferenceUtils.putString(getApplicationContext(), "token", loginBean.data.getToken());
                            SharePreferenceUtils.putString(getApplicationContext(), "userid", loginBean.data.getUserid());
                            SharePreferenceUtils.putString(getApplicationContext(), "name", loginBean.data.username);
                            SharePreferenceUtils.putString(getApplicationContext(), "nickname", loginBean.data.nickname);
                            SharePreferenceUtils.putBoolean(getApplicationContext(), "login", true);
                            // Password login finishes this screen and returns to the caller;
                            // third-party login instead starts MainActivity.
                            LoginActivity.this.finish();
                            progressDialog.dismiss();
                        } else {
                            Toast.makeText(getApplicationContext(), "您输入的密码或用户名有误，请再试一次", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    } else {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * xUtils binds this method as the click listener for each listed id during x.view().inject, so
     * a new button needs both an id here and a case below.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.tv_back_login, R.id.get_mm_login,
            R.id.login_login_but, R.id.ib_qq_login, R.id.ib_winxin_login, R.id.ib_sin_login})
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.tv_back_login:
                finish();
                break;
            case R.id.get_mm_login:
                getCode();
                break;
            case R.id.login_login_but:
                // The login button and all three platform buttons are gated by isNetworkAvailable;
                // back and get_mm_login are not.
                if (isNetworkAvailable()) {
                    login();
                } else {
                    Toast.makeText(getApplicationContext(), "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ib_qq_login:
                if (isNetworkAvailable()) {
                    // Starts platform authorization; its outcome arrives in umAuthListener through
                    // onActivityResult.
                    mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);
                } else {
                    Toast.makeText(getApplicationContext(), "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ib_winxin_login:
                if (isNetworkAvailable()) {
                    mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                } else {
                    Toast.makeText(getApplicationContext(), "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ib_sin_login:
                if (isNetworkAvailable()) {
                    mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.SINA, umAuthListener);
                } else {
                    Toast.makeText(getApplicationContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    //利用友盟第三方登录
    private UMAuthListener umAuthListener = new UMAuthListener() {
        // The first stage reports only authorization; onComplete then asks the platform for the
        // profile, and a second listener turns that profile into a server login.
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(final SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The authorization map from the first stage is not used; only the profile map from
            // getPlatformInfo reaches the server.
            mShareAPI.getPlatformInfo(LoginActivity.this, platform, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {

                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    if (data != null) {
                        // All three platforms send the uid, name and iconurl profile entries plus
                        // a per-platform type literal ("4" for SINA, "5" for QQ, "6" for WEIXIN),
                        // and on success all store the same keys and start MainActivity.
                        if (platform == SHARE_MEDIA.SINA) {
                            String uid = data.get("uid").toString();
                            String sin_name = data.get("name").toString();
                            String sin_iconurl = data.get("iconurl").toString();
                            NrwHttpNetWork.thirdLoginCommit(getApplicationContext(), uid, "", "示例应用", "4", sin_name, sin_iconurl, new IOnCallBack<LoginBean>() {
                                @Override
                                public void callBack(LoginBean loginBean, MyBaseProgressCallbackImpl<LoginBean> alert) {
                                    // The try makes a null response or null data show the failure
                                    // toast instead of throwing, since getData() is dereferenced
                                    // directly.
                                    try {
                                        String token = loginBean.getData().getToken();
                                        String name = loginBean.getData().getNickname();
                                        // Third-party login stores the server nickname under
                                        // "name" and writes neither "nickname" nor saved
                                        // credentials, unlike password login.
                                        SharePreferenceUtils.putString(getApplicationContext(), "name", name);
                                        SharePreferenceUtils.putBoolean(getApplicationContext(), "login", true);
                                        SharePreferenceUtils.putString(getApplicationContext(), "token", token);
                                        SharePreferenceUtils.putString(getApplicationContext(), "userid", loginBean.data.getUserid());
                                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                        startActivity(intent);
                                        Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        Toast.makeText(LoginActivity.this, "登录失败，请稍后再试", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            });
                        } else if (platform == SHARE_MEDIA.QQ) {
                            // A missing uid, name or iconurl entry makes toString() throw, and the
                            // catch turns that into the failure toast before any request is sent.
                            try {
                                String uid = data.get("uid").toString();
                                String qq_name = data.get("name").toString();
                                String qq_iconurl = data.get("iconurl").toString();
                                Log.i("mmmmmm", "qq_iconurl  " + qq_iconurl);
                                NrwHttpNetWork.thirdLoginCommit(getApplicationContext(), uid, "", "示例应用", "5", qq_name, qq_iconurl, new IOnCallBack<LoginBean>() {
                                    @Override
                                    public void callBack(LoginBean loginBean, MyBaseProgressCallbackImpl<LoginBean> alert) {
                                        // A null response here produces no toast at all, unlike
                                        // the WEIXIN branch.
                                        if (loginBean != null) {
                                            String token = loginBean.getData().getToken();
                                            String name = loginBean.getData().getNickname();
                                            SharePreferenceUtils.putString(getApplicationContext(), "name", name);
                                            SharePreferenceUtils.putBoolean(getApplicationContext(), "login", true);
                                            SharePreferenceUtils.putString(getApplicationContext(), "token", token);
                                            SharePreferenceUtils.putString(getApplicationContext(), "userid", loginBean.data.getUserid());
                                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                            startActivity(intent);
                                            Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                });
                            } catch (Exception e) {
                                Toast.makeText(LoginActivity.this, "登录失败，请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        } else if (platform == SHARE_MEDIA.WEIXIN) {
                            try {
                                String uid = data.get("uid").toString();
                                name = data.get("name").toString();
                                iconurl = data.get("iconurl").toString();
                                NrwHttpNetWork.thirdLoginCommit(getApplicationContext(), uid, "", "示例应用", "6", name, iconurl, new IOnCallBack<LoginBean>() {

                                    @Override
                                    public void callBack(LoginBean loginBean, MyBaseProgressCallbackImpl<LoginBean> alert) {
                                        // Both the response and its data are null-checked, so a
                                        // reply without a user object shows the failure toast
                                        // instead of throwing.
                                        if (loginBean != null && loginBean.data != null) {
                                            String nickname = loginBean.getData().getNickname();
                                            SharePreferenceUtils.putString(getApplicationContext(), "name", nickname);
                                            SharePreferenceUtils.putBoolean(getApplicationContext(), "login", true);
                                            SharePreferenceUtils.putString(getApplicationContext(), "token", loginBean.getData().getToken());
                                            SharePreferenceUtils.putString(getApplicationContext(), "userid", loginBean.data.getUserid());
                                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                            startActivity(intent);
                                            Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(LoginActivity.this, "登录失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                            } catch (Exception e) {
                                Toast.makeText(LoginActivity.this, "登录失败，请稍后再试", Toast.LENGTH_SHORT).show();
                            }

                        }
                    } else {
                        // A null profile map ends the flow with a toast; nothing is sent to the
                        // server.
                        Toast.makeText(LoginActivity.this, "获取用户信息异常，请重试!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    // Failure or cancellation at the profile stage gets its own toasts, separate
                    // from the authorization-stage toasts below.
                    Toast.makeText(getApplicationContext(), "获取失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    Toast.makeText(getApplicationContext(), "取消获取", Toast.LENGTH_SHORT).show();

                }
            });
        }

        @Override

        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Needs only the user name. checkUser decides between opening ResetPsdActivity for an existing
     * user and calling getYzm for any other name.
     */
    public void getCode() {
        mUserName = mName.getText().toString().trim();
        if (TextUtils.isEmpty(mUserName)) {
            Toast.makeText(getApplicationContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
        } else {
            //检查用户名
            NrwHttpNetWork.checkUser(this, "1", mUserName, new IOnCallBack<CheckUserBean>() {
                @Override
                public void callBack(CheckUserBean checkUserBean, MyBaseProgressCallbackImpl<CheckUserBean> alert) {
                    if (checkUserBean != null) {
                        // The exists flag arrives as a string and is compared case-insensitively,
                        // so "TRUE" also counts as an existing user.
                        if (checkUserBean.getData().getExists().equalsIgnoreCase("true")) {
                            // ResetPsdActivity is given the user name through the "ResetNumber"
                            // preference rather than through the Intent.
                            SharePreferenceUtils.putString(getApplicationContext(), "ResetNumber", mUserName);
                            startActivity(new Intent(getApplicationContext(), ResetPsdActivity.class));
                        } else {
                            NrwHttpNetWork.getYzm(getApplicationContext(), mUserName, "", new IOnCallBack<BaseResult>() {
                                @Override
                                public void callBack(BaseResult baseResult, MyBaseProgressCallbackImpl<BaseResult> alert) {
                                    // The success toast is shown for any callback, whatever
                                    // baseResult contains.
                                    Toast.makeText(getApplicationContext(), "登录密码下发成功，请注意查收", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns true only when a connectivity manager exists, an active network is present,
     * isConnected() holds and its state is CONNECTED; every other case falls through to false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
            if (networkinfo == null || !networkinfo.isConnected()) {
                return false;
            }

            if (networkinfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }

        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here lets UMShareAPI deliver the result of doOauthVerify and getPlatformInfo
        // to the listeners.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

}
