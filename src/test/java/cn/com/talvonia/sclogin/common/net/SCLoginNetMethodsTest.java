/*
 * Runs the login module's Request* classes under Robolectric against a local BackendServer that
 * each test starts and closes, with SCLoginManager pointed at it. A test first fetches a pre-login
 * TGC over plain HTTP. It then starts a request with an Answer as its listener and calls await,
 * which keeps idling the main looper so that work posted there can run. The assertions read
 * whichever of value or failure the callback set.
 */
package cn.com.talvonia.sclogin.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.net.bean.NetException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import cn.com.talvonia.sclogin.common.init.SCLoginManager;
import cn.com.talvonia.sclogin.common.net.request.RequestFaceType;
import cn.com.talvonia.sclogin.common.net.request.RequestVerifyBiometricLogin;
import cn.com.talvonia.sclogin.common.net.request.base.RequestBase;
import stubs.backend.BackendServer;

/**
 * The login module's own requests (SCLoginNetMethods through the Request* classes) against the backend stand-in:
 * the signed biometric login body, the face-login choices of a pre-login session, and an unknown session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SCLoginNetMethodsTest {

    private BackendServer server;

    /** What a request's listener was told. */
    private static class Answer implements RequestBase.OnResponseListener {
        Object value;
        Object failure;
        /**
         * Set by either callback; await stops polling once it is true.
         */
        boolean done;

        @Override
        public void onSuccess(String tag, Object value) {
            this.value = value;
            done = true;
        }

        @Override
        public void onFailure(String tag, Object value) {
            this.failure = value;
            done = true;
        }

        /**
         * Polls for up to 10000 ms, each round idling the main looper and sleeping 10 ms, so about
         * 1000 rounds at most; fails the test if no callback came by then.
         */
        Answer await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer to the request", done);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        // Must run before any request is built, since requests go to the base URL and the
        // /login-web prefix given here.
        SCLoginManager.INSTANCE.init(server.baseUrl(), "/login-web");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** The pre-login TGC that the login screen fetches first (the RSA key is not needed here). */
    private String preLoginTgc() throws Exception {
        // A plain GET; the answer's data object carries dzswj_tgc, which the requests below pass
        // as their session.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/login-web/base/getRsaPublicKeyAndTgc.do").openConnection();
        try (InputStream in = c.getInputStream()) {
            JsonObject o = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return o.getAsJsonObject("data").get("dzswj_tgc").getAsString();
        }
    }

    @Test
    public void biometricLoginBodyCarriesAValidSignature() throws Exception {
        Answer answer = new Answer();
        RequestVerifyBiometricLogin request = new RequestVerifyBiometricLogin();
        request.setOnResponseListener(answer);
        // the app sends the RSA-encrypted number (base64, here with its "=" padding)
        request.verifyBiometricCompanyLogin("device-1", "kP3+x/Yq1Z9wA==", "B0001", "appCompanyFPLogin", preLoginTgc());
        answer.await();

        // the server checked the signature and went on to the (unavailable) device check
        assertNull(answer.value);
        // The failure is a NetException here, so the check reads its msgCode instead of comparing
        // the object.
        assertEquals("NOT_VERIFIED", ((NetException) answer.failure).getMsgCode());
    }

    @Test
    public void faceTypesComeFromThePreLoginSession() throws Exception {
        Answer answer = new Answer();
        // setOnResponseListener returns the request, so startRequest runs with the listener
        // already set.
        new RequestFaceType("", "enterprise", preLoginTgc()).setOnResponseListener(answer).startRequest();
        answer.await();
        // Compares as an ordered list, so the three face types must come back in this order.
        assertEquals(Arrays.asList("FACE_TYPE_ZFB", "FACE_TYPE_WX", "FACE_TYPE_SCSW"), answer.value);

        Answer unknown = new Answer();
        new RequestFaceType("", "personal", "TGC-unknown").setOnResponseListener(unknown).startRequest();
        unknown.await();
        // Here the failure is the server's message as a plain String, unlike the NetException
        // above.
        assertEquals("登录已失效，请重新登录", unknown.failure);
    }
}
