package cn.meltalia.reader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.meltalia.reader.stub.StandInServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * The stand-in server for tests: started once on a free port, with the system property
 * reader.server pointed at it before RemoteRepository is first used.
 */
public final class TestServer {

    private static StandInServer sServer;

    private TestServer() {
    }

    /**
     * Starts the server on the first call; call it before anything reaches RemoteRepository.
     */
    public static synchronized StandInServer start() {
        if (sServer == null) {
            try {
                sServer = new StandInServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            sServer.start();
            System.setProperty("reader.server", sServer.url());
        }
        return sServer;
    }

    /**
     * Idles the main looper until the condition holds; fails after 10 seconds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("idleUntil: condition not met in 10 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
