/*
 * Hosts four StockLingZDFragment pages in a ViewPager and keeps them in step with a RadioGroup tab
 * bar. Each page gets its own first argument (1, 4, 15, 16) plus the shared static zd. Because
 * initFragments reads zd only once, it must be set before the activity is created. Swiping checks
 * the radio button at the same index, and checking a button moves the pager to the matching page,
 * so the button order in the layout must match the page order.
 */
package com.symevex.nrw.fragment.stock;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.symevex.adapter.FragMentAdapter;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_stock_zd)
public class StockZDActivity extends BaseActivity implements Runnable{
	@ViewInject(R.id.hq_group_type)
	RadioGroup hqtopGroup;//行情radiogroup组合
	@ViewInject(R.id.stock_hq_viewpage)
	ViewPager stock_hq_viewpage;//行情四个分页界面
	/**
	 * Read only when the fragments are built, so changing it later does not affect pages that
	 * already exist.
	 */
	public static int zd;
	public List<MyBaseLazyFragment> hqFragments=new ArrayList<>();//行情fragment集合
	public FragMentAdapter<MyBaseLazyFragment> hqAdapter;//行情viewpage适配器
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before initFragments, which uses the injected pager and group.
		x.view().inject(this);
		initFragments();
	}
	public void initFragments() {
		hqFragments.add(new StockLingZDFragment(1,zd));
		hqFragments.add(new StockLingZDFragment(4,zd));
		hqFragments.add(new StockLingZDFragment(15,zd));
		hqFragments.add(new StockLingZDFragment(16,zd));
		hqAdapter = new FragMentAdapter<>(getSupportFragmentManager(), hqFragments);
		// 不设置的话没有页卡界面
		stock_hq_viewpage.setAdapter(hqAdapter);
		stock_hq_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				try {
					// Relies on the child index matching the page index; a missing or
					// non-RadioButton child throws, and the exception is caught and printed.
					RadioButton cb=((RadioButton)hqtopGroup.getChildAt(arg0));
					cb.setChecked(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	/***行情菜单盘块数据更新***/
	@Event(value=R.id.hq_group_type,type=RadioGroup.OnCheckedChangeListener.class)
	private void onCheckedChanged(RadioGroup group, int checkedId) {
		// Checked ids other than the four listed leave the current page unchanged.
		switch (checkedId) {
		case R.id.hq_shangz:
			stock_hq_viewpage.setCurrentItem(0);
			break;
		case R.id.hq_shenz:
			stock_hq_viewpage.setCurrentItem(1);
			break;
		case R.id.hq_zx:
			stock_hq_viewpage.setCurrentItem(2);
			break;
		case R.id.hq_cy:
			stock_hq_viewpage.setCurrentItem(3);
			break;
		default:
			;break;
		}
	}
	@Override
	public void run() {
		
	}
}
