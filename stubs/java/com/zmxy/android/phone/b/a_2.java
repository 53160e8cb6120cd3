/*
 * Stand-in for the Zhima credit certification SDK (obfuscated names com.zmxy.android.phone.b.*, as the app calls them; no registry serves it): the SDK's entry point (a singleton).
 * Stand-in: Alipay is not installed here. bs(Context) gives the device meta info, a JSON object
 * with no entries; a(...) answers, on the main thread, {"passed":"false"}: not certified.
 */
package com.zmxy.android.phone.b;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 jV() {
        return INSTANCE;
    }

    /** The device meta info that the certification request carries. */
    public String bs(Context context) {
        return "{}";
    }

    /** Starts the certification page at url; the answer goes to callback. */
    public void a(Activity activity, String url, final com.zmxy.android.phone.b.c.a_2 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> response = new HashMap<>();
                response.put("passed", "false");
                callback.onResponse(response);
            }
        });
    }
}
