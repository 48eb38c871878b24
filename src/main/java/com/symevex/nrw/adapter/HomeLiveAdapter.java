/*
 * A ListView adapter for home live rows. Views are inflated once per recycled row and the holder
 * fields are filled by xUtils injection. Each bind also stores nid, status and ID as view tags, so
 * code that receives the row can read them back.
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
import com.symevex.nrw.bean.HomeLiveBean;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 首页直播的adapter
 * 
 */
public class HomeLiveAdapter<T extends HomeLiveBean.Data> extends MyBaseAdapter<T> {
	/**
	 * Thumbnails use FIT_XY and the memory cache, skip GIFs, and fall back to ic_live.
	 */
	ImageOptions imageOptions = new ImageOptions.Builder()
			.setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
			.setImageScaleType(ImageView.ScaleType.FIT_XY)
			.setUseMemCache(true)
			.setIgnoreGif(true)
			.setFailureDrawableId(R.mipmap.ic_live)
			.build();
	public HomeLiveAdapter(Context context) {
		this.context=context;
		// Starts with an empty list, so the adapter can be attached before any data arrives.
		data = new ArrayList<T>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeLiveBean.Data dataBean=(HomeLiveBean.Data) data.get(position);
		ViewHolder viewHolder;
		// Only a fresh row is inflated and injected. A recycled row gets its holder back from the
		// tag set here.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_live, null);
			convertView.setTag(viewHolder);
			x.view().inject(viewHolder, convertView);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			// A null title shows "无". The nid tag is set on every bind.
			if(dataBean.getTitle()==null){
				viewHolder.tvTitle.setText("无");
				viewHolder.tvTitle.setTag(dataBean.getNid());
			}else {
			    viewHolder.tvTitle.setText(dataBean.getTitle());
			    viewHolder.tvTitle.setTag(dataBean.getNid());
			}
		    // Status and ID ride on the name and comment views as tags.
		    viewHolder.tvFans.setText(dataBean.getOnline_num());
			viewHolder.tvName.setText(dataBean.getName());
			viewHolder.tvName.setTag(dataBean.getStatus());
			viewHolder.tvComment.setText(dataBean.getSummary());
			viewHolder.tvComment.setTag(dataBean.getID());
			x.image().bind(viewHolder.ivLive,dataBean.getThumb_href(),imageOptions);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
	public class ViewHolder {
		@ViewInject(R.id.iv_live)
		public  ImageView ivLive; 
		@ViewInject(R.id.tv_title)
		public  TextView tvTitle; 
		@ViewInject(R.id.tv_name)
		public  TextView tvName; 
		@ViewInject(R.id.tv_comment)
		public  TextView tvComment; 
		@ViewInject(R.id.tv_fans)
		public  TextView tvFans; 
		
	}

}
