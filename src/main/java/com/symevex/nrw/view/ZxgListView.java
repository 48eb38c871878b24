/*
 * Extends ListView with a header row inflated from listview_herder_refresh and a footer whose
 * image forwards clicks to a listener supplied through showMore. All constructors run init, which
 * adds the header and, outside the layout editor, the footer. showRefresh and hidderHeader then
 * add or remove the header at run time. onMeasure lets the list take its full content height.
 */
package com.symevex.nrw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symevex.nrw.R;

public class ZxgListView extends ListView {

    Context context;
    LinearLayout head;// 头部刷新
    TextView txtHead;// 头部刷新文字
    ImageView add_stock; //添加自选股字符
    View headerView;
    View footerView;

    View.OnClickListener click;

    public ZxgListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public ZxgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ZxgListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {

        initHeader();
        initFoot();
    }

    private void initHeader() {
        // The cast requires the header layout's root to be a LinearLayout.
        headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.listview_herder_refresh, null, false);
        txtHead = (TextView) headerView.findViewById(R.id.listview_head_txt);
        addHeaderView(headerView);
    }

    private void initFoot() {
        footerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.listview_foot_add, null);

        // The footer, along with add_stock and its listener, is added only outside edit mode, so
        // add_stock stays null in the editor preview.
        if (!isInEditMode()) {
            add_stock = (ImageView) footerView.findViewById(R.id.listview_more);
            add_stock.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The stored listener receives null instead of the clicked view, so it must
                    // not read its argument.
                    if (click != null)
                        click.onClick(null);
                }
            });
            addFooterView(footerView);
        }
    }


    //显示底部加载更多图标
    public void showMore(OnClickListener click) {
        this.click = click;
        footerView.setVisibility(VISIBLE);
        add_stock.setVisibility(VISIBLE);
    }

    public void showRefresh() {
        removeHeaderView(headerView);   //移除全  不然下次在添加头部 会串位
        addHeaderView(headerView);
        // Hiding the footer here undoes showMore until showMore is called again.
        footerView.setVisibility(GONE);
    }

    public void hidderHeader() {
        removeHeaderView(headerView);
    }


    //设置头部文字颜色
    public void settopHeadTextColor(int color) {
        txtHead.setTextColor(color);
    }


    //在特殊情况（和scrollView混用）下充满
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by 2 to
        // fit. AT_MOST with this size lets every row be measured.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


}
