/*
 * Settings screen. On creation it shows the cache size, starts an asynchronous version check,
 * reveals the logout row when the "login" preference is true, and sets the notification checkbox
 * from "ISTONGHZHI". The version check and the UI share isLatest: the success callback sets it and
 * then sends message 1, and the handler reads it to choose the label text. Clicks route to the
 * refresh-frequency screen, a manual update check, cache clearing, the password-change screen, or
 * a logout dialog. Confirming logout blanks the stored session keys, posts an EventBus event with
 * code 6, and opens MainActivity.
 */
package com.symevex.nrw.activity.me;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.appupdate.bean.UpAlertProgressCallbackImpl;
import com.symevex.appupdate.dao.AppinfoDao;
import com.symevex.appupdate.lib.AppUpdataLibraryFract;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.activity.MainActivity;
import com.symevex.nrw.bean.EventBusEntity;
import com.symevex.nrw.service.MsgPublishPushService;
import com.symevex.nrw.stringutils.DataCleanManager;
import com.symevex.nrw.view.CustomDialog;
import com.symevex.nrw.view.SharePreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SettingActivity extends BaseActivity {

	@ViewInject(R.id.tv_cache)
	TextView cache;

	@ViewInject(R.id.lv_loginout)
	LinearLayout lv_loginout;
	@ViewInject(R.id.sound_checkbox_01)
	CheckBox sound_checkbox_01;

	@ViewInject(R.id.tv_islatest)
	TextView tv_islatest;


	/**
	 * Starts false and is only ever set to true, by the version callback. The handler reads it
	 * after message 1 arrives.
	 */
	public Boolean isLatest = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// There is no @ContentView here, so the layout must be set explicitly before injection
		// looks up the views.
		setContentView(R.layout.activity_setting);
		x.view().inject(this);
		// An exception at any step below skips every step after it, with nothing shown to the
		// user.
		try {
			cache.setText(DataCleanManager.getTotalCacheSize(this));
			isLatestVersion(this);
			// The row is only made visible here, never hidden, so when login is false it keeps
			// whatever visibility the layout gives it.
			if (SharePreferenceUtils.getBoolean(this, "login", false)) {
				lv_loginout.setVisibility(View.VISIBLE);
			}
			// The default of true means notifications show as on until the user turns them off.
			if (SharePreferenceUtils.getBoolean(this,"ISTONGHZHI",true)){
				sound_checkbox_01.setChecked(true);
			}else {
				sound_checkbox_01.setChecked(false);
			}

			// The listener is attached after setChecked, so setting the initial state does not
			// start or stop the service.
			sound_checkbox_01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The stored flag and the running state of MsgPublishPushService are changed
					// together, so they stay in step with the checkbox.
					if (isChecked){
						SharePreferenceUtils.putBoolean(SettingActivity.this,"ISTONGHZHI",true);
						startService(new Intent(SettingActivity.this,MsgPublishPushService.class));
					}else {
						SharePreferenceUtils.putBoolean(SettingActivity.this,"ISTONGHZHI",false);
						stopService(new Intent(SettingActivity.this,MsgPublishPushService.class));
					}
				}
			});
		}catch (Exception e){

		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}
	public void isLatestVersion(Context context){
		// checkData answers through this callback. Only onSuccess touches isLatest.
		AppUpdataLibraryFract.checkData(new UpAlertProgressCallbackImpl<AppinfoDao>(context) {
			@Override
			public void onStarted() {
				super.onStarted();

			}

			@Override
			public void onSuccess(AppinfoDao resul) {
				try {
					super.onSuccess(resul);
					//1.获取当前应用的版本信息
					PackageManager manager=x.app().getPackageManager();
					PackageInfo info=  manager.getPackageInfo(x.app().getPackageName(), 0);
					// An equal value counts as latest. For example, server 12 with installed 12
					// gives true, while server 13 with installed 12 leaves it false.
					if (resul.getCode()<=info.versionCode ){
						isLatest = true;
					}
					// The message is sent whether or not the version is current, so the handler
					// always updates the label after a successful check.
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// The duration 1 is the value of Toast.LENGTH_LONG.
				Toast.makeText(x.app().getApplicationContext(), R.string.update_wu, 1).show();

			}

		});
	}


	@Event(type = View.OnClickListener.class,value = {R.id.rv_upgrade,R.id.lv_update,R.id.rl_clearcache,R.id.lv_changepsw,R.id.lv_loginout})
	private void click(View view){
		switch (view.getId()){
			case R.id.rv_upgrade :
				startActivity(new Intent(SettingActivity.this, StockRefreshActivity.class));
				break;
			case R.id.lv_update:
				AppUpdataLibraryFract.butCheckUpdata(this);
				break;
			case R.id.rl_clearcache:
				cleanCache();
				break;
			case R.id.lv_changepsw:
				startActivity(new Intent(SettingActivity.this, SetPasswordActivity.class));
				break;
			case R.id.lv_loginout:
				appexit();
				break;
		}

	}

	/**
	 * A Handler created without a Looper binds to the thread that constructs this activity, the
	 * main thread, so the label is changed on the UI thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 is the only one handled. It is sent only from the version callback.
			if (msg.what==1){
				if (isLatest){
					tv_islatest.setText("已是最新版本 ");
				}else {
					tv_islatest.setText("有最新版本，立即更新 ");
				}
			}
		}
	};


    /*清除缓存*/
	public void cleanCache() {
		// The size is read again after clearing so the label shows what remains. If that read
		// throws, the old size text stays.
		DataCleanManager.clearAllCache(this);
		try {
			cache.setText(DataCleanManager.getTotalCacheSize(this));
		}catch (Exception e){

		}


	}

	/**
	 * Shows a confirmation dialog. Cancel only closes it, and confirm clears the stored session.
	 */
	private void appexit() {
		final CustomDialog dialog = new CustomDialog(this, R.style.mystyle,
				R.layout.exit_layout);
		dialog.show();
		dialog.findViewById(R.id.app_exit_qx).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
		dialog.findViewById(R.id.app_exit_qd).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						// Each key is overwritten rather than removed. Note that isvip is reset to
						// "0", not "".
						SharePreferenceUtils.putString(getApplicationContext(), "token", "");
						SharePreferenceUtils.putString(getApplicationContext(), "name", "");
						SharePreferenceUtils.putBoolean(getApplicationContext(), "login",false);
						SharePreferenceUtils.putString(getApplicationContext(), "RYZX", "");
						SharePreferenceUtils.putString(getApplicationContext(), "WPJJ",  "");
						SharePreferenceUtils.putString(getApplicationContext(), "userid", "");
						SharePreferenceUtils.putString(getApplicationContext(), "isvip", "0");
						// Subscribers registered with the default EventBus receive code 6 here,
						// before MainActivity is started. This screen is not finished.
						EventBus.getDefault().post(new EventBusEntity(6));
						startActivity(new Intent(getApplicationContext(), MainActivity.class));
					}
				});
		dialog.show();
	}

}
