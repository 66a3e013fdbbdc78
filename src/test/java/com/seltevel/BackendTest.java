/*
 * Base class giving each test a new BackendServer on a free port. ApiClient's URL property is set
 * before the test and cleared after, so ApiClient rebuilds its service for each server.
 */
package com.seltevel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Starts a freshly seeded backend stand-in for each test and points ApiClient at it.
 */
public abstract class BackendTest {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer();
        int port = backend.start(0);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://localhost:" + port + "/");
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
    }

    /**
     * Runs the main looper, where the calls' callbacks arrive, until the condition holds.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // ApiClient posts callbacks to the main looper, and they run only when it is idled, so
            // each pass drains it before checking.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for the backend call");
            }
            // The loop fails after ten seconds; the short sleep gives the request time to complete
            // between passes.
            Thread.sleep(10);
        }
    }
}
