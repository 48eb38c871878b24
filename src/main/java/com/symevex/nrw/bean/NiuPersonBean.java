/*
 * Holds one profile reply: BaseResult plus a DataBean of nine String fields, read through
 * JsonResponseParser. Every value is kept as text even when the sample holds digits, so a caller
 * parses it before using it as a number. Fields that are never set stay null.
 */
package com.symevex.nrw.bean;

import com.symevex.base.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class NiuPersonBean extends BaseResult {


    /**
     * data : {"id":"6","niu_name":"","fans":"2","photo":"63","sketch":"","style":"8bed7b7148a98b0d2ff1bab69cdd8301","createtime":"1479819869","article_sum":"1","course_sum":"0"}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * id : 6
         * fans : 2
         * photo : 63
         * style : 8bed7b7148a98b0d2ff1bab69cdd8301
         * createtime : 1479819869
         * article_sum : 1
         * course_sum : 0
         */

        private String id;
        /**
         * niu_name and sketch appear in the sample as empty strings, so a display should treat ""
         * as well as null as having no value.
         */
        private String niu_name;
        private String fans;
        private String photo;
        private String sketch;
        private String style;
        /**
         * Here createtime holds digit text, while ArticleinfoBean's createtime holds formatted
         * text, so the two can't be read the same way.
         */
        private String createtime;
        /**
         * Counts such as article_sum "1" need Integer.parseInt before any arithmetic, and that
         * call throws on "" or null.
         */
        private String article_sum;
        private String course_sum;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNiu_name() {
            return niu_name;
        }

        public void setNiu_name(String niu_name) {
            this.niu_name = niu_name;
        }

        public String getFans() {
            return fans;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getSketch() {
            return sketch;
        }

        public void setSketch(String sketch) {
            this.sketch = sketch;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getArticle_sum() {
            return article_sum;
        }

        public void setArticle_sum(String article_sum) {
            this.article_sum = article_sum;
        }

        public String getCourse_sum() {
            return course_sum;
        }

        public void setCourse_sum(String course_sum) {
            this.course_sum = course_sum;
        }
    }
}
