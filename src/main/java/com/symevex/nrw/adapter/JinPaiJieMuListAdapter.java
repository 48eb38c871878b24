/*
 * A ListView adapter for 金牌 program rows, binding summary, online count, title and thumbnail from
 * each ExplainVideo. Holder fields are injected once per inflated row and reused through the view
 * tag.
 */
package com.symevex.nrw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.nrw.R;
import com.symevex.nrw.bean.JinPaiListBean;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 金牌节目列表的适配器
 */
public class JinPaiJieMuListAdapter<T extends JinPaiListBean.ExplainVideo> extends MyBaseAdapter<T> {
	/**
	 * Thumbnails use FIT_XY and the memory cache, skip GIFs, and show jinpai_default_icon on
	 * failure.
	 */
	ImageOptions imageOptions = new ImageOptions.Builder()
			.setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
			.setImageScaleType(ImageView.ScaleType.FIT_XY)
			.setUseMemCache(true)
			.setIgnoreGif(true)
			.setFailureDrawableId(R.mipmap.jinpai_default_icon)
			.build();
	public JinPaiJieMuListAdapter(Context context) {
		this.context=context;
		// Starts empty so the list can be shown before data loads.
		data = new ArrayList<T>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JinPaiListBean.ExplainVideo jinPaiListBean=(JinPaiListBean.ExplainVideo) data.get(position);
		ViewHolder viewHolder;
		// Only a fresh row is inflated and injected. A recycled row reuses the holder stored in
		// its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jiepan_jinpai_jiemu_item, null);
			convertView.setTag(viewHolder);
			x.view().inject(viewHolder, convertView);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			// The name view shows the summary and carries the item's ID as its tag, so the row can
			// be identified from that view.
			viewHolder.jianpai_jiemu_item_name.setText(jinPaiListBean.getSummary());
			viewHolder.jianpai_jiemu_item_name.setTag(jinPaiListBean.getID());
			// A leading space is added before the online count, e.g. 120 becomes " 120".
			viewHolder.jianpai_jiemu_item_count.setText(" "+jinPaiListBean.getOnline_num());
			viewHolder.jianpai_jiemu_item_title.setText(jinPaiListBean.getTitle());
			x.image().bind(viewHolder.jianpai_jiemu_item_img,jinPaiListBean.getThumb_href(),imageOptions);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
	public class ViewHolder {
		@ViewInject(R.id.jianpai_jiemu_item_img)
		ImageView jianpai_jiemu_item_img;
		@ViewInject(R.id.jianpai_jiemu_item_name)
		TextView jianpai_jiemu_item_name;
		@ViewInject(R.id.jianpai_jiemu_item_count)
		TextView jianpai_jiemu_item_count;
		@ViewInject(R.id.jianpai_jiemu_item_title)
		TextView jianpai_jiemu_item_title;
	}
}
