/*
 * "Me" tab fragment. It inflates fragment_newme once, wires click handlers through xUtils
 * injection and reuses the same view each time the tab is recreated. Each clickable row opens a
 * screen. The first row switches the main ViewPager to the stock page. The messages row opens
 * messages only when the "login" preference is true, and otherwise starts the login activity.
 * lazyLoad runs only when the fragment is prepared, visible and already loaded once.
 */
package com.symevex.nrw.fragment.stock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.symevex.base.LibraryLazyFragment;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.MainActivity;
import com.symevex.nrw.activity.home.YYYHWebViewActivity;
import com.symevex.nrw.activity.me.AboutUsActivity;
import com.symevex.nrw.activity.me.FollowListActivity;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.activity.me.MyCollectionActivity;
import com.symevex.nrw.activity.me.MyMessagectivity;
import com.symevex.nrw.activity.me.SettingActivity;
import com.symevex.nrw.activity.me.WdAskActivity;
import com.symevex.nrw.fragment.StockFragment;
import com.symevex.nrw.view.SharePreferenceUtils;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * 新版我
 *
 */
public class Me2Fragment extends LibraryLazyFragment {
	protected boolean isPrepared;
	protected boolean mHasLoadedOnce;

	/**
	 * Avatar loading options: circular square image, memory cache on, and the same drawable used
	 * while loading and on failure.
	 */
	ImageOptions imageOptions = new ImageOptions.Builder()
			.setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
			// 加载中或错误图片的ScaleType
			.setImageScaleType(ImageView.ScaleType.FIT_XY).setUseMemCache(true)
			.setIgnoreGif(false).setCircular(true)
			.setFailureDrawableId(R.mipmap.ic_small_niu).setSquare(true)
			.setLoadingDrawableId(R.mipmap.ic_small_niu).build();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built and injected only once, so later calls return the cached mMainView
		// with the handlers still attached.
		if (mMainView == null) {
			mMainView = inflater.inflate(R.layout.fragment_newme, container, false);
			// 初始化xUtilis注解框架
			isPrepared = true;
			x.view().inject(this, mMainView);
			lazyLoad();
		}
		// A view can have only one parent, so the cached view is detached from its previous
		// container before being returned. Otherwise adding it again would throw.
		ViewGroup parent = (ViewGroup) mMainView.getParent();
		if (parent != null) {
			parent.removeView(mMainView);
		}
		return mMainView;
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible || !mHasLoadedOnce) {
			return;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		initData();
	}
	private void initData() {

	}


	/**
	 * xUtils binds this method as the click listener for every listed id during the inject call in
	 * onCreateView.
	 */
	@Event(type = View.OnClickListener.class,
			value = {
					R.id.ll_01,
					R.id.ll_02,
					R.id.ll_yyyh,
					R.id.ll_002,
					R.id.me_sc,
					R.id.ll_003,
					R.id.ll_004,
					R.id.ll_005
			})
	private void click(View v) {
		switch (v.getId()) {
			case R.id.ll_01:
				// Index 2 of MainActivity's fragment list is cast to StockFragment. Its inner page
				// is set to 0 before the ViewPager jumps to page 2, so the stock page opens on its
				// first tab.
				ViewPager _viewPager = MainActivity.mainActivity.viewpage;
				if (_viewPager != null) {
					((StockFragment) MainActivity.mainActivity.getFragments().get(2)).setCurrPage(0);
					_viewPager.setCurrentItem(2);
				}
			break;
			case R.id.ll_02:
				startActivity(new Intent(getContext(),FollowListActivity.class));
			break;
			case R.id.ll_yyyh:
				Intent intentyyyh=new Intent(getActivity(),YYYHWebViewActivity.class);
				String useridyyyh = SharePreferenceUtils.getString(getActivity(), "userid", "");
				// The stored "userid" is appended as the uid query value; it is empty if nothing
				// is stored.
				intentyyyh.putExtra("webviewurl","http://h5.example/kx/app/kx.html?uid="+useridyyyh);
				startActivity(intentyyyh);
				break;
			case R.id.ll_002:
				if(SharePreferenceUtils.getBoolean(getContext(),"login",false)){
					// Opening the message list clears the "noread" flag.
					SharePreferenceUtils.putBoolean(getContext(),"noread",false);
					startActivity(new Intent(getContext(),MyMessagectivity.class));
				}
				else{
					// The activity starts the login screen, so request code 3 comes back to the
					// hosting activity's onActivityResult, not this fragment's.
					getActivity().startActivityForResult(new Intent(getContext(),Login2Activity.class),3);
				}
			break;
			case R.id.me_sc:
				startActivity(new Intent(getContext(),MyCollectionActivity.class));
				break;
			case R.id.ll_003:
				startActivity(new Intent(getContext(),WdAskActivity.class));
				break;
			case R.id.ll_004:
				startActivity(new Intent(getContext(),AboutUsActivity.class));
			break;
			case R.id.ll_005:
				startActivity(new Intent(getContext(),SettingActivity.class));
			break;

		}
	}
}
