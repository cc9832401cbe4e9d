/*
 * Base class for Robolectric tests that talk to a local PlatformServer over real HTTP. The
 * class-level hooks start the server once per test class and set the xy.server property, which
 * XYSdk.serverUrl uses to redirect every request. Before each test, the XYSdk singleton and the
 * presenter's settings are cleared, and a fresh XYFunction is taken. Replies arrive through the
 * main looper, so tests advance it with await or click instead of waiting on threads.
 */
package com.xy.common.impl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;

import com.xy.common.XYSDKInterface;
import com.xy.common.XYSdk;
import com.xy.common.callback.XYCallback;
import com.xy.common.xysdk.ui.XYSdkPresenter;
import com.xy.stub.PlatformServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Starts the platform server stand-in for a test class and points xy.server at it, so that no
 * request leaves this machine. Each test begins as a new process would: static SDK state is cleared.
 */
public abstract class ServerTestBase {

    protected static PlatformServer server;
    protected XYSDKInterface sdk;

    @BeforeClass
    public static void startServer() throws Exception {
        // The property is built from port(), not from the 0 passed in.
        server = new PlatformServer(0, "stubs/server/sdkconfig.properties");
        System.setProperty("xy.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("xy.server");
    }

    @Before
    public void clearSdkState() throws Exception {
        // Uses reflection on the private field named instance, so renaming that field in XYSdk
        // breaks every test here.
        Field instance = XYSdk.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Cleared so that initedActivity's wait for settings ends only when this test's own config
        // reply arrives.
        XYSdkPresenter.settings = null;
        XYSdkPresenter.isRequestWriteStoragePermission = false;
        sdk = XYSdk.getInstance();
    }

    protected static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds: network replies arrive from other threads. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Ten-second deadline. Each pass delivers queued messages such as SdkHandler replies, then
        // sleeps 10 ms so the worker thread can make progress.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Records whichever callback fires. On success, code stays 0 and msg stays null, which is how
     * tests tell the outcomes apart.
     */
    protected static class Result implements XYCallback {
        public boolean done;
        public Bundle bundle;
        public int code;
        public String msg;

        @Override
        public void onSuccess(Bundle bundle) {
            this.bundle = bundle;
            done = true;
        }

        @Override
        public void onFail(int code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
        }
    }
}
