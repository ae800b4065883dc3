package com.ralretor.tvsepayparking;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralretor.stubserver.StubServer;
import com.ralretor.tvsepayparking.util.PrefsManager;

import java.util.function.BooleanSupplier;

/** Shared bits of the Robolectric tests that talk to the stub server. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stub server on free ports and points the app (pref IP) at it. */
    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start(0, 0);
        PrefsManager.setPref("IP", "localhost:" + server.httpsPort());
        return server;
    }

    /**
     * Runs the main looper (Volley delivers there) until the condition holds; fails after
     * timeoutMs.
     */
    public static void waitFor(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError("interrupted waiting for " + what);
            }
        }
    }

    /** waitFor with a 20 s bound. */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, 20_000, condition);
    }
}
