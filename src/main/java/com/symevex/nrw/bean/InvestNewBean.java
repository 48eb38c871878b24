/*
 * Holds a list reply: BaseResult plus a List of DataBean, read through JsonResponseParser. Each
 * DataBean has an id, a title, HTML content, a label string and its own list of StokecodeBean
 * quotes. The shapes match ArticleinfoBean's, but the types are separate nested classes, so values
 * must be copied field by field to move between them. Fields that are never set stay null.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class InvestNewBean extends BaseResult {

    /**
     * data : [{"id":"203","title":"一起 一分 五年","content":"<p>九五至尊的位置.......</p>","a_label":"[\"金融\",\"证券协会\",\"九五之尊\",\"国际复杂\",\"外汇\"]","stokecode":[{"codename":"平安银行","stockzdf":"0.384","lastprice":"13.95","destcode":"hk00001","stockprice":"13.74"},{"codename":"浦发银行","stockzdf":"0.4464","lastprice":"32.45","destcode":"us00001","stockprice":"32.59"}]}]
     */

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * id : 203
         * title : 一起 一分 五年
         * content : <p>九五至尊的位置.......</p>
         * a_label : ["金融","证券协会","九五之尊","国际复杂","外汇"]
         * stokecode : [{"codename":"平安银行","stockzdf":"0.384","lastprice":"13.95","destcode":"hk00001","stockprice":"13.74"},{"codename":"浦发银行","stockzdf":"0.4464","lastprice":"32.45","destcode":"us00001","stockprice":"32.59"}]
         */

        private String id;
        private String title;
        private String content;
        /**
         * This is JSON array text inside a String and not a List, so splitting it into labels
         * needs a second parse.
         */
        private String a_label;
        /**
         * Stays null when the entry has no quotes, so check it before iterating.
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getA_label() {
            return a_label;
        }

        public void setA_label(String a_label) {
            this.a_label = a_label;
        }

        public List<StokecodeBean> getStokecode() {
            return stokecode;
        }

        public void setStokecode(List<StokecodeBean> stokecode) {
            this.stokecode = stokecode;
        }

        /**
         * Unlike ArticleinfoBean's StokecodeBean, this one also has a no-arg constructor, so an
         * empty instance can be built and filled with setters.
         */
        public static class StokecodeBean {
            /**
             * codename : 平安银行
             * stockzdf : 0.384
             * lastprice : 13.95
             * destcode : hk00001
             * stockprice : 13.74
             */
            public StokecodeBean() {
            }

            /**
             * The argument order differs from the sample's key order. For the sample's first quote
             * the call is new StokecodeBean(codename, "hk00001", "13.74", "13.95", "0.384"), so
             * swapping stockprice and lastprice would go unnoticed by the compiler.
             */
            public StokecodeBean(String codename, String destcode, String stockprice, String lastprice, String stockzdf) {
                this.codename = codename;
                this.destcode = destcode;
                this.stockprice = stockprice;
                this.lastprice = lastprice;
                this.stockzdf = stockzdf;
            }

            private String codename;
            private String destcode;
            private String stockprice;
            private String lastprice;
            /**
             * All five values are Strings, so numeric use needs parsing, and "0.384" becomes 0.384
             * through Double.parseDouble.
             */
            private String stockzdf;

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
