/*
 * Stored in the "optional" table, with the id, market, code, name and jc columns it inherits from
 * StockCodeEntity.
 */
package com.symevex.webstock.stock.entity;

import org.xutils.db.annotation.Table;

/** The watchlist. */
@Table(name = "optional")
public class OptionalEntity extends StockCodeEntity {
    public OptionalEntity() {
    }

    public OptionalEntity(String type, String code, String name, String jc) {
        super(type, code, name, jc);
    }
}
