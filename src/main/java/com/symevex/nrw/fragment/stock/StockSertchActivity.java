/*
 * Searches the stock table of a local database and keeps a list of recently opened stocks. Typing
 * fires a query on every change. When keyborder.isnun is true the query matches the code column,
 * and otherwise the jc column. At most 20 StockEntity rows are turned into OptionalEntity items
 * for OptionSertchAdapter. Empty input clears the results and reloads up to 20 RecentBrowseEntity
 * rows instead. The system keyboard is suppressed in favour of KeyboardUtil. Tapping a row stores
 * it as recently browsed when no stored code matches, and writes its type, code and name into
 * MyApplication.stockResult. The back key and the left button both return result 101 and finish.
 */
package com.symevex.nrw.fragment.stock;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.base.LibraryBaseFragmentActivity;
import com.symevex.base.SystemBarTintManager;
import com.symevex.dao.DaoImpl;
import com.symevex.nrw.R;
import com.symevex.nrw.app.MyApplication;
import com.symevex.nrw.stringutils.KeyboardUtil;
import com.symevex.nrw.webstock.entity.RecentBrowseEntity;
import com.symevex.stringUtil.StringPars;
import com.symevex.webstock.stock.entity.OptionalEntity;
import com.symevex.webstock.stock.entity.StockEntity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

/**
 * 此类描述的是：自选股搜索
 */
