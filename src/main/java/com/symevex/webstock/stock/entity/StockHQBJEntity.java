package com.symevex.webstock.stock.entity;

/**
 * A quote with its market ("SH"/"SZ"): a row of a board ranking, a watchlist row, or the quote of the
 * stock on the detail screen.
 */
public class StockHQBJEntity extends StockSSHQEntity {
    private String type;

    public StockHQBJEntity(String type, String code, StockSSHQEntity quote) {
        super(quote);
        this.type = type;
        this.m_szcode = code;
    }

    public String getType() {
        return type;
    }
}
