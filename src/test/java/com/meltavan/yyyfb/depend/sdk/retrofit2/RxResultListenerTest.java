/*
 * Checks that RequestListener's raw onNext(String) parses a response whose data is a JSON array
 * into the listener's element type, an Item array, and passes code, message and array to
 * onNext(code, msg, data).
 */
package com.meltavan.yyyfb.depend.sdk.retrofit2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RxResultListenerTest {

    /**
     * Public and static, so it can be instantiated without an enclosing test instance.
     */
    public static class Item {
        public String name;
    }

    @Test
    public void anArrayDataArrivesAsTheListenersArrayOfItems() {
        final AtomicReference<Object> got = new AtomicReference<>();
        // The anonymous subclass keeps Item[] in its generic superclass, where reflection can read
        // it; each callback stores what it got, so a fail or error path shows up as a
        // ClassCastException at the cast below.
        new RequestListener<Item[]>() {
            @Override
            public void onNext(String code, String msg, Item[] data) {
                got.set(data);
            }

            @Override
            public void onFail(String code, String msg) {
                got.set(msg);
            }

            @Override
            public void onError(Throwable e) {
                got.set(e);
            }
        }.onNext("{\"code\":\"1000\",\"msg\":\"ok\",\"data\":[{\"name\":\"a\"},{\"name\":\"b\"}]}");
        Item[] items = (Item[]) got.get();
        assertEquals("b", items[1].name);
    }
}
