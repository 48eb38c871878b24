package com.symevex.base;

import android.app.Application;

import org.xutils.x;

/**
 * Base application: starts xUtils and holds the local database version that DaoImpl opens.
 */
public class LibraryApplication extends Application {
    public int DaoVersion = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }
}
