package com.md.bzsg.tw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fensatec.stub.server.AccountServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs each test in the app started from its manifest, against the account-server stand-in on the
 * address the manifest names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new AccountServer().start(18080);
        }
    }

    /** Runs the main looper, its clock going forward, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
