/*
 * Binds investment-news entries into item_tzkx rows with the title, the label and the HTML content
 * with its img tags removed. The label chooses the extra area. A "淘个股" label shows a stock block
 * with code, name, price and change, coloured by price movement. A "搜热点" label shows one
 * related-stock line, which reveals the code only when a user id is stored in shared preferences.
 * Any other label hides both areas, and each branch sets both visibilities because rows are
 * recycled.
 */
package com.symevex.nrw.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.nrw.base.ListBaseAdapter;
import com.symevex.nrw.base.SuperViewHolder;
import com.symevex.nrw.bean.InvestNewBean;
import com.symevex.nrw.view.SharePreferenceUtils;

public class TuijianArticleAdapter extends ListBaseAdapter<InvestNewBean.DataBean> {


    public TuijianArticleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_tzkx;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final InvestNewBean.DataBean dataBean = (InvestNewBean.DataBean) getDataList().get(position);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_topic = holder.getView(R.id.tv_topic);
        TextView tv_source = holder.getView(R.id.tv_source);
        TextView tv_stockcode = holder.getView(R.id.tv_stockcode);
        TextView tv_stockname = holder.getView(R.id.tv_stockname);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_stockprice = holder.getView(R.id.tv_stockprice);
        TextView tv_stockzdf = holder.getView(R.id.tv_stockzdf);
        LinearLayout ll_stockcode = holder.getView(R.id.ll_stockcode);
        tv_title.setText(dataBean.getTitle());
        tv_topic.setText(dataBean.getA_label());
        String content = dataBean.getContent();
        // The pattern matches one img tag with a src attribute and never crosses a '<', so
        // "<p>A<img src=\"x.png\"/>B</p>" becomes "<p>AB</p>" and fromHtml renders text only.
        String regExImg = "<img[^<]*src=\"[^<]*\"[^<]*>";
        content = content.replaceAll(regExImg, "");
        tv_source.setText(Html.fromHtml(content));
        // An empty string stands for no stored user id, and the "搜热点" branch reads it as not
        // logged in.
        String uid = SharePreferenceUtils.getString(mContext, "userid", "");
        // Both contains checks call the label directly, so a null label throws here and is not
        // caught.
        if (dataBean.getA_label().contains("淘个股")) {
            tv_name.setVisibility(View.GONE);
            if (dataBean.getStokecode()==null || dataBean.getStokecode().size()==0) {
                ll_stockcode.setVisibility(View.GONE);
            } else {
                ll_stockcode.setVisibility(View.VISIBLE);
                // Only the first stock in the list is shown, even when there are several.
                tv_stockcode.setText(dataBean.getStokecode().get(0).getDestcode());
                tv_stockname.setText(dataBean.getStokecode().get(0).getCodename());
                // A missing change value hides the price as well, so price and change are always
                // shown together or not at all.
                if(dataBean.getStokecode().get(0).getStockzdf()!=null) {
                    tv_stockprice.setText(dataBean.getStokecode().get(0).getStockprice());
                    tv_stockzdf.setText(dataBean.getStokecode().get(0).getStockzdf());
                    // Red when the current price is above the last price, green otherwise,
                    // including when they are equal or a price cannot be parsed.
                    boolean up;
                    try {
                        // For example, a last price of "10.5" and a current price of "10.8" give
                        // up = true, which makes both texts red.
                        up = Float.parseFloat(dataBean.getStokecode().get(0).getLastprice()) < Float.parseFloat(dataBean.getStokecode().get(0).getStockprice());
                    } catch (NumberFormatException | NullPointerException e) {
                        up = false;
                    }
                    if (up) {
                        tv_stockprice.setTextColor(mContext.getResources().getColor(R.color.red));
                        tv_stockzdf.setTextColor(mContext.getResources().getColor(R.color.red));
                    } else {
                        tv_stockprice.setTextColor(mContext.getResources().getColor(R.color.green));
                        tv_stockzdf.setTextColor(mContext.getResources().getColor(R.color.green));
                    }
                } else {
                    // Clearing both texts keeps a recycled row from showing an old quote; the text
                    // colours are left as they were.
                    tv_stockprice.setText("");
                    tv_stockzdf.setText("");
                }
            }
        } else if (dataBean.getA_label().contains("搜热点")) {
            ll_stockcode.setVisibility(View.GONE);
            tv_name.setVisibility(View.VISIBLE);
            if ((dataBean.getStokecode()==null || dataBean.getStokecode().size()==0)) {
                tv_name.setText("");
            } else {
                // With no user id stored, the code is replaced by a prompt to log in.
                if (!uid.equals("")) {
                    tv_name.setText("相关个股: " + dataBean.getStokecode().get(0).getDestcode());
                } else {
                    tv_name.setText("相关个股: 登录后查阅 >");
                }
            }
        } else {
            ll_stockcode.setVisibility(View.GONE);
            tv_name.setVisibility(View.GONE);
        }

    }

}
