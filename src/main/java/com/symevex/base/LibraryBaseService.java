package com.symevex.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.xutils.DbManager;

/**
 * Base service (started, not bound) with a handle on the local database.
 */
public class LibraryBaseService extends Service {
    protected DbManager db;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
