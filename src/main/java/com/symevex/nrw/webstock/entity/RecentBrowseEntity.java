/*
 * Stores the same fields as StockCodeEntity in the xutils database table recent_browse, separate
 * from other stock tables.
 */
package com.symevex.nrw.webstock.entity;

import com.symevex.webstock.stock.entity.StockCodeEntity;

import org.xutils.db.annotation.Table;

/** The stocks recently picked in search. */
@Table(name = "recent_browse")
public class RecentBrowseEntity extends StockCodeEntity {
    public RecentBrowseEntity() {
    }

    public RecentBrowseEntity(String type, String code, String name, String jc) {
        super(type, code, name, jc);
    }
}
