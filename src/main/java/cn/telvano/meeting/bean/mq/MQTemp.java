/*
 * Mutable holder of three strings, nickname, uid and type, each null until set. type is kept as
 * text, so matching it against a message type means comparing strings.
 */
package cn.telvano.meeting.bean.mq;

/**
 * type为7（取消签名）的数据类
 */
public class MQTemp {
    private String nickname;
    private String uid;
    private String type;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
