/*
 * Runs the app's Case classes through CommonRepositoryImpl against a MeetingServer that is started
 * before each test and stopped after it. run() executes a case and spins the main looper until the
 * first onNext value arrives. login() obtains the apptoken, tid and mid that the other requests
 * pass back. compareVersion is checked on its own.
 */
package cn.telvano.meeting;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import cn.telvano.meeting.bean.LoginAndShowLoginBean;
import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.QueryResult2;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.SignV2Bean;
import cn.telvano.meeting.bean.login.LoginCase;
import cn.telvano.meeting.bean.login.LoginResult;
import cn.telvano.meeting.bean.queryuser.QueryUserBean;
import cn.telvano.meeting.bean.queryuser.QueryUserCase;
import cn.telvano.meeting.bean.queryuserbyphone.QueryUserByPhoneBean;
import cn.telvano.meeting.bean.queryuserbyphone2.QueryUserByPhoneCase2;
import cn.telvano.meeting.bean.sign.SignCase;
import cn.telvano.meeting.utils.CommontUtils;
import cn.telvano.meeting.utils.net.base.Case;
import cn.telvano.meeting.utils.net.base.DefaultSubscriber;
import cn.telvano.meeting.utils.net.repository.impl.CommonRepositoryImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stub.server.MeetingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The app's Case classes and CommonRepositoryImpl against the stand-in meeting server. */
@RunWith(RobolectricTestRunner.class)
public class NetCaseTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MeetingServer server;

    @Before
    public void setUp() throws Exception {
        // startServer also sets meeting.base_url to the new server's port, so each test talks to a
        // fresh MeetingServer built from the same data file.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * T is inferred from the caller's assignment. Where the result is used inline the caller casts
     * it, and a wrong type shows up as ClassCastException. A case that never calls onNext fails
     * after 10 s with "timed out".
     */
    private <T> T run(Case c) throws Exception {
        final AtomicReference<T> result = new AtomicReference<>();
        c.execute(new DefaultSubscriber<T>(context) {
            @Override
            public void onNext(T t) {
                result.set(t);
            }
        });
        TestSupport.await(() -> result.get() != null);
        return result.get();
    }

    private LoginResult login(String password) throws Exception {
        LoginCase loginCase = new LoginCase(new CommonRepositoryImpl(context));
        loginCase.setData(new LoginAndShowLoginBean("sign01", password, "0"));
        return run(loginCase);
    }

    @Test
    public void loginChecksThePassword() throws Exception {
        LoginResult ok = login("123456");
        // Per these assertions, code 1 means success and -1 means a wrong password; the account
        // has exactly one sub-meeting.
        assertEquals(1, ok.getCode());
        assertEquals("0", ok.getTtype());
        assertNotNull(ok.getApptoken());
        assertEquals(1, ok.getSubmeeting().size());
        assertEquals(-1, login("wrong").getCode());
    }

    @Test
    public void signInChangesTheGuestOnce() throws Exception {
        LoginResult user = login("123456");
        // The same bean is reused for both sign-ins, so the second request is identical to the
        // first.
        SignV2Bean bean = new SignV2Bean(user.getTid(), "10001", "0", "", user.getApptoken(), user.getMid(), null, null);
        SignCase first = new SignCase(new CommonRepositoryImpl(context));
        first.setData(bean);
        SignOrGiftByPhoneResult signed = run(first);
        assertEquals(1, signed.getCode());
        assertEquals("张三", signed.getName());

        QueryUserCase query = new QueryUserCase(new CommonRepositoryImpl(context));
        query.setData(new QueryUserBean(user.getTid(), "10001", "0", user.getMid(), user.getApptoken()));
        assertEquals("1", ((QueryResult) run(query)).getIssignin());

        SignCase again = new SignCase(new CommonRepositoryImpl(context));
        again.setData(bean);
        SignOrGiftByPhoneResult refused = run(again);
        // The identical second sign-in is refused with code 2 and a message instead of signing the
        // guest in again.
        assertEquals(2, refused.getCode());
        assertEquals("该参会人已签到", refused.getMessage());
    }

    @Test
    public void lastFourDigitsFindBothGuests() throws Exception {
        LoginResult user = login("123456");
        QueryUserByPhoneBean bean = new QueryUserByPhoneBean();
        // Only four digits are sent as the phone number, and the test expects them to match two
        // guests.
        bean.setPhone("1234");
        bean.setMid(user.getMid());
        bean.setTid(user.getTid());
        bean.setApptoken(user.getApptoken());
        QueryUserByPhoneCase2 c = new QueryUserByPhoneCase2(new CommonRepositoryImpl(context));
        c.setData(bean);
        QueryResult2 result = run(c);
        assertEquals(1, result.getCode());
        assertEquals(2, result.getUserlist().size());
    }

    @Test
    public void badApptokenGivesCodeZero() throws Exception {
        LoginResult user = login("123456");
        QueryUserCase query = new QueryUserCase(new CommonRepositoryImpl(context));
        // The request has the same shape as a valid query, but its apptoken is unknown to the
        // server, and code 0 marks that.
        query.setData(new QueryUserBean(user.getTid(), "10001", "0", user.getMid(), "bad"));
        assertEquals(0, ((QueryResult) run(query)).getCode());
    }

    @Test
    public void compareVersionOrdersByNumber() {
        // Segments compare as numbers, so 10 beats 9. A missing segment counts as zero, which
        // makes 1.0 less than 1.0.1 and 2.0 equal to 2.0.0.
        assertEquals(1, CommontUtils.compareVersion("1.10", "1.9"));
        assertEquals(-1, CommontUtils.compareVersion("1.0", "1.0.1"));
        assertEquals(0, CommontUtils.compareVersion("2.0", "2.0.0"));
    }
}
