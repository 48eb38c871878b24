package com.symevex.nrw.webstock.entity;

import com.symevex.webstock.stock.entity.StockHQBJEntity;

/**
 * The stock the detail screen shows: where it was opened from (0 watchlist, 1 a quote list, -1
 * search), market, code, name and its latest quote.
 */
public class StockResult {
    private int type;
    private String stockType;
    private String stockCode;
    private String stockName;
    private StockHQBJEntity hqbj;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStockType() {
        return stockType;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public StockHQBJEntity getHqbj() {
        return hqbj;
    }

    public void setHqbj(StockHQBJEntity hqbj) {
        this.hqbj = hqbj;
    }
}
