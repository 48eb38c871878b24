/*
 * Fills a ListView of activity entries. Each row shows a name ("无" when null), the content, the
 * creation time as received, and a circular avatar. A ViewHolder is injected and tagged on first
 * inflation and then reused for recycled rows. Both optional panels of the item layout are hidden
 * on every bind.
 */
package com.symevex.nrw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.nrw.R;
import com.symevex.nrw.bean.NiuRenDongTaiListBean;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NiuRenDongTaiListAdapter<T extends NiuRenDongTaiListBean.DataBean> extends MyBaseAdapter<T> {

	/**
	 * Avatars are circular and FIT_XY, cached in memory, GIF-free, and show ic_head_1 when a load
	 * fails.
	 */
	ImageOptions imageOptions = new ImageOptions.Builder()
			// 加载中或错误图片的ScaleType
			.setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
			.setImageScaleType(ImageView.ScaleType.FIT_XY).setUseMemCache(true)
			.setIgnoreGif(true)
			.setCircular(true)//设置圆形显示
			.setFailureDrawableId(R.mipmap.ic_head_1)// 设置加载失败的图片
			.build();

	public NiuRenDongTaiListAdapter(Context context) {
		super();
		this.context = context;
		// The list starts empty; the owner has to fill the inherited data list before rows appear.
		this.data = new ArrayList<>();
	}

	public class ViewHolder {

		@ViewInject(R.id.iv_head)
		public ImageView iv_head;

		@ViewInject(R.id.tv_name)
		public TextView tv_name;

		@ViewInject(R.id.tv_content)
		public TextView tv_content;

		@ViewInject(R.id.tv_time)
		public TextView tv_time;

		@ViewInject(R.id.rl_type2)
		public RelativeLayout rl_type2;

		@ViewInject(R.id.rl_type3)
		public RelativeLayout rl_type3;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final NiuRenDongTaiListBean.DataBean dataBean = this.data.get(position);

		ViewHolder viewHolder = null;
		if (convertView == null) {
			// On first inflation the holder is created and tagged before injection, so recycled
			// rows can get it back with getTag.
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dongtai1,null);
			convertView.setTag(viewHolder);
			x.view().inject(viewHolder, convertView);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		try {
			if(dataBean.getNiu_name() == null) {
				viewHolder.tv_name.setText("无");// 牛人昵称
			} else {
				viewHolder.tv_name.setText(dataBean.getNiu_name());// 牛人昵称
			}
			viewHolder.tv_content.setText(dataBean.getContent());
			// The creation time is shown as the raw string from the bean, with no formatting.
			viewHolder.tv_time.setText(dataBean.getCreatetime());

			x.image().bind(viewHolder.iv_head, dataBean.getNiu_ico(),
					imageOptions);

			// Both extra panels are hidden for every item, so this adapter never shows them.
			viewHolder.rl_type3.setVisibility(View.GONE);
			viewHolder.rl_type2.setVisibility(View.GONE);

		} catch (Exception e) {
			// A failure partway through is only logged. The recycled row may then keep text from
			// its previous item, and it is still returned.
			e.printStackTrace();
		}

		return convertView;
	}
}
