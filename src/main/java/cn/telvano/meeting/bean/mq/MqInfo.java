package cn.telvano.meeting.bean.mq;

/**
 * mq消息的展示类
 */
public class MqInfo {
    /**
     * type is kept as a String, so code that branches on it must compare strings, not numbers.
     */
    private String type;
    private String uid;
    /**
     * Only the type 1 and type 2 payload beans have fields here, so a type 3 payload is not
     * carried by this class.
     */
    private MQTYPE1ShowBean mqtype1ShowBean;
    private MQTYPE2ShowBean mqtype2ShowBean;

    public MqInfo() {
    }

    /**
     * A message of one type will usually leave the other type's bean null, and toString prints
     * that null as "null".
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
        return "MqInfo{" +
                "type='" + type + '\'' +
                ", uid='" + uid + '\'' +
                ", mqtype1ShowBean=" + mqtype1ShowBean +
                ", mqtype2ShowBean=" + mqtype2ShowBean +
                '}';
    }
}
