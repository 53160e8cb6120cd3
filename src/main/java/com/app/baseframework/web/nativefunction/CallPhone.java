/*
 * Starts the dialer with the number filled in; the user still places the call.
 */
package com.app.baseframework.web.nativefunction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the dialer with a number.
 */
public class CallPhone {
    public static void call(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // NEW_TASK lets a non-activity context, such as the application, start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
