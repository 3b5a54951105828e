/*
 * Reply to the template query: outcome code and message plus the Label, which may be null when not
 * filled.
 */
package cn.telvano.meeting.bean.lable;

/**
 * 查询标签模板的返回类
 */
public class LableResult {
    private int code;
    private String message;
    private Label label;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Label getLabel() {
        return label;
    }
}
