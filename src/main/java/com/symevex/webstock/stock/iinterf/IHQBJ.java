package com.symevex.webstock.stock.iinterf;

import com.symevex.webstock.stock.entity.StockHQBJEntity;

import java.util.ArrayList;

/** Receives one page of a market board ranking. */
public interface IHQBJ {
    void hqbj(ArrayList<StockHQBJEntity> list);
}
