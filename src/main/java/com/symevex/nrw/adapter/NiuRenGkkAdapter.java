/*
 * Fills a ListView of course entries. Each row shows a title, a summary, the online count, the
 * time, and a thumbnail loaded by xUtils. It reuses an injected ViewHolder stored as the row tag,
 * the same way as the other list adapters here.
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
import com.symevex.nrw.bean.NiuRenGkkBean;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NiuRenGkkAdapter<T extends NiuRenGkkBean.DataBean.RowsBean> extends MyBaseAdapter<T> {


	/**
	 * There is no setCircular here, so thumbnails stay rectangular, stretched FIT_XY, and fall
	 * back to default_icon when a load fails.
	 */
	ImageOptions imageOptions = new ImageOptions.Builder()
			// 加载中或错误图片的ScaleType
			.setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
			.setImageScaleType(ImageView.ScaleType.FIT_XY).setUseMemCache(true)
			.setIgnoreGif(true)
			.setFailureDrawableId(R.mipmap.default_icon)// 设置加载失败的图片
			.build();
	public NiuRenGkkAdapter(Context context) {
		super();
		this.context = context;
		// The list starts empty; rows appear only after the owner adds items to the inherited data
		// list.
		this.data = new ArrayList<>();
	}

		public class ViewHolder {

			@ViewInject(R.id.item_nr_gkk_title)
			TextView item_nr_gkk_title;

			@ViewInject(R.id.item_nr_gkk_content)
			TextView item_nr_gkk_content;

			@ViewInject(R.id.item_nr_gkk_online)
			TextView item_nr_gkk_online;

			@ViewInject(R.id.item_nr_gkk_time)
			TextView item_nr_gkk_time;

			@ViewInject(R.id.item_nr_gkk_img)
			ImageView item_nr_gkk_img;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final NiuRenGkkBean.DataBean.RowsBean dataBean = this.data.get(position);

			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				// The holder is tagged before injection, so a recycled convertView returns it
				// through getTag.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_niuren_gkk, null);
				convertView.setTag(viewHolder);
				x.view().inject(viewHolder, convertView);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			try {

				viewHolder.item_nr_gkk_title.setText(dataBean.getTitle());
				viewHolder.item_nr_gkk_content.setText(dataBean.getSummary());

				// Each value gets a tab prefix; an online count of 35 shows as a tab then 35, and
				// a null value shows as a tab then "null" through string concatenation.
				viewHolder.item_nr_gkk_online.setText("\t" + dataBean.getOnline_num());

				viewHolder.item_nr_gkk_time.setText("\t" + dataBean.getTime());

				x.image().bind(viewHolder.item_nr_gkk_img, dataBean.getThumb_href(),
						imageOptions);

			} catch (Exception e) {
				// Any exception is only logged, so the row is returned even if it is partly
				// filled.
				e.printStackTrace();
			}

			return convertView;
		}
	}
