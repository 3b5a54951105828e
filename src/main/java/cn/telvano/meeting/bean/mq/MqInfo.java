/*
 * Groups a message type and uid with two nested show beans, one MQTYPE1ShowBean and one
 * MQTYPE2ShowBean. The fields are set by the four-argument constructor or by the setters, and
 * nothing here checks the type against which nested bean is filled.
 */
package cn.telvano.meeting.bean.mq;

/**
 * mq消息的展示类
 */
public class MqInfo {
    private String type;
    private String uid;
    private MQTYPE1ShowBean mqtype1ShowBean;
    private MQTYPE2ShowBean mqtype2ShowBean;

    public MqInfo() {
    }

    /**
     * Arguments are stored as given, so the nested beans are the caller's own objects and are not
     * copied.
     */
    public MqInfo(String type, String uid, MQTYPE1ShowBean mqtype1ShowBean, MQTYPE2ShowBean mqtype2ShowBean) {
        this.type = type;
        this.uid = uid;
        this.mqtype1ShowBean = mqtype1ShowBean;
        this.mqtype2ShowBean = mqtype2ShowBean;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MQTYPE1ShowBean getMqtype1ShowBean() {
        return mqtype1ShowBean;
    }

    public void setMqtype1ShowBean(MQTYPE1ShowBean mqtype1ShowBean) {
        this.mqtype1ShowBean = mqtype1ShowBean;
    }

    public MQTYPE2ShowBean getMqtype2ShowBean() {
        return mqtype2ShowBean;
    }

    public void setMqtype2ShowBean(MQTYPE2ShowBean mqtype2ShowBean) {
        this.mqtype2ShowBean = mqtype2ShowBean;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Concatenation calls each nested bean's toString, and a null nested bean prints as null
        // without quotes.
        return "MqInfo{" +
                "type='" + type + '\'' +
                ", uid='" + uid + '\'' +
                ", mqtype1ShowBean=" + mqtype1ShowBean +
                ", mqtype2ShowBean=" + mqtype2ShowBean +
                '}';
    }
}
