/*
 * Carries the reply to a single-attendee lookup: code and message report the outcome, and the
 * other 23 fields repeat User's fields name for name and in the same order. Every attendee value,
 * including the is-prefixed flags and the ticket price, is kept as a string and never parsed here,
 * so any check on a flag is a string comparison done by the caller. Implementing Serializable lets
 * an instance be put into an Android Intent or Bundle as an extra, and since every field is a
 * String or int, nothing more is needed for that.
 */
package cn.telvano.meeting.bean;

import java.io.Serializable;

/**
 * 查询参会人的返回类
 */
public class QueryResult implements Serializable {
    /**
     * Plain int, so it is 0 until setCode runs; a caller testing for a particular code cannot tell
     * 0 apart from never set.
     */
    private int code;
    private String message;
    /**
     * Record fields from here on are null until their setter is called, so any of them may be null
     * when read.
     */
    private String uid;
    private String phone;
    private String name;
    private String job;
    private String company;
    private String issignin;
    /**
     * Flags are stored as text, not booleans, so a comparison against a flag value must match the
     * exact string.
     */
    private String ispay;
    private String isgetgift;
    private String opt1;
    private String opt2;
    private String opt3;
    /**
     * The five assign slots are separate fields with no shared array, so each is read and written
     * through its own getter and setter.
     */
    private String assign1;
    private String assign2;
    private String assign3;
    private String assign4;
    private String assign5;
    private String isofflineticket;
    private String isofflinepay;
    /**
     * The price is text too; turning it into a number needs an explicit parse that can throw on an
     * empty or non-numeric string.
     */
    private String offlineticketprice;
    private String offlineticketname;
    private String offlineticketdecr;
    private String remark;
    private String remark2;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getIssignin() {
        return issignin;
    }

    public void setIssignin(String issignin) {
        this.issignin = issignin;
    }

    public String getIspay() {
        return ispay;
    }

    public void setIspay(String ispay) {
        this.ispay = ispay;
    }

    public String getIsgetgift() {
        return isgetgift;
    }

    public void setIsgetgift(String isgetgift) {
        this.isgetgift = isgetgift;
    }

    public String getOpt1() {
        return opt1;
    }

    public void setOpt1(String opt1) {
        this.opt1 = opt1;
    }

    public String getOpt2() {
        return opt2;
    }

    public void setOpt2(String opt2) {
        this.opt2 = opt2;
    }

    public String getOpt3() {
        return opt3;
    }

    public void setOpt3(String opt3) {
        this.opt3 = opt3;
    }

    public String getAssign1() {
        return assign1;
    }

    public void setAssign1(String assign1) {
        this.assign1 = assign1;
    }

    public String getAssign2() {
        return assign2;
    }

    public void setAssign2(String assign2) {
        this.assign2 = assign2;
    }

    public String getAssign3() {
        return assign3;
    }

    public void setAssign3(String assign3) {
        this.assign3 = assign3;
    }

    public String getAssign4() {
        return assign4;
    }

    public void setAssign4(String assign4) {
        this.assign4 = assign4;
    }

    public String getAssign5() {
        return assign5;
    }

    public void setAssign5(String assign5) {
        this.assign5 = assign5;
    }

    public String getIsofflineticket() {
        return isofflineticket;
    }

    public void setIsofflineticket(String isofflineticket) {
        this.isofflineticket = isofflineticket;
    }

    public String getIsofflinepay() {
        return isofflinepay;
    }

    public void setIsofflinepay(String isofflinepay) {
        this.isofflinepay = isofflinepay;
    }

    public String getOfflineticketprice() {
        return offlineticketprice;
    }

    public void setOfflineticketprice(String offlineticketprice) {
        this.offlineticketprice = offlineticketprice;
    }

    public String getOfflineticketname() {
        return offlineticketname;
    }

    public void setOfflineticketname(String offlineticketname) {
        this.offlineticketname = offlineticketname;
    }

    public void setOfflineticketdecr(String offlineticketdecr) {
        this.offlineticketdecr = offlineticketdecr;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark2() {
        return remark2;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }
}
