/*
 * Entity that adds type, name, yjy and yjjg to the fields it inherits from StockZX (id, zqdm,
 * title, fbrq, zw). It has two constructors that fill different subsets, and any field a
 * constructor does not take stays null. The getters and setters read and write the same storage,
 * and the overridden ones act directly on the inherited StockZX fields.
 */
package com.symevex.nrw.webstock.entity;

public class StockYJBGEntity extends StockZX {
    /**
     * Only these four fields belong to this class. The other values live in StockZX, so a subclass
     * or StockZX code sees the same data.
     */
    private String type, name, yjy, yjjg;

    /**
     * @param id   id
     * @param zqdm 证券代码
     * @param name 证券简称
     * @param fbrq 发布日期
     */

    public StockYJBGEntity(String id, String type, String zqdm, String name,
                           String title, String yjy, String yjjg, String fbrq) {
        // This constructor never sets zw, so getZw returns null for objects built here unless
        // setZw is called later.
        this.id = id;
        this.type = type;
        this.zqdm = zqdm;
        this.name = name;
        this.title = title;
        this.yjy = yjy;
        this.yjjg = yjjg;
        this.fbrq = fbrq;
    }

    /**
     * 资信或公告
     *
     * @param id    id
     * @param type  资讯类型
     * @param zqdm  证券代码
     * @param name  证券简称
     * @param title 标题
     * @param fbrq  发布日期
     * @param zw    正文,公告链接
     */
    public StockYJBGEntity(String id, String type, String zqdm, String name,
                           String title, String fbrq, String zw) {
        // This constructor leaves yjy and yjjg null. Callers must not expect report fields on
        // objects built this way.
        this.id = id;
        this.type = type;
        this.zqdm = zqdm;
        this.name = name;
        this.title = title;
        this.fbrq = fbrq;
        this.zw = zw;

    }


    /**
     * The overrides add no logic. They only read or write the inherited field, so StockZX callers
     * and this class stay in sync.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    public String getYjy() {
        return yjy;
    }

    public void setYjy(String yjy) {
        this.yjy = yjy;
    }

    public String getYjjg() {
        return yjjg;
    }

    public void setYjjg(String yjjg) {
        this.yjjg = yjjg;
    }

    @Override
    public String getFbrq() {
        return fbrq;
    }

    @Override
    public void setFbrq(String fbrq) {
        this.fbrq = fbrq;
    }

    @Override
    public String getZw() {
        return zw;
    }

    @Override
    public void setZw(String zw) {
        this.zw = zw;
    }
}
