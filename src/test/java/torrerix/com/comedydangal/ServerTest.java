package torrerix.com.comedydangal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Starts the API stand-in at the proxy port that surefire's argLine names. */
public abstract class ServerTest {
    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per run and reused by later classes; a test that replaces the server must
        // store the new one here.
        if (server == null) {
            server = ApiServer.start(18089);
        }
    }

    /** Runs the main looper until done holds, as the app's requests come back. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each of up to 400 rounds advances the main looper by 20 ms and sleeps 20 ms of real
        // time, so background network threads can finish. After about 8 seconds the final assert
        // fails the test.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
