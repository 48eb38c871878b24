/*
 * Shows one label name per grid cell and opens LabelListActivity for the label tapped. Cells are
 * recycled through a tagged ViewHolder injected by xUtils. Each bind installs a new click
 * listener, so a reused cell opens the label it currently shows.
 */
package com.symevex.nrw.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.me.LabelListActivity;
import com.symevex.nrw.bean.LabelListBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TopicGridAdapter<T extends LabelListBean.DataBean> extends MyBaseAdapter<T> {

    public TopicGridAdapter(Context context) {
        super();
        this.context = context;
        data = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click listener below captures the bean bound on this call.
        final LabelListBean.DataBean tags = this.data.get(position);
        TopicGridAdapter<T>.ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.topic_grid_item, null);
            convertView.setTag(viewHolder);
            x.view().inject(viewHolder, convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            viewHolder.topic_item_name.setText(tags.getLabel_name());
            // The id is also kept as the view's tag; nothing in this adapter reads it back.
            viewHolder.topic_item_name.setTag(tags.getId());
            viewHolder.topic_item_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is started from the context given to the constructor, with the
                    // label's id and name as extras.
                    Intent intent = new Intent(context, LabelListActivity.class);
                    intent.putExtra("LabelID", tags.getId());
                    intent.putExtra("LabelTitle", tags.getLabel_name());
                    context.startActivity(intent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * Its single field is package-private and filled by xUtils injection from topic_grid_item.
     */
    public class ViewHolder {
        @ViewInject(R.id.topic_item_name)
        TextView topic_item_name;
    }

}
