/*
 * Fills caopan_list_item rows from CaoPanListBean rows held in MyBaseAdapter's data list. getView
 * reuses a recycled row through the ViewHolder stored in its tag and fills the title, content,
 * time and hit count. Content has a fixed placeholder phrase and ideographic spaces removed and is
 * rendered as HTML, with "暂无内容" shown when content is null. Any exception while binding is printed
 * and the row is returned as it stands.
 */
package com.symevex.nrw.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.nrw.R;
import com.symevex.nrw.bean.CaoPanListBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CaoPanListAdapter<T extends CaoPanListBean.DataBean.RowsBean> extends MyBaseAdapter<T> {

    public CaoPanListAdapter(Context context) {
        this.context = context;
        data = new ArrayList<T>();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The cast is needed because data is typed by the adapter's T, which is only bounded by
        // RowsBean.
        final CaoPanListBean.DataBean.RowsBean caopan_item_title = (CaoPanListBean.DataBean.RowsBean) data.get(position);
        ViewHolder viewHolder = null;
        // New rows are inflated without a parent, and the holder is stored in the tag before
        // xUtils injects its fields, so later calls only read the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.caopan_list_item, null);
            convertView.setTag(viewHolder);
            x.view().inject(viewHolder, convertView);
        } else {
            viewHolder = (CaoPanListAdapter.ViewHolder) convertView.getTag();
        }
        try {
            viewHolder.caopan_item_title.setText(caopan_item_title.getTitle());
            // The title view's tag holds the row ID as an Integer; a non-numeric ID throws here,
            // and the remaining fields then keep whatever the reused row showed before.
            viewHolder.caopan_item_title.setTag(Integer.valueOf(caopan_item_title.getID()));
            if (caopan_item_title.getContent() == null){
                viewHolder.caopan_item_content.setText("暂无内容");

            } else {
                // Both removals happen before Html.fromHtml, so the placeholder phrase and U+3000
                // spaces never reach the rendered text.
                String _content = caopan_item_title.getContent().replace("移除点击此处添加图片说明文字", "").replace("\u3000","");
                viewHolder.caopan_item_content.setText(Html.fromHtml(_content));
            }

            viewHolder.caopan_item_date.setText(caopan_item_title.getTime());
            viewHolder.caopan_item_read_count.setText(caopan_item_title.getHit());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.caopan_item_title)
        TextView caopan_item_title;
        @ViewInject(R.id.caopan_item_content)
        TextView caopan_item_content;
        @ViewInject(R.id.caopan_item_date)
        TextView caopan_item_date;
        @ViewInject(R.id.caopan_item_read_count)
        TextView caopan_item_read_count;
    }
}
