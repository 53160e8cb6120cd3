package cn.com.talvonia.sichuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** Test rule: the backend stand-in for a test class, with the app's server setting (sichuan.server.url) pointing at it. */
public final class StandInServer extends ExternalResource {

    private BackendServer server;

    @Override
    protected void before() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("sichuan.server.url", server.baseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty("sichuan.server.url");
        server.close();
    }

    public BackendServer get() {
        return server;
    }

    /** Runs the main looper until the condition holds (the stand-in answers on the network threads), at most 10 s. */
    public static void until(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(what + " (toast: " + ShadowToast.getTextOfLatestToast() + ")", condition.getAsBoolean());
    }

    /** Runs the main looper until a screen has given count answers (into the list), and checks it gave no more. */
    public static void await(List<?> answers, int count) throws InterruptedException {
        until("the screen's answers " + count, () -> answers.size() >= count);
        assertEquals(answers.toString(), count, answers.size());
    }
}
