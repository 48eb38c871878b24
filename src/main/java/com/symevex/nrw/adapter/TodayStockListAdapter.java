/*
 * Fills a ListView row from item_jrxg for each stock bean held by MyBaseAdapter. Rows are reused
 * through a ViewHolder kept as the view's tag, whose fields xUtils injects on first inflation.
 * Each bind writes every field it owns: code, name, rank icon and price box. The price box colour
 * comes from comparing the last close with the new price.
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
import com.symevex.nrw.bean.TodayStockList2Bean;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TodayStockListAdapter<T extends TodayStockList2Bean> extends MyBaseAdapter<T> {

    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setIgnoreGif(true)
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.ic_head_1)
            .build();

    /**
     * context and data are inherited fields that getView reads; the list starts empty and is
     * filled through the base class.
     */
    public TodayStockListAdapter(Context context) {
        super();
        this.context = context;
        data = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read outside the try, so a position beyond the list throws to the caller.
        final TodayStockList2Bean dataBean = this.data.get(position);
        TodayStockListAdapter<T>.ViewHolder viewHolder;
        // A row is inflated and injected only when no recycled view is passed in. After that, the
        // tag lets later calls reuse the same holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // A null parent means the item root's layout width and height attributes are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_jrxg, null);
            convertView.setTag(viewHolder);
            x.view().inject(viewHolder, convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            // A null code sets "无" and clears the name, rank and price the reused view last
            // showed.
            if (dataBean.getSTOCKCODE() == null) {
                viewHolder.tv_code.setText("无");
                viewHolder.tv_codename.setText("");
                viewHolder.iv_rank.setBackgroundResource(0);
                viewHolder.tv_price.setText("");
                viewHolder.tv_price.setBackgroundResource(0);
            } else {
                viewHolder.tv_code.setText(dataBean.getSTOCKCODE());
                viewHolder.tv_codename.setText(dataBean.getSTOCKNAME());
                // Only the first three positions set a rank icon. Later rows clear any icon left on
                // a reused view.
                if (position == 0) {
                    viewHolder.iv_rank.setBackgroundResource(R.mipmap.icon_one);
                } else if (position == 1) {
                    viewHolder.iv_rank.setBackgroundResource(R.mipmap.icon_two);
                } else if (position == 2) {
                    viewHolder.iv_rank.setBackgroundResource(R.mipmap.icon_three);
                } else {
                    viewHolder.iv_rank.setBackgroundResource(0);
                }
                // Prices arrive as strings. A null or non-numeric value throws, and the catch
                // below then leaves the price frame and text cleared.
                viewHolder.tv_price.setText("");
                viewHolder.tv_price.setBackgroundResource(0);
                float f1 = Float.parseFloat(dataBean.getM_fLastClose());
                float f2 = Float.parseFloat(dataBean.getNEWPRICE());
                // A falling price (last close above new price) gets the blue frame, and an equal
                // or rising one gets red. For example, close 10.5 with new 10.2 gives blue, and
                // 10.2 with 10.2 gives red.
                if (f1 > f2) {
                    viewHolder.tv_price.setBackgroundResource(R.drawable.shape_gblue_kuang);
                } else {
                    viewHolder.tv_price.setBackgroundResource(R.drawable.shape_red_kuang);
                }
                // The text is set last, so it appears only once both values have parsed.
                viewHolder.tv_price.setText(dataBean.getNEWPRICE());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * Public fields that xUtils fills from the ids in item_jrxg when the row is first inflated.
     */
    public class ViewHolder {
        @ViewInject(R.id.tv_code)
        public TextView tv_code;
        @ViewInject(R.id.tv_codename)
        public TextView tv_codename;
        @ViewInject(R.id.tv_price)
        public TextView tv_price;
        @ViewInject(R.id.iv_rank)
        public ImageView iv_rank;

    }

}
