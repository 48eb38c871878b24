/*
 * Fills viewpoint rows that show a highlighted "#type#" prefix, the content, the post time, up and
 * down counts, and vote buttons. The button icons follow the row's isup and isdown strings. A tap
 * changes nothing here; it sends a Handler message with what 1 for up (btn_hand) or 2 for down
 * (btn_hand2) and the row ID as obj. Whatever owns the Handler has to act on the vote and refresh
 * the data.
 */
package com.symevex.nrw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.nrw.R;
import com.symevex.nrw.bean.NiuRenPointsBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NiuRenPointsAdapter<T extends NiuRenPointsBean.Rows> extends MyBaseAdapter<T> {

	/**
	 * This Handler, supplied by the owner, receives both vote taps as messages.
	 */
	Handler handler;
	
	public NiuRenPointsAdapter(Context context, Handler handler) {
		super();
		this.context = context;
		this.data = new ArrayList<>();
		this.handler = handler;
	}

	public class ViewHolder {

		@ViewInject(R.id.item_point_content)
		TextView item_point_content;

		@ViewInject(R.id.item_point_time)
		TextView item_point_time;

		@ViewInject(R.id.item_point_up)
		TextView item_point_up;

		@ViewInject(R.id.item_point_down)
		TextView item_point_down;

		@ViewInject(R.id.btn_hand)
		ImageView btn_hand;

		@ViewInject(R.id.btn_hand2)
		ImageView btn_hand2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final NiuRenPointsBean.Rows rows = this.data.get(position);

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_nr_points, null);
			convertView.setTag(viewHolder);
			x.view().inject(viewHolder, convertView);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		try {

			// The type and typeid are stored as view tags so code holding the row's views can read
			// them back.
			viewHolder.item_point_content.setTag(rows.getType());// 类型
			viewHolder.item_point_time.setTag(rows.getTypeid());// ID

			// Concatenation turns a null type into "null", and String.valueOf below does the same,
			// so the span length always matches the text.
			viewHolder.item_point_content.setText("#"+rows.getType() + "#" + rows.getContent());
			SpannableStringBuilder spannable = new SpannableStringBuilder(
					viewHolder.item_point_content.getText().toString());
			ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#fe8926"));
			// The span covers the type plus its two # marks, e.g. type "news" has length 4, so
			// characters 0 to 6 ("#news#") turn orange and the content keeps the default color.
			spannable.setSpan(span, 0, String.valueOf(rows.getType()).length()+2,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.item_point_content.setText(spannable);

			viewHolder.item_point_down.setText("\t" + rows.getDown());

			// The time is prefixed with "发表于：" and otherwise shown as received.
			viewHolder.item_point_time.setText("发表于："+rows.getTime());

			viewHolder.item_point_up.setText("\t" + rows.getUp());

			// Only the exact string "true" shows the hover icon. A null flag shows the normal
			// icon, so the listeners below are always rebound to this row.
			if ("true".equals(rows.getIsdown())) {
				viewHolder.btn_hand2.setImageResource(R.mipmap.btn_hand2_hover);
			} else {
				viewHolder.btn_hand2.setImageResource(R.mipmap.btn_hand2);
			}

			if ("true".equals(rows.getIsup())) {
				viewHolder.btn_hand.setImageResource(R.mipmap.btn_hand_hover);
			} else {
				viewHolder.btn_hand.setImageResource(R.mipmap.btn_hand);
			}
			
			// Listeners are set again on each bind, so the buttons of a recycled row report the
			// current row's ID.
			viewHolder.btn_hand2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A down vote sends what 2, with the row ID as the message object.
					NiuRenPointsAdapter.this.handler.sendMessage(
							NiuRenPointsAdapter.this.handler.obtainMessage(2, rows.getID()));
				}
			});
			
viewHolder.btn_hand.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// An up vote sends what 1, with the same ID object.
					NiuRenPointsAdapter.this.handler.sendMessage(
							NiuRenPointsAdapter.this.handler.obtainMessage(1, rows.getID()));
				}
			});
			
		} catch (Exception e) {
			// Any exception is only logged; the row is returned with whatever was set before the
			// failure.
			e.printStackTrace();
		}

		return convertView;
	}
}
