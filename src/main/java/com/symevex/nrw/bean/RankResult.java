package com.symevex.nrw.bean;

/**
 * One cell of the home page's ranking grid: a picture and its label.
 */
public class RankResult {
    private int pic;
    private String content;

    public RankResult(int pic, String content) {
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
