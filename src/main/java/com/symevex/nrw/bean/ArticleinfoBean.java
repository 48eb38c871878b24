/*
 * Holds one parsed article reply: BaseResult plus a single DataBean, read through the
 * JsonResponseParser named in the xUtils @HttpResponse annotation. DataBean carries the article's
 * fields, mostly as strings, including HTML content and a nested list of StokecodeBean quotes.
 * Callers read them through plain getters. Any field whose setter is never called keeps the Java
 * default: null for objects and 0 for the int fields zannum and zan.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class ArticleinfoBean extends BaseResult{

    /**
     * data : {"id":"146","title":"一起 一分 五年","nid":"21","column":"0","paytype":"0","clicknum":"112","zannum":0,"a_label":"[\"机构\",\"券商\"]","content":"<p>这儿是文章的内容。。。。。。</p>","status":"1","createtime":"2017-01-21 15:18:23","zan":1,"niu_name":"","style":"123124","fans":"120","niu_photo":"123126","stokecode":[{"codename":"平安银行","stockzdf":"0.384","lastprice":"13.95","destcode":"hk00001","stockprice":"13.74"},{"codename":"浦发银行","stockzdf":"0.4464","lastprice":"32.45","destcode":"us00001","stockprice":"32.59"}]}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Field names match the keys in the sample reply, letter for letter, including their
     * underscores.
     */
    public static class DataBean {
        /**
         * id : 146
         * title : 一起 一分 五年
         * nid : 21
         * column : 0
         * paytype : 0
         * clicknum : 112
         * zannum : 0
         * a_label : ["机构","券商"]
         * content : <p>这儿是文章的内容。。。。。。</p>
         * status : 1
         * createtime : 2017-01-21 15:18:23
         * zan : 1
         * style : 123124
         * fans : 120
         * niu_photo : 123126
         * stokecode : [{"codename":"平安银行","stockzdf":"0.384","lastprice":"13.95","destcode":"hk00001","stockprice":"13.74"},{"codename":"浦发银行","stockzdf":"0.4464","lastprice":"32.45","destcode":"us00001","stockprice":"32.59"}]
         */

        private String id;
        /**
         * These are Strings even when the sample holds digits, such as clicknum "112", so numeric
         * use needs Integer.parseInt, which throws on "" or null.
         */
        private String title;
        private String nid;
        private String column;
        private String paytype;
        private String clicknum;
        /**
         * zannum and zan are int because the sample sends them as bare numbers and not as quoted
         * text. When they are unset, they read as 0.
         */
        private int zannum;
        /**
         * This is one String that holds JSON array text, escaped inside the sample, and not a
         * List, so a caller must parse it again to get the labels.
         */
        private String a_label;
        /**
         * The sample content is HTML markup, so showing it as plain text would show the tags.
         */
        private String content;
        private String status;
        private String createtime;
        private int zan;
        /**
         * The sample sends niu_name as an empty string, so getNiu_name can return "" as well as
         * null.
         */
        private String niu_name;
        private String style;
        private String fans;
        private String niu_photo;
        /**
         * Stays null if no list was set, so iterating without a check throws NullPointerException.
         */
        private List<StokecodeBean> stokecode;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNid() {
            return nid;
        }

        public void setNid(String nid) {
            this.nid = nid;
        }

        public String getColumn() {
            return column;
        }

        public void setColumn(String column) {
            this.column = column;
        }

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public String getClicknum() {
            return clicknum;
        }

        public void setClicknum(String clicknum) {
            this.clicknum = clicknum;
        }

        public int getZannum() {
            return zannum;
        }

        public void setZannum(int zannum) {
            this.zannum = zannum;
        }

        public String getA_label() {
            return a_label;
        }

        public void setA_label(String a_label) {
            this.a_label = a_label;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public int getZan() {
            return zan;
        }

        public void setZan(int zan) {
            this.zan = zan;
        }

        public String getNiu_name() {
            return niu_name;
        }

        public void setNiu_name(String niu_name) {
            this.niu_name = niu_name;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getFans() {
            return fans;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }

        public String getNiu_photo() {
            return niu_photo;
        }

        public void setNiu_photo(String niu_photo) {
            this.niu_photo = niu_photo;
        }

        public List<StokecodeBean> getStokecode() {
            return stokecode;
        }

        public void setStokecode(List<StokecodeBean> stokecode) {
            this.stokecode = stokecode;
        }

        /**
         * This is a separate type from InvestNewBean.DataBean.StokecodeBean despite the identical
         * fields, so one can't be passed where the other is expected.
         */
        public static class StokecodeBean {
            /**
             * codename : 平安银行
             * stockzdf : 0.384
             * lastprice : 13.95
             * destcode : hk00001
             * stockprice : 13.74
             */

            private String codename;
            private String destcode;
            private String stockprice;
            private String lastprice;
            /**
             * All quote values are Strings, so comparing prices such as "13.95" and "13.74" needs
             * Double.parseDouble first.
             */
            private String stockzdf;

            /**
             * This is the only constructor, so the class has no no-arg constructor. The argument
             * order (codename, destcode, stockprice, lastprice, stockzdf) differs from the
             * sample's key order, so passing values in the sample's order would put stockzdf into
             * destcode.
             */
            public StokecodeBean(String codename, String destcode, String stockprice, String lastprice, String stockzdf) {
                this.codename = codename;
                this.destcode = destcode;
                this.stockprice = stockprice;
                this.lastprice = lastprice;
                this.stockzdf = stockzdf;
            }

            public String getStockzdf() {
                return stockzdf;
            }

            public void setStockzdf(String stockzdf) {
                this.stockzdf = stockzdf;
            }

            public String getLastprice() {
                return lastprice;
            }

            public void setLastprice(String lastprice) {
                this.lastprice = lastprice;
            }

            public String getStockprice() {
                return stockprice;
            }

            public void setStockprice(String stockprice) {
                this.stockprice = stockprice;
            }

            public String getCodename() {
                return codename;
            }

            public void setCodename(String codename) {
                this.codename = codename;
            }

            public String getDestcode() {
                return destcode;
            }

            public void setDestcode(String destcode) {
                this.destcode = destcode;
            }
        }
    }
}
