/*
 * Tests the MQ helpers against the local RabbitMQ broker. A queue name from MQUtils.setQueueName
 * is consumed by QueueRecv, which passes each message to a Receiver, while QueueSend publishes a
 * typed JSON body to the same queue. The other tests check that queue names reuse one random code
 * per account, saved in the "random" SharedPreferences, and that they never contain the password's
 * MD5.
 */
package cn.telvano.meeting;

import android.content.Context;
import android.content.ContextWrapper;

import org.robolectric.RuntimeEnvironment;

import cn.telvano.meeting.bean.mq.MQTYPE2ShowBean;
import cn.telvano.meeting.utils.CommontUtils;
import cn.telvano.meeting.utils.SharedPreferencesUtils;
import cn.telvano.meeting.utils.mq.MQUtils;
import cn.telvano.meeting.utils.mq.QueueRecv;
import cn.telvano.meeting.utils.mq.QueueSend;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Messages between a terminal and a welcome screen through the local RabbitMQ broker. */
@RunWith(RobolectricTestRunner.class)
public class MqTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A screen that receives what its queue gets. */
    static class Receiver extends ContextWrapper implements QueueRecv.RecvMQInterface {
        /**
         * Capacity is 10. If the queue were ever full, add would throw inside the callback instead
         * of blocking it.
         */
        final BlockingQueue<String[]> got = new ArrayBlockingQueue<>(10);

        Receiver(Context base) {
            super(base);
        }

        @Override
        public void onRecv(String type, String body) {
            got.add(new String[]{type, body});
        }
    }

    @Test
    public void typeTwoMessageReachesTheScreen() throws Exception {
        // Points the MQ helpers at the local broker before any connection is opened.
        System.setProperty("meeting.mq_host", "127.0.0.1");
        String queue = MQUtils.setQueueName(context, true, "100", "screen01", "123456");
        Receiver screen = new Receiver(context);
        QueueRecv.getInstance().init(queue).setInterface(screen).recvMQ();

        MQTYPE2ShowBean bean = new MQTYPE2ShowBean();
        bean.setUid("10001");
        bean.setName("张三");
        bean.setCompany("示例公司");
        bean.setJob("经理");
        bean.setCallback("hyt://callback_test");
        QueueSend.getInstance().init(queue).sendMQ("2", new Gson().toJson(bean)).closeMQ();

        // Waits up to 10 s for the message and gets null if nothing arrives. The receiver is
        // closed before the assertions run, so a failed check does not leave it consuming.
        String[] message = screen.got.poll(10, TimeUnit.SECONDS);
        QueueRecv.getInstance().closeMQ();
        assertEquals("2", message[0]);
        MQTYPE2ShowBean received = new Gson().fromJson(message[1], MQTYPE2ShowBean.class);
        assertEquals("张三", received.getName());
        assertEquals("hyt://callback_test", received.getCallback());
    }

    @Test
    public void queueNameKeepsOneRandomCodePerAccount() {
        String first = MQUtils.setQueueName(context, false, "100", "sign01", "123456");
        // The same account gives the same name on a second call, so the random code is stored and
        // reused rather than drawn again.
        assertEquals(first, MQUtils.setQueueName(context, false, "100", "sign01", "123456"));
        assertTrue(first.startsWith("hyt://callback_["));
        String other = MQUtils.setQueueName(context, false, "100", "gift01", "123456");
        String code = new SharedPreferencesUtils(context, "random").loadString("gift01", "");
        // The code stored for the account has three characters and appears in brackets just before
        // the bracketed account in the queue name.
        assertEquals(3, code.length());
        assertTrue(other.startsWith("hyt://callback_[" + code + "][gift01]_"));
    }

    @Test
    public void queueNameCarriesNoPasswordHash() {
        assertFalse(MQUtils.setQueueName(context, true, "100", "screen01", "123456").contains(CommontUtils.MD5("123456")));
    }
}
