package com.duowan;

import android.os.Looper;

import com.duowan.server.ApiServer;
import com.squareup.okhttp.ConnectionPool;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the API server stand-in, or makes it unreachable, and waits on the main looper for the
 * answers to arrive.
 */
class Server {
    static void start() throws Exception {
        // A new bus for each test: the old one's main-thread poster may still wait on a message
        // that ended with the last test's looper.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        // The field is static, so the object argument is null; after this, EventBus.getDefault()
        // builds a new bus.
        defaultBus.set(null, null);
        reachable();
    }

    static void reachable() throws Exception {
        ApiServer.start();
        // Pooled connections to an earlier proxy port would otherwise carry the next requests.
        ConnectionPool.getDefault().evictAll();
    }

    /**
     * Points the proxy at a closed port, and drops kept-alive connections that would still answer.
     */
    static void unreachable() throws Exception {
        // Port 0 picks a free port, and closing the socket at the end of the block leaves nothing
        // listening on it.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        ConnectionPool.getDefault().evictAll();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; ; i++) {
            // Bounded: a running scroll animation posts itself again at once.
            for (int task = 0; task < 100 && !looper.isIdle(); task++) {
                looper.runOneTask();
            }
            if (condition.call()) {
                return;
            }
            // This fails after about 1000 rounds, about 10 s of both real and looper time.
            assertTrue("timed out", i < 1000);
            // The real sleep lets other threads answer, and the clock advance lets delayed
            // main-looper tasks fall due.
            Thread.sleep(10);
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        }
    }
}
