/*
 * Checks BaseResponeFilter.check, which takes a NetResponse and a tag and returns whether the
 * caller may go on with the result. An ExpiryListener registered on the default EventBus before
 * each test and unregistered after it collects the TokenExpireEvent posts. The main looper is
 * idled after every check so that anything the check posts to the main thread, such as the toast,
 * has run before the assertions.
 */
package cn.com.talvonia.sichuan.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.talvonia.gstandard.common.event.TokenExpireEvent;
import cn.com.talvonia.sichuan.common.base.TaxApplication;
import cn.com.talvonia.sichuan.common.net.bean.HttpObjectParser;

import com.app.baseframework.net.NetResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

/** The token-expiry filter: an expired session tells the pages (the main page then opens the login) and stops the result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class BaseResponeFilterTest {

    /** Stands where MainStandardActivity listens. */
    public static class ExpiryListener {
        /**
         * Every delivered event is kept so a test can count them; JUnit makes a fresh test
         * instance, and so an empty listener, for each test.
         */
        final List<TokenExpireEvent> events = new ArrayList<>();

        @Subscriber
        public void handleTokenExpireEvent(TokenExpireEvent event) {
            events.add(event);
        }
    }

    private final ExpiryListener listener = new ExpiryListener();

    @Before
    public void setUp() {
        EventBus.getDefault().register(listener);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(listener);
    }

    /**
     * Wraps the result in a NetResponse as the network layer hands it over; the tag value is not
     * asserted on.
     */
    private static boolean check(Object result) {
        NetResponse<Object> response = new NetResponse<>();
        response.setResult(result);
        boolean carryOn = BaseResponeFilter.check(response, "tag");
        shadowOf(Looper.getMainLooper()).idle();
        return carryOn;
    }

    private static HttpObjectParser parsed(boolean success, String message) {
        HttpObjectParser p = new HttpObjectParser();
        p.success = success;
        p.message = message;
        return p;
    }

    @Test
    public void sessionTimeoutStopsTheResultAndTellsThePages() {
        // Both a parsed HttpObjectParser and the raw JSON text are recognised, each posting one
        // event, hence the count of two.
        assertFalse(check(parsed(false, "ajaxSessionTimeOut")));
        assertFalse(check("{\"success\":false,\"message\":\"ajaxSessionTimeOut\"}"));
        assertEquals(2, listener.events.size());
        assertEquals("登录过期，请重新登录。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anythingElseCarriesOnWithoutAnExpiry() {
        // A failure with another message, success true with the timeout message, non-JSON text and
        // a null response all carry on and post no event.
        assertTrue(check(parsed(false, "用户名或密码错误")));
        assertTrue(check(parsed(true, "ajaxSessionTimeOut")));
        assertTrue(check("{\"success\":true,\"message\":\"ajaxSessionTimeOut\"}"));
        assertTrue(check("<html>maintenance</html>"));
        // A null response is checked directly because the check() helper would always wrap it in a
        // NetResponse.
        assertTrue(BaseResponeFilter.check(null, "tag"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(listener.events.isEmpty());
    }
}
