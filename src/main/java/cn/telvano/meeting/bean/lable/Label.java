/*
 * Label template returned inside LableResult: the same five fields as LableObj, but with getters
 * only, so it is filled reflectively and cannot be edited.
 */
package cn.telvano.meeting.bean.lable;

/**
 * 标签模板
 */
public class Label {
    private String title;
    private String text1;
    private String text2;
    private String text3;
    private String imgurl;

    public String getTitle() {
        return title;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public String getText3() {
        return text3;
    }

    public String getImgurl() {
        return imgurl;
    }
}
