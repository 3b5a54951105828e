/*
 * Read-only attendee record, one element of QueryResult2's userlist. Its 23 fields match
 * QueryResult's attendee fields name for name, but it has no code or message. It has getters only,
 * so instances are filled reflectively and not by calls in code. All fields are strings, including
 * the is-prefixed flags and the ticket price, and any of them may be null.
 */
package cn.telvano.meeting.bean;

/**
 * 参会人
 */
public class User {
    private String uid;
    private String phone;
    private String name;
    private String job;
    private String company;
    /**
     * Flags are text, so tests on them compare strings, not booleans.
     */
    private String issignin;
    private String ispay;
    private String isgetgift;
    private String opt1;
    private String opt2;
    private String opt3;
    /**
     * Five separate assign slots, each with its own getter.
     */
    private String assign1;
    private String assign2;
    private String assign3;
    private String assign4;
    private String assign5;
    private String isofflineticket;
    private String isofflinepay;
    /**
     * Text price: parse it explicitly before any arithmetic, and expect failure on empty or
     * non-numeric values.
     */
    private String offlineticketprice;
    private String offlineticketname;
    private String offlineticketdecr;
    /**
     * remark and remark2 are two independent notes.
     */
    private String remark;
    private String remark2;

    public String getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getJob() {
        return job;
    }

    public String getCompany() {
        return company;
    }

    public String getIssignin() {
        return issignin;
    }

    public String getIspay() {
        return ispay;
    }

    public String getIsgetgift() {
        return isgetgift;
    }

    public String getOpt1() {
        return opt1;
    }

    public String getOpt2() {
        return opt2;
    }

    public String getOpt3() {
        return opt3;
    }

    public String getAssign1() {
        return assign1;
    }

    public String getAssign2() {
        return assign2;
    }

    public String getAssign3() {
        return assign3;
    }

    public String getAssign4() {
        return assign4;
    }

    public String getAssign5() {
        return assign5;
    }

    public String getIsofflineticket() {
        return isofflineticket;
    }

    public String getIsofflinepay() {
        return isofflinepay;
    }

    public String getOfflineticketprice() {
        return offlineticketprice;
    }

    public String getOfflineticketname() {
        return offlineticketname;
    }

    public String getOfflineticketdecr() {
        return offlineticketdecr;
    }

    public String getRemark() {
        return remark;
    }

    public String getRemark2() {
        return remark2;
    }
}
