import cn.telvano.meeting.bean.SignOrGiftBean;

/**
 * Adds only submid and submindex to the inherited sign fields; the parent's fields are private, so
 * they are reached only through its getters.
 */
public class SignV2Bean extends SignOrGiftBean {



    @Override
    public String toString() {
        // Prints only the two subclass fields, so the inherited tid, uid, mid and token fields
        // never appear in this output.
        return "SignV2Bean{" +
                "submid='" + submid + '\'' +
                ", submindex='" + submindex + '\'' +
                '}';
    }

    public SignV2Bean() {
    }

    private String submid,submindex;

    /**
     * Leaves every inherited field null; use the eight-argument constructor when a full sign
     * request is needed.
     */
    public SignV2Bean(String submid, String submindex) {
        this.submid = submid;
        this.submindex = submindex;
    }

    public SignV2Bean(String tid, String uid, String systime, String signdata, String apptoken, String mid, String submid, String submindex) {
        super(tid, uid, systime, signdata, apptoken, mid);
        this.submid = submid;
        this.submindex = submindex;
    }

    public String getSubmid() {
        return submid;
    }

    public void setSubmid(String submid) {
        this.submid = submid;
    }

    public String getSubmindex() {
        return submindex;
    }

    public void setSubmindex(String submindex) {
        this.submindex = submindex;
    }
}
