/*
 * Service that, on creation, assigns the database and starts a thread. The thread issues GetBlock
 * requests for "1", "4" and "16" one after another, each started inside the previous one's
 * callback. For each returned stock it looks up a row by code and saves a new StockEntity only
 * when none exists, so existing rows are never updated.
 */
package com.symevex.service;

import com.symevex.base.LibraryBaseService;
import com.symevex.dao.DaoImpl;
import com.symevex.webstock.http.Network;
import com.symevex.webstock.stock.entity.StockEntity;
import com.symevex.webstock.stock.iinterf.IBKGP;

import java.util.ArrayList;

import org.xutils.ex.DbException;

public class TBStockService extends LibraryBaseService implements Runnable {

    @Override
    public void onCreate() {
        super.onCreate();
        // db must be assigned before the thread starts because every callback in run() uses it.
        db = DaoImpl.getDaoImpl(this);
        new Thread(this).start();
    }

    @Override
    public void run() {

        Network.getInstance().GetBlock("1", new IBKGP() {
            @Override
            public void bkGP(ArrayList<StockEntity> arraylist) {
                // The try sits inside the loop, so a DbException on one item is printed and the
                // loop moves on to the rest.
                for (int i = 0; i < arraylist.size(); i++) {
                    try {
                        // The match is by code alone. If code X arrives in both "1" and "4", only
                        // the entry from "1" is stored, with its type.
                        StockEntity en = db.selector(StockEntity.class).where("code", "=", arraylist.get(i).getCode()).findFirst();
                        if (en == null)
                            db.saveOrUpdate(new StockEntity(arraylist.get(i).getType(), arraylist.get(i).getCode(), arraylist.get(i).getName(), arraylist.get(i).getJc()));

                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                }

                // This request is nested in the callback, so it starts only after the first list
                // has been processed. If that callback never fires, the later requests never run.
                Network.getInstance().GetBlock("4", new IBKGP() {
                    @Override
                    public void bkGP(ArrayList<StockEntity> arraylist) {
                        for (int i = 0; i < arraylist.size(); i++) {
                            try {
                                StockEntity en = db.selector(StockEntity.class).where("code", "=", arraylist.get(i).getCode()).findFirst();
                                if (en == null)
                                    db.saveOrUpdate(new StockEntity(arraylist.get(i).getType(), arraylist.get(i).getCode(), arraylist.get(i).getName(), arraylist.get(i).getJc()));

                            } catch (DbException e) {
                                e.printStackTrace();
                            }

                        }
                        // The third request follows the same pattern and runs only after the "4"
                        // list has been handled.
                        Network.getInstance().GetBlock("16", new IBKGP() {
                            @Override
                            public void bkGP(ArrayList<StockEntity> arraylist) {
                                for (int i = 0; i < arraylist.size(); i++) {
                                    try {
                                        StockEntity en = db.selector(StockEntity.class).where("code", "=", arraylist.get(i).getCode()).findFirst();
                                        if (en == null)
                                            db.saveOrUpdate(new StockEntity(arraylist.get(i).getType(), arraylist.get(i).getCode(), arraylist.get(i).getName(), arraylist.get(i).getJc()));

                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }

                                }


                            }
                        }, 0);
                    }
                }, 0);

            }
        }, 0);


    }


}
