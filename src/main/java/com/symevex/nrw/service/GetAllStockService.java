/*
 * Fills the local database with stock entries fetched block by block. onCreate gets the DAO and
 * starts a background thread whose run calls getAllStock, so the work stays off the thread that
 * created the service; any exception is printed. getAllStock sends one GetBlock2 request per
 * selected block number and, in each IBKGP callback, saves only entries whose code is not stored
 * yet. onBind returns null, so the service can be started but not bound.
 */
package com.symevex.nrw.service;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.symevex.base.LibraryBaseService;
import com.symevex.dao.DaoImpl;
import com.symevex.webstock.http.Network;
import com.symevex.webstock.stock.entity.StockEntity;
import com.symevex.webstock.stock.iinterf.IBKGP;

import java.util.ArrayList;

import org.xutils.ex.DbException;

/**
 * 获取所有股票的通达协议中的数据
 */
public class GetAllStockService extends LibraryBaseService implements Runnable {

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        db = DaoImpl.getDaoImpl(GetAllStockService.this);
        new Thread(this).start();
    }

    @Override
    public void run() {
        try {
            //获取所有的股票的信息
            getAllStock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取沪深和板块的全部的股票(主要指的是板块，通达协议不好分析)
     */
    private void getAllStock() {
        //循环获取股票的所有的信息
        for (int i = 0; i <= 16; i++) {
            // Of 0 to 16 only 1, 2, 4, 5, 15 and 16 pass, so six requests go out; for example i =
            // 3 is skipped and i = 4 is sent as the string "4".
            if (i != 1 && i != 2 && i != 4 && i != 5 && i != 15 && i != 16) {
                continue;
            }
            new Network().GetBlock2(i + "", new IBKGP() {
                @Override
                public void bkGP(ArrayList<StockEntity> list) {
                    // An empty block returns without touching the database.
                    if (list.size() <= 0) {
                        return;
                    }
                    for (int j = 0; j < list.size(); j++) {
                        try {

                            // The existence check matches the exact code. An entry that is
                            // already stored is not saved again.
                            StockEntity stockEntity = db.selector(StockEntity.class).where("code", "=", list.get(j).getCode()).findFirst();
                            if (stockEntity == null) {
                                if (list.get(j).getCode().equals("603659")) {
                                    Log.i("cc", list.get(j).getCode());
                                }
                                db.saveOrUpdate(list.get(j));
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 0, getApplicationContext());
        }
    }
}
