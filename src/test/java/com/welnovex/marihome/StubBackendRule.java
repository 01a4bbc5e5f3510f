package com.welnovex.marihome;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import stubs.backend.StubBackend;

/**
 * Starts the stub backend on a free loopback port and points the app at it (marihome.api).
 */
public class StubBackendRule extends ExternalResource {
    public StubBackend backend;

    @Override
    protected void before() throws Throwable {
        backend = StubBackend.start(0);
        System.setProperty("marihome.api", "http://127.0.0.1:" + backend.port());
    }

    @Override
    protected void after() {
        backend.stop();
        System.clearProperty("marihome.api");
    }

    /**
     * Runs the main looper, where requests deliver their responses, until done is true (10 s at most).
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
