/*
 * Default-package sign bean that, unlike the cn.telvano.meeting.bean class of the same simple
 * name, inherits tid, uid, systime, signdata, apptoken and mid from SignOrGiftBean and declares
 * only submid and submindex.
 */
import cn.telvano.meeting.bean.SignOrGiftBean;

/**
 * Adds submid and submindex to the inherited sign fields.
 */
public class SignV2Bean extends SignOrGiftBean {



    @Override
    public String toString() {
        // Prints only the two fields declared here; the six inherited values are left out of the
        // text.
        return "SignV2Bean{" +
                "submid='" + submid + '\'' +
                ", submindex='" + submindex + '\'' +
                '}';
    }

    public SignV2Bean() {
    }

    private String submid,submindex;

    /**
     * The implicit super() leaves all six inherited fields null.
     */
    public SignV2Bean(String submid, String submindex) {
        this.submid = submid;
        this.submindex = submindex;
    }

    /**
     * The first six arguments go to SignOrGiftBean in its own parameter order.
     */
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
