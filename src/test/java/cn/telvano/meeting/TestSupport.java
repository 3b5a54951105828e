package cn.telvano.meeting;

import android.os.Looper;

import java.nio.file.Paths;
import java.util.concurrent.Callable;

import stub.server.MeetingServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server for a test and waits for results posted to the main thread. */
public class TestSupport {

    public static MeetingServer startServer() throws Exception {
        MeetingServer server = new MeetingServer(Paths.get("stubs/meeting-data.json"));
        // Port 0 picks a free port on every start.
        int port = server.start(0);
        // Set on every start, because the port changes. The code under test reads these when it
        // connects.
        System.setProperty("meeting.base_url", "http://127.0.0.1:" + port + "/terminal/");
        System.setProperty("meeting.mq_host", "127.0.0.1");
        return server;
    }

    /** Runs the main looper until the condition holds, for up to 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before idling, so one that already holds returns at once.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep lets network and broker threads deliver results between looper runs.
            Thread.sleep(10);
        }
    }
}
