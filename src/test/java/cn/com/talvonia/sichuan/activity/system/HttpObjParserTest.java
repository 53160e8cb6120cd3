/*
 * Sends the register-company request through NetRequest to a fresh backend stub and reads the
 * answer with HttpObjParser. A small AppMvpBaseModel subclass records the outcome as a string.
 * Each call polls the main looper until exactly one outcome arrives. The test then checks that a
 * refusal reaches onNetFailure as "message:code" and that a success reaches onNetSuccess with the
 * request tag. The stub keeps state between calls, so a second registration of the same company is
 * refused.
 */
package cn.com.talvonia.sichuan.activity.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.talvonia.sclogin.common.net.AppMvpBaseModel;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.bean.NetException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * The register/reset/change-password answers are read into HttpObjParser and judged by the models'
 * AppMvpBaseModel: a refusal must reach onNetFailure with the server's message, a success onNetSuccess.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HttpObjParserTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A new stub per test, so registrations from one test cannot affect another.
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** A model as the register/reset models are: it only passes the outcome on. */
    static class Model extends AppMvpBaseModel {
        final List<String> outcomes = new ArrayList<>();

        @Override
        protected void onNetSuccess(String tag, Object netData) {
            outcomes.add("success:" + tag);
        }

        @Override
        protected void onNetFailure(String tag, NetException e) {
            // Joins the server's message and code with a colon, which is the form the assertions
            // compare against.
            outcomes.add(e.getMsgInfo() + ":" + e.getMsgCode());
        }
    }

    /** The request as NetMethods.requesetRegisterCompany makes it. */
    private String registerCompany(String mobile) throws InterruptedException {
        Model model = new Model();
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Post);
        request.setTag("registerAccount");
        // HttpObjParser is the class the response body is read into before the model judges it.
        request.setClazz(HttpObjParser.class);
        request.setBaseUrl(server.baseUrl());
        request.setMethodUrl("/yhzx-web/api/register/register/company?qd=app");
        request.addHeaderParam("Content-Type", "application/json;charset=UTF-8");
        request.setBody("{\"shxydm\":\"91510100MA6C000002\",\"qd\":\"app\",\"fddbrxm\":\"王五\","
                + "\"fddbrsfzjhm\":\"510104199203033456\",\"fddbrsjhm\":\"" + mobile + "\"}");
        request.setINetResultListener(model);
        // The request is asynchronous; the loop below idles the main looper, where the listener's
        // callbacks are delivered, for up to ten seconds.
        request.doRequestAsyn();
        long end = System.currentTimeMillis() + 10000;
        while (model.outcomes.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly one outcome is expected, and the list is printed on failure so that a late or
        // doubled callback is visible.
        assertEquals(model.outcomes.toString(), 1, model.outcomes.size());
        return model.outcomes.get(0);
    }

    @Test
    public void refusalCarriesTheServersMessageAndCodeAndSuccessPassesOn() throws Exception {
        // This mobile does not match the legal representative's record, so the refusal carries
        // both the message and the code.
        assertEquals("法定代表人信息与登记信息不一致:FDDBR_MISMATCH", registerCompany("13800000009"));
        // Order matters: the first registration with the matching mobile succeeds, and repeating
        // it is refused as already registered.
        assertEquals("success:registerAccount", registerCompany("13800000003"));
        assertTrue(registerCompany("13800000003").startsWith("该企业已注册:"));
    }
}
