/*
 * Runs the map singleton's one-shot location request under Robolectric, where no fix arrives, so
 * every request here ends with a failure result. setUp grants both location permissions and
 * initialises the shared singleton before each test. Each test then starts requests and idles the
 * main looper so queued results reach their callbacks. Because SMGMap.INSTANCE outlives single
 * tests, the tests check that a finished or replaced request leaves no listener that a later
 * request would also trigger.
 */
package cn.com.talvonia.smgmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import cn.com.talvonia.smgmap.bean.SMGLocationCallbackBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SMGMapTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted on the Robolectric shadow of the application, so permission checks made against
        // it see both location permissions as held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SMGMap.INSTANCE.init(app);
    }

    @Test
    public void locationRequestReportsNoFixToItsCallback() {
        List<SMGLocationCallbackBean> results = new ArrayList<>();
        // The list's add method is the callback, so the list's size counts how many times a result
        // was delivered.
        SMGMap.INSTANCE.startLocation(app, results::add);
        // Results reach the callback through the main looper; idling runs what is queued there so
        // the assertions see the delivery.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one entry: a request answers once and then stops.
        assertEquals(1, results.size());
        SMGLocationCallbackBean result = results.get(0);
        assertFalse(result.isSuccess());
        // The map's own failure code: 62, no location source.
        assertEquals("62", result.getErrCode());
        assertNull(result.getLocation());
    }

    @Test
    public void oneResultEndsARequestSoTheNextRequestAnswersOnlyItsOwnCallback() {
        List<SMGLocationCallbackBean> first = new ArrayList<>();
        List<SMGLocationCallbackBean> second = new ArrayList<>();
        // The first request is idled to its result before the second one starts.
        SMGMap.INSTANCE.startLocation(app, first::add);
        shadowOf(Looper.getMainLooper()).idle();
        SMGMap.INSTANCE.startLocation(app, second::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, first.size());
        // One entry each, so the second request did not also call the first request's callback.
        assertEquals(1, second.size());
    }

    @Test
    public void aSecondRequestBeforeTheFirstResultLeavesNoStaleListener() {
        List<SMGLocationCallbackBean> first = new ArrayList<>();
        List<SMGLocationCallbackBean> second = new ArrayList<>();
        SMGMap.INSTANCE.startLocation(app, first::add);
        // Started before the looper is idled, so this request replaces the first before the first
        // has any result.
        SMGMap.INSTANCE.startLocation(app, second::add);
        shadowOf(Looper.getMainLooper()).idle();
        SMGMap.INSTANCE.startLocation(app, second::add);
        shadowOf(Looper.getMainLooper()).idle();

        // The replaced callback never fires, neither for its own request nor for later ones.
        assertEquals(0, first.size());
        // Two entries, one each for the second and third requests, which both use the second
        // list's add.
        assertEquals(2, second.size());
    }
}
