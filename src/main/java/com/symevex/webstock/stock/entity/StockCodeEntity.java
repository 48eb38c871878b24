/*
 * Declares the columns that xUtils' database layer maps for each subclass table; subclasses add
 * only the table name and pass the four values through their constructors.
 */
package com.symevex.webstock.stock.entity;

import org.xutils.db.annotation.Column;

/** Columns shared by the local stock tables: auto id, market ("SH"/"SZ"), code, name, pinyin initials. */
public abstract class StockCodeEntity {
    /**
     * isId makes id the primary key; neither constructor sets it, so a newly built object holds 0
     * here.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "type")
    private String type;
    @Column(name = "code")
    private String code;
    @Column(name = "name")
    private String name;
    @Column(name = "jc")
    private String jc;

    protected StockCodeEntity() {
    }

    protected StockCodeEntity(String type, String code, String name, String jc) {
        this.type = type;
        this.code = code;
        this.name = name;
        this.jc = jc;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getJc() {
        return jc;
    }
}
