/*
 * Keeps one StandInServer for the whole test process and resets app singletons between tests.
 * start() clears the singletons on every call but creates the server only the first time. stop()
 * shuts the server down and keeps its port. idleUntil pumps the main looper while a test waits for
 * background work.
 */
package cn.meltalia.reader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.meltalia.reader.common.UserManager;
import cn.meltalia.reader.model.local.BookRepository;
import cn.meltalia.reader.model.local.DbHelper;
import cn.meltalia.reader.model.local.LocalRepository;
import cn.meltalia.reader.stub.StandInServer;
import cn.meltalia.reader.utils.PreferenceHelper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * The stand-in server for tests: started once on a free port, with the system property
 * reader.server pointed at it before RemoteRepository is first used.
 */
public final class TestServer {

    /**
     * Shared by every test in the process. It is null before the first start() and after stop().
     */
    private static StandInServer sServer;
    /**
     * 0 until stop() stores the port the first server was given; every later server reuses that
     * port.
     */
    private static int sPort;

    private TestServer() {
    }

    /**
     * Starts the server on the first call; call it before anything reaches RemoteRepository.
     * Each call also drops the singletons that hold the previous test's application (preferences,
     * database) or user, so every test starts signed out with empty local data.
     */
    public static synchronized StandInServer start() {
        for (Class<?> holder : new Class<?>[]{PreferenceHelper.class, DbHelper.class,
                LocalRepository.class, BookRepository.class, UserManager.class}) {
            try {
                // Every holder class must declare a static sInstance field. A missing field fails
                // the call with IllegalStateException.
                Field instance = holder.getDeclaredField("sInstance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (sServer == null) {
            try {
                sServer = new StandInServer(sPort);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            sServer.start();
            // The property is set only when the first server is made. Later servers reuse its
            // port, so the same url still points at them.
            System.setProperty("reader.server", sServer.url());
        }
        return sServer;
    }

    /**
     * Stops the server; the next start() starts a fresh one on the same port, where
     * RemoteRepository still points.
     */
    public static synchronized void stop() {
        sPort = java.net.URI.create(sServer.url()).getPort();
        sServer.stop();
        sServer = null;
    }

    /**
     * Idles the main looper until the condition holds; fails after 10 seconds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline is measured from the call, and the condition is tested after each idle, so
        // a condition that already holds returns after one idle.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("idleUntil: condition not met in 10 s");
            try {
                // The 10 ms pause gives other threads time to post their results before the next
                // idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
