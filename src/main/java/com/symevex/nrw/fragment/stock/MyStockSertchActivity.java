/*
 * Watchlist stock search screen built on StockSertchActivity. init supplies a
 * MyOptionSertchAdapter, so adding and removing stocks writes the local watchlist. After the base
 * item-click handling, MyApplication.sertchType decides what happens next: 0 opens
 * MyStockTwoActivity, 1 returns result code 813, and both then close this screen.
 */
package com.symevex.nrw.fragment.stock;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.githang.statusbar.StatusBarCompat;
import com.symevex.base.SystemBarTintManager;
import com.symevex.nrw.app.MyApplication;

/**
 * 自选股的搜索
 * 
 */
public class MyStockSertchActivity extends StockSertchActivity {

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the status bar colour after the base activity has set up its content.
		StatusBarCompat.setStatusBarColor(this, Color.parseColor("#2e3d50"), true);
	}

	private void initView(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//透明状态栏
			setTranslucentStatus(true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// 激活状态栏
		tintManager.setStatusBarTintEnabled(true);
		// 激活导航栏
		tintManager.setNavigationBarTintEnabled(true);
		//设置颜色
		tintManager.setTintColor(Color.parseColor("#2e3d50"));
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	@Override
	public void init() {
		// Replaces the base adapter with the watchlist version, so item actions write to the local
		// database.
		stockAdapter = new MyOptionSertchAdapter<>(
				MyStockSertchActivity.this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		try {
			// The base handler runs first. The navigation below follows only if it does not throw.
			super.onItemClick(arg0, view, arg2, arg3);
			Intent intent = new Intent(MyStockSertchActivity.this,
					MyStockTwoActivity.class);
			// Type 0 opens MyStockTwoActivity directly. Type 1 sends the same intent back as the
			// result data with code 813. Any other value leaves the screen open after the base
			// handling.
			if (MyApplication.sertchType == 0) {
				startActivity(intent);
				finish();
			}
			else if (MyApplication.sertchType == 1) {
				setResult(813, intent);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
