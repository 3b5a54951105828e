/*
 * Sub-venue entry held in LoginResult's list; id and name have setters, while index has only a
 * getter.
 */
package cn.telvano.meeting.bean;

/**
 * 分会场
 */
public class SubM {
    private String id;
    private String index;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
