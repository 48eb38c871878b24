package com.symevex.webstock.stock.iinterf;

import com.symevex.webstock.stock.entity.StockEntity;

import java.util.ArrayList;

/** Receives the member stocks of a board. */
public interface IBKGP {
    void bkGP(ArrayList<StockEntity> list);
}
