/*
 * Static helpers for UI feedback, input validation, date parsing and display formatting. The toast
 * methods and getDir depend on the Context stored by init, so init must run before them, while
 * getText goes through MyApplication instead. A single Toast object is shared by all three toast
 * methods.
 */
package com.symevex.nrw.stringutils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.symevex.nrw.app.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CommonUtil {
	/**
	 * Set only by init; read later by the toast runnables on the main thread and by getDir.
	 */
	private static Context mContext;
	/**
	 * Created on the first toast and then reused, so a new message replaces the text of the
	 * current toast instead of queueing another one.
	 */
	protected static Toast toast;

	/**
	 * 对activity进行context的传递
	 * 
	 * @param context  完整的context，而非this
	 */
	public final static void init(Context context) {
		mContext = context;
	}

	/**
	 * 显示短Toast
	 * 
	 * @param text 显示文本
	 */
	public final static void showShortToast(final String text) {
		// Posting to the main looper lets callers on any thread show a toast; the text is applied
		// when the runnable runs, not at call time.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (toast == null) {
					toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
				} else {
					toast.setText(text);
				}
				toast.show();
			}
		});
	}

	/**
	 * 显示strings.xml中的字符串
	 * 
	 * @param resId 字符串资源ID
	 */
	public final static void showToast(final int resId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (toast == null) {
					toast = Toast.makeText(mContext, resId, Toast.LENGTH_SHORT);
				} else {
					toast.setText(resId);
				}
				toast.show();
			}
		});
	}

	/**
	 * 
	 * @param text
	 *            输入显示文本
	 */
	public final static void showToast(final String text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (toast == null) {
					toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
				} else {
					toast.setText(text);
				}
				toast.show();
			}
		});
	}

	/**
	 * 判断输入是否为空（null、空串或只含空白字符）
	 */
	public static boolean isEmpty(String text) {
		boolean result = true;
		// Only space, tab, CR and LF count as blank, so a string made of other whitespace, such as
		// a non-breaking space, is not empty; null and "" return true.
		if (text != null && !"".equalsIgnoreCase(text)) {
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
					return false;
				}
			}
		}
		return result;
	}

	/***
	 * gson解析
	 */
	public static Gson getGson() {
		// setVersion(1.0) makes Gson skip fields annotated @Since with a higher version, and dates
		// are read and written in the given pattern.
		return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")// 日期处理
				.setVersion(1.0)
				.create();

	}

	/**
	 * List倒序排序
	 */
	public static <T> ArrayList<T> sort(List<T> list) {
		// Builds a new list in reverse order and leaves the input untouched; a null list throws.
		ArrayList<T> _sortList = new ArrayList<T>();
		for (int i = list.size() - 1; i >= 0; i--) {
			_sortList.add(list.get(i));
		}
		return _sortList;
	}

	/**
	 * 姓名由汉字、英文字母、数字或下划线组成，长度1-8位
	 */
	public static boolean matchName(String username) {
		// 条件：汉字、英文、数字或下划线
		String reg_username = "[\u4e00-\u9fa5_a-zA-Z0-9]{1,8}";
		// matches requires the whole name to fit, so "ab c" fails on the space and a
		// nine-character name fails on length; a null name throws.
		boolean isname = username.matches(reg_username);
		return isname;
	}

	/**
	 * 获取目录
	 * 
	 * @return 目录路径
	 */
	public final static String getDir() {
		String dir;
		// The external cache dir is used unless media is removed; if getExternalCacheDir returns
		// null, the resulting NullPointerException is caught and the internal files dir is used.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
			dir = mContext.getFilesDir().getAbsolutePath();
		} else {
			try {
				dir = mContext.getExternalCacheDir().getAbsolutePath();
			} catch (NullPointerException e) {
				dir = mContext.getFilesDir().getAbsolutePath();
			}
		}
		return dir;
	}

	/**
	 * 获取全局ApplicationContext下指定ID的字符串
	 * 
	 * @param resId  字符串资源ID
	 * @return 字符串
	 */
	public final static String getText(int resId) {
		return MyApplication.getInstance().getString(resId);
	}

	/**
	 * 验证密码：6-18位字母或数字，且须同时包含字母和数字
	 */
	public static boolean matchPassword(String password) {
		// 条件：6-18位字母或数字
		String reg_password = "[A-Za-z0-9]{6,18}";
		/** 验证数字条件 **/
		String reg_nubmer = "[0-9]{1,}";

		/** 验证英文字母 **/
		String reg_letter = "[A-Za-z]{1,}";

		boolean ispassword = false;
		// "abc123" fits the pattern and is neither all digits nor all letters, so it returns true;
		// "123456" matches the digits-only pattern, shows a toast and returns false; a failed
		// length or character check returns false without a toast.
		boolean matches = password.matches(reg_password);
		if (matches) {
			if (password.matches(reg_nubmer)) {
				showToast("密码为8-20位, 同时包含字母和数字");
			} else if (password.matches(reg_letter)) {
				showToast("密码为8-20位, 同时包含字母和数字");
			} else {
				ispassword = true;
			}
		}
		return ispassword;
	}

	/**
	 * 按日历日（年月日）与当前日期比较：同日显示"今天HH:mm"，前一日显示"昨天HH:mm"，
	 * 否则显示具体日期时间
	 * 
	 * @return 比较时间
	 */
	public static String TimeCompare(String _date) {
		String _time = "";
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = sdf1.parse(_date);
			// Year, month and day are all compared, so yesterday is found across month and year ends.
			SimpleDateFormat dayFmt = new SimpleDateFormat("yyyy-MM-dd");
			String _d = dayFmt.format(date);
			Calendar _c = Calendar.getInstance();
			String _d2 = dayFmt.format(_c.getTime());
			_c.add(Calendar.DAY_OF_MONTH, -1);
			String _d3 = dayFmt.format(_c.getTime());
			if (_d.equals(_d2)) {
				// The last eight characters are taken as HH:mm:ss and the trailing :ss dropped, so
				// a time part 14:05:30 yields 14:05; _date must end exactly in that pattern.
				String _t = _date.substring(_date.length() - 8, _date.length() - 3);
				_time = "今天" + _t;
			} else if (_d.equals(_d3)) {
				_time = "昨天" + _date.substring(_date.length() - 8, _date.length() - 3);
			} else {
				// Cuts the leading yyyy- and the trailing :ss, leaving MM-dd HH:mm.
				_time = _date.substring(5, _date.length() - 3);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return _time;
	}

}
