/*
 * Entity built on StockZX that fills id, zqdm, title and fbrq, plus zw when the second constructor
 * is used. Its zqdm and fbrq accessors override StockZX's and act directly on the inherited
 * fields.
 */
package com.symevex.nrw.webstock.entity;

public class ZXSJEntity extends StockZX {

    /**
     * This constructor does not assign zw.
     */
    public ZXSJEntity(String id, String zqdm, String title, String fbrq) {
        this.id = id;
        this.zqdm = zqdm;
        this.title = title;
        this.fbrq = fbrq;
    }


    public ZXSJEntity(String id, String zqdm, String title, String fbrq,
                      String zw) {
        this.id = id;
        this.zqdm = zqdm;
        this.title = title;
        this.fbrq = fbrq;
        this.zw = zw;
    }


    @Override
    public String getZqdm() {
        return zqdm;
    }

    @Override
    public void setZqdm(String zqdm) {
        this.zqdm = zqdm;
    }

    @Override
    public String getFbrq() {
        return fbrq;
    }

    @Override
    public void setFbrq(String fbrq) {
        this.fbrq = fbrq;
    }
}
