package com.symevex.webstock.stock.entity;

import org.xutils.db.annotation.Table;

/** Every stock of the market boards, copied from the quote server (the source of search). */
@Table(name = "stock")
public class StockEntity extends StockCodeEntity {
    public StockEntity() {
    }

    public StockEntity(String type, String code, String name, String jc) {
        super(type, code, name, jc);
    }
}
