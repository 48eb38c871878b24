package com.symevex.dao;

import android.content.Context;

import com.symevex.base.LibraryApplication;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * The app's local database (stock list, watchlist, recent picks), opened through xUtils with the
 * version the application sets in DaoVersion. A version change drops the old tables (xUtils default).
 */
public class DaoImpl {
    public static DbManager getDaoImpl(Context context) {
        DbManager.DaoConfig config = new DbManager.DaoConfig()
                .setDbName("symevex_stock.db")
                .setDbVersion(((LibraryApplication) context.getApplicationContext()).DaoVersion);
        try {
            return x.getDb(config);
        } catch (DbException e) {
            throw new RuntimeException(e);
        }
    }
}
