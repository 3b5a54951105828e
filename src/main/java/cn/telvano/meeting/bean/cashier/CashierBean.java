/*
 * Request body for recording a cashier payment, filled through setters. Only paytype, money and
 * remark can be read back; tid, mid, uid, systime and apptoken are write-only here. Money is a
 * string, so no numeric check happens in this class. Serializable lets it be passed between
 * screens as an extra.
 */
package cn.telvano.meeting.bean.cashier;

import java.io.Serializable;

/**
 * 收银登记的入参类
 */
public class CashierBean implements Serializable {
    private String tid;
    private String mid;
    private String uid;
    private String paytype;
    private String money;
    private String remark;
    private String systime;
    private String apptoken;

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSystime(String systime) {
        this.systime = systime;
    }

    public void setApptoken(String apptoken) {
        this.apptoken = apptoken;
    }
}
