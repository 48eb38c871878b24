package com.symevex.webstock.stock.iinterf;

import com.symevex.webstock.stock.entity.StockHQBJEntity;

/** Receives the previous or next stock of a board. */
public interface Iupdown {
    void updown(StockHQBJEntity hqbj);
}
