package com.symevex.nrw.bean;

/**
 * One cell of the home page's 股神之家 grid: a picture and its label.
 */
public class GszjResult {
    private int pic;
    private String content;

    public GszjResult(int pic, String content) {
        this.pic = pic;
        this.content = content;
    }

    public int getPic() {
        return pic;
    }

    public String getContent() {
        return content;
    }
}
