/*
 * Fills a ranked ListView of people. Each row shows a title, a nickname ("无" when null), a 1-based
 * rank taken from the list position, and a circular icon loaded by xUtils. On first inflation a
 * ViewHolder is tagged onto the row and its fields are filled by annotation injection; recycled
 * rows read that holder back.
 */
package com.symevex.nrw.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.nrw.R;
import com.symevex.nrw.bean.NiuRenByTitleListBean;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NiuRenByTitleListAdapter<T extends NiuRenByTitleListBean.DataBean.ListBean> extends MyBaseAdapter<T> {

	Handler handler;
	/**
	 * Icons are circular and cached in memory, and they fall back to ic_head_1 when a load fails.
	 */
	ImageOptions imageOptions = new ImageOptions.Builder()
			// 加载中或错误图片的ScaleType
			.setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
			.setImageScaleType(ImageView.ScaleType.FIT_XY).setUseMemCache(true)
			.setIgnoreGif(true).setCircular(true)// 设置圆形显示
			.setFailureDrawableId(R.mipmap.ic_head_1)// 设置加载失败的图片
			.build();

	public NiuRenByTitleListAdapter(Context context, Handler handler) {
		super();
		this.context = context;
		// The list starts empty, and the inherited context and data fields are set here rather
		// than through super.
		this.data = new ArrayList<T>();
		this.handler = handler;
	}

	public class ViewHolder {

		@ViewInject(R.id.nr_item_ability)
		TextView nr_item_ability;

		@ViewInject(R.id.nr_item_name)
		TextView nr_item_name;

		@ViewInject(R.id.nr_item_img)
		ImageView nr_item_img;

		@ViewInject(R.id.nr_item_rank)
		TextView nr_item_rank;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final NiuRenByTitleListBean.DataBean.ListBean dataBean = this.data.get(position);

		ViewHolder viewHolder = null;
		// The holder is set as the tag before injection, so later calls that get this recycled
		// view back can fetch it with getTag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.nr_rank_item2, null);
			convertView.setTag(viewHolder);
			x.view().inject(viewHolder, convertView);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		try {
			viewHolder.nr_item_ability.setText(dataBean.getNIUTITLE());//头衔

			// The id is parsed with Integer.valueOf and kept as the name view's tag. A non-numeric
			// id throws, and the catch below then leaves the rank and image from the row's
			// previous use.
			viewHolder.nr_item_name.setTag(Integer.valueOf(dataBean.getID()));
			if (dataBean.getNIUNICKNAME() == null) {
				viewHolder.nr_item_name.setText("无");// 牛人昵称
			} else {
				viewHolder.nr_item_name.setText(dataBean.getNIUNICKNAME());// 牛人昵称
			}

			// The rank is list order, not a value from the bean, e.g. position 0 shows 1.
			viewHolder.nr_item_rank.setText((position + 1) + "");

			x.image().bind(viewHolder.nr_item_img, dataBean.getICON(),
					imageOptions);

		} catch (Exception e) {
			// Any exception is only logged, and the row is returned whether or not it was filled.
			e.printStackTrace();
		}

		return convertView;
	}
}