public class StockSertchActivity extends LibraryBaseFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    protected OptionSertchAdapter<OptionalEntity> stockAdapter;
    protected ListView listview;
    protected ImageButton left;
    protected EditText edit;
    protected KeyboardUtil keyborder;
    protected RelativeLayout layout_view;
    private LinearLayout recent_browse;
    List<RecentBrowseEntity> recentBrowseEntities;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_sertch);
        // The database handle must exist before getRecentBroseOption and getData run; both use it.
        db = DaoImpl.getDaoImpl(this);
        initView();
        listview = (ListView) findViewById(R.id.list_view);
        listview.setOnItemClickListener(this);
        recent_browse = (LinearLayout) findViewById(R.id.recent_browse);
        left = (ImageButton) findViewById(R.id.stock_view_left_img);
        left.setOnClickListener(this);

        edit = (EditText) findViewById(R.id.sertch_gp_edit);
        layout_view = (RelativeLayout) findViewById(R.id.layout_view);
        findViewById(R.id.sertch_but_gp_sertch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the trimmed text, while the text watcher passes the untrimmed text.
                getData(edit.getText().toString().trim());
            }
        });
        // Created before anything reads keyborder.isnun; getData relies on it to pick the search
        // column.
        keyborder = new KeyboardUtil(layout_view, this, edit);
        keyborder.showKeyboard();
        // Returning true consumes every touch on the field, so the EditText's own touch handling
        // does not run. Each touch hides the system input method and shows the custom keyboard.
        edit.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                keyborder.showKeyboard();
                return true;
            }
        });

        disableShowSoftInput();
        // Must run before setAdapter and before getRecentBroseOption or any text change, since
        // those all call stockAdapter.
        init();
        listview.setAdapter(stockAdapter);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The setVisibility that follows runs after getRecentBroseOption, so the panel
                // shows even when that call hid it for an empty table.
                if (s.toString().equals("")) {
                    stockAdapter.refersh(new ArrayList<OptionalEntity>());
                    getRecentBroseOption();
                    recent_browse.setVisibility(View.VISIBLE);
                } else {
                    recent_browse.setVisibility(View.GONE);
                    // Every edit issues a new database query with the current text.
                    getData(s.toString());
                }
            }
        });

        getRecentBroseOption();
    }


    /**
     * 沉浸式状态栏
     */
    private void initView() {
        // 设置透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Below KitKat the window keeps its status bar flags; the tint manager is still set
            // up, with a black tint.
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        // 自定义颜色
        tintManager.setTintColor(Color.parseColor("#000000"));
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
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


    /**
     * On API 10 and lower, input is blocked by setting TYPE_NULL. Newer versions hide the soft
     * keyboard at the window level and call setShowSoftInputOnFocus(false) through reflection. If
     * the reflective call fails, it is printed and only the window mode applies.
     */
    public void disableShowSoftInput() {
        if (android.os.Build.VERSION.SDK_INT <= 10) {
            edit.setInputType(InputType.TYPE_NULL);
        } else {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(edit, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Loads at most 20 recent-browse rows and shows them as adapter items with type, code, name
     * and jc. A null or empty result hides the panel and leaves the adapter's current items. A
     * DbException is printed and changes nothing.
     */
    public void getRecentBroseOption() {
        try {
            recentBrowseEntities = db.selector(RecentBrowseEntity.class).limit(20).findAll();
            if (recentBrowseEntities != null && recentBrowseEntities.size() > 0) {
                recent_browse.setVisibility(View.VISIBLE);
                List<OptionalEntity> aa = new ArrayList<>();
                for (int i = 0; i < recentBrowseEntities.size(); i++) {
                    aa.add(new OptionalEntity(recentBrowseEntities.get(i).getType(), recentBrowseEntities.get(i).getCode(), recentBrowseEntities.get(i).getName(), recentBrowseEntities.get(i).getJc()));
                }
                stockAdapter.refersh(aa);
            } else {
                recent_browse.setVisibility(View.GONE);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void init() {
        stockAdapter = new OptionSertchAdapter<>(this);
    }

    RecentBrowseEntity browseEntity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            String type = StringPars.stockType(((TextView) view.findViewById(R.id.txt_2)).getText().toString().trim());
            String code = ((TextView) view.findViewById(R.id.txt_2)).getText().toString().trim();
            String name = ((TextView) view.findViewById(R.id.txt_1)).getText().toString().trim();
            String jc = ((TextView) view.findViewById(R.id.txt_1)).getTag().toString().trim();
            RecentBrowseEntity recentBrowseEntity = new RecentBrowseEntity(type, code, name, jc);

            // The LIKE match with wildcards on both sides also counts a stored code that merely
            // contains the clicked code, and any such match prevents a new save.
            browseEntity = db.selector(RecentBrowseEntity.class).where("code", "like", "%" + code + "%").findFirst();
            try {
                // recentBrowseEntities is the list from the last getRecentBroseOption call. When
                // that load produced null, the entry is saved without consulting the lookup. The
                // remove only changes that in-memory list, not the table.
                if (recentBrowseEntities != null) {
                    if (browseEntity == null) {
                        if (recentBrowseEntities.size() <= 20) {
                            db.saveOrUpdate(recentBrowseEntity);
                        } else {
                            recentBrowseEntities.remove(0);
                            db.saveOrUpdate(recentBrowseEntity);
                        }
                    }
                } else {
                    db.saveOrUpdate(recentBrowseEntity);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }

            // Writes app-wide state that other screens read. The activity does not finish here, so
            // the user leaves through back or the left button.
            MyApplication.stockResult.setType(-1);
            MyApplication.stockResult.setStockType(StringPars.stockType(((TextView) view.findViewById(R.id.txt_2)).getText().toString().trim()));
            MyApplication.stockResult.setStockCode(((TextView) view.findViewById(R.id.txt_2)).getText().toString().trim());
            MyApplication.stockResult.setStockName(((TextView) view.findViewById(R.id.txt_1)).getText().toString().trim());
            MyApplication.updownType = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.stock_view_left_img) {
            // The same result code 101 with an empty Intent is set on the back key path, so the
            // caller sees one outcome either way.
            setResult(101, new Intent());
            finish();
        }
    }

    /**
     * Empty input clears the list without a query. Otherwise the column is chosen by
     * keyborder.isnun, the value is matched with a LIKE pattern wrapped in wildcards, and results
     * are capped at 20. No match shows a short toast and an empty list. A DbException is printed
     * and leaves the list as it was.
     */
    protected void getData(String value) {
        if (!value.toString().isEmpty()) {
            if (keyborder.isnun) {
                try {
                    List<StockEntity> stockList = db.selector(StockEntity.class).where("code", "like", "%" + value + "%").limit(20).findAll();
                    if (stockList != null && stockList.size() > 0) {

                        List<OptionalEntity> aa = new ArrayList<>();
                        for (int i = 0; i < stockList.size(); i++) {
                            aa.add(new OptionalEntity(stockList.get(i).getType(), stockList.get(i).getCode(), stockList.get(i).getName(), stockList.get(i).getJc()));
                        }
                        stockAdapter.refersh(aa);
                    } else {
                        Toast.makeText(this, "没有找到相关个股", Toast.LENGTH_SHORT).show();
                        stockAdapter.refersh(new ArrayList<OptionalEntity>());
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    List<StockEntity> stockList = db.selector(StockEntity.class).where("jc", "like", "%" + value + "%").limit(20).findAll();
                    if (stockList != null && stockList.size() > 0) {
                        List<OptionalEntity> aa = new ArrayList<>();
                        for (int i = 0; i < stockList.size(); i++) {
                            aa.add(new OptionalEntity(stockList.get(i).getType(), stockList.get(i).getCode(), stockList.get(i).getName(), stockList.get(i).getJc()));
                        }
                        stockAdapter.refersh(aa);
                    } else {
                        Toast.makeText(this, "没有找到相关个股", Toast.LENGTH_SHORT).show();
                        stockAdapter.refersh(new ArrayList<OptionalEntity>());
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        } else {
            stockAdapter.refersh(new ArrayList<OptionalEntity>());
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before finish so the caller receives 101. The event is still passed to
        // super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(101, new Intent());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
