/*
 * Adds a bottom bar to the stock detail screen that puts the current stock on the local watchlist
 * or takes it off, plus a search shortcut and a tinted translucent status bar. The current stock
 * comes from the shared MyApplication.stockResult. initBotView looks up that stock's code in the
 * OptionalEntity table and sets the bar's label, icon and the "0"/"1" tag to match. onClick reads
 * that tag: "0" adds the stock, anything else asks for confirmation before removing it. Both write
 * paths end by calling initBotView, so the bar is redrawn from what the database holds.
 */
package com.symevex.nrw.fragment.stock;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.base.SystemBarTintManager;
import com.symevex.dao.DaoImpl;
import com.symevex.nrw.R;
import com.symevex.nrw.app.MyApplication;
import com.symevex.nrw.stringutils.CommonUtil;
import com.symevex.nrw.view.CustomDialog;
import com.symevex.webstock.stock.entity.OptionalEntity;
import com.symevex.webstock.stock.entity.StockEntity;
import com.umeng.analytics.MobclickAgent;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class MyStockTwoActivity extends StockTwoActivity implements View.OnClickListener {
    TextView adddelStock;
    ImageView nav_add_delete;
    LinearLayout add_stock_layout, ll_ask;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // db must be set, and the bar's views found, before initBotView runs, because it queries
        // db and writes to those views.
        db = DaoImpl.getDaoImpl(this);
        initView();
        MobclickAgent.onEvent(this, "Detal-G");
        adddelStock = (TextView) findViewById(R.id.stock_view_but);
        add_stock_layout = (LinearLayout) findViewById(R.id.add_stock_layout);
        nav_add_delete = (ImageView) findViewById(R.id.nav_add_delete);
        ll_ask = (LinearLayout) findViewById(R.id.ll_ask);

        add_stock_layout.setOnClickListener(this);
        ll_ask.setOnClickListener(this);
        initBotView();
        setTopSertchListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sets the shared search-type flag before the search screen starts; request code
                // 812 marks the result that screen returns.
                MyApplication.sertchType = 1;
                startActivityForResult(new Intent(MyStockTwoActivity.this, MyStockSertchActivity.class), 812);
            }
        });
    }

    //---------------------- 透明状态栏
    public SystemBarTintManager tintManager;

    private void initView() {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(Color.parseColor("#2e3d50"));//设置TintView的颜色
    }

    /**
     * Only the FLAG_TRANSLUCENT_STATUS bit is set or cleared, so the window's other flags keep
     * their values.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_ask:
                CommonUtil.showToast("正在建设中，敬请期待");
                break;

            case R.id.add_stock_layout:
                // The tag is written by initBotView: "0" when the stock is not on the watchlist,
                // "1" when it is.
                if (v.getTag().toString().equalsIgnoreCase("0")) {
                    // -- 添加自选股
                    addStock();
                } else {
                    //--删除自选股
                    showNoZX();
                }
                break;

        }

    }

    /**
     * 初始化底部
     */
    private void initBotView() {
        // The first row whose code equals the current stock's code decides the state. No row means
        // the bar offers adding, otherwise it offers removal. On a DbException the label, icon and
        // tag are left as they were.
        try {
            OptionalEntity op = db.selector(OptionalEntity.class).where("code", "=", MyApplication.stockResult.getStockCode()).findFirst();
            if (op == null) {
                adddelStock.setText("添加自选");
                add_stock_layout.setTag("0");
                nav_add_delete.setImageResource(R.mipmap.nav_add);
            } else {
                adddelStock.setText("删除自选");
                add_stock_layout.setTag("1");
                nav_add_delete.setImageResource(R.mipmap.nav_delete);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //--添加、删除
    private void addStock() {
        try {
            // The watchlist row is built from the matching StockEntity's type, code, name and Jc.
            // If the stock table has no row for this code, nothing is written and a failure toast
            // is shown.
            StockEntity option = db.selector(StockEntity.class).where("code", "=", MyApplication.stockResult.getStockCode()).findFirst();
            if (option != null) {
                db.saveOrUpdate(new OptionalEntity(option.getType(), option.getCode(), option.getName(), option.getJc()));
                Toast toast = Toast.makeText(MyStockTwoActivity.this, "添加自选成功", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                add_stock_layout.setTag("1");
            } else {
                Toast.makeText(MyStockTwoActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
            }
            // Runs in both branches and rewrites the tag from the stored state, replacing the tag
            // set just above.
            initBotView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void delStock() {
        try {
            // Deletes every watchlist row with the current code, then rebuilds the bar from the
            // changed table.
            db.delete(OptionalEntity.class, WhereBuilder.b("code", "=", MyApplication.stockResult.getStockCode()));
            initBotView();
            add_stock_layout.setTag("0");
            Toast toast = Toast.makeText(MyStockTwoActivity.this, "删除成功", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNoZX() {
        // Only the dialog's delete button removes the stock; cancel just closes the dialog.
        final CustomDialog dialog = new CustomDialog(this, R.style.mystyle, R.layout.layout_nozx);
        dialog.show();
        dialog.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                delStock();
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }
}
