/*
 * Binds related-stock rows that show name, code, price and change percent. Codes and prices are
 * masked when no "userid" preference is stored.
 */
package com.symevex.nrw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.nrw.base.ListBaseAdapter;
import com.symevex.nrw.base.SuperViewHolder;
import com.symevex.nrw.bean.ArticleinfoBean;
import com.symevex.nrw.view.SharePreferenceUtils;

public class HomeArticleinfoAdapter extends ListBaseAdapter<ArticleinfoBean.DataBean.StokecodeBean> {
    public HomeArticleinfoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_articleinfo;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ArticleinfoBean.DataBean.StokecodeBean dataBean = mDataList.get(position);

        TextView tv_stockname = holder.getView(R.id.tv_stockname);
        TextView tv_stockcode = holder.getView(R.id.tv_stockcode);
        TextView tv_price = holder.getView(R.id.tv_price);
        TextView tv_zdf = holder.getView(R.id.tv_zdf);

        // An empty uid means logged out. The name is made INVISIBLE, so it keeps its space, and
        // only the first two characters of the code show, e.g. "600519" becomes "60***".
        String uid = SharePreferenceUtils.getString(mContext, "userid", "");
        if(uid.equals("")){
            tv_stockname.setVisibility(View.INVISIBLE);
            tv_stockcode.setText(dataBean.getDestcode().substring(0,2)+"***");
        }else {
            tv_stockname.setVisibility(View.VISIBLE);
            tv_stockname.setText(dataBean.getCodename());
            tv_stockcode.setText(dataBean.getDestcode());
        }
        // Price and change text are only set when stockzdf is present.
        if(dataBean.getStockzdf()!=null){
            // A zero stockprice shows lastprice and "0%" instead.
            if(Float.parseFloat(dataBean.getStockprice())==0f){
                if(uid.equals("")){
                    // Masking keeps only the first character, e.g. "12.34" becomes "1.**".
                    tv_price.setText(dataBean.getLastprice().substring(0,1)+".**");
                }else {
                    tv_price.setText(dataBean.getLastprice());
                }
                tv_zdf.setText("0%");
            }else {
                if(uid.equals("")){
                    tv_price.setText(dataBean.getStockprice().substring(0,1)+".**");
                }else {
                    tv_price.setText(dataBean.getStockprice());
                }
                tv_zdf.setText(dataBean.getStockzdf());
            }
            // Red when stockprice is above lastprice. Green otherwise, including when they are
            // equal.
            if(Float.parseFloat(dataBean.getLastprice())<Float.parseFloat(dataBean.getStockprice())){
                tv_price.setTextColor(mContext.getResources().getColor(R.color.red));
                tv_zdf.setTextColor(mContext.getResources().getColor(R.color.red));
            }else {
                tv_price.setTextColor(mContext.getResources().getColor(R.color.green));
                tv_zdf.setTextColor(mContext.getResources().getColor(R.color.green));
            }
        }

    }
}
