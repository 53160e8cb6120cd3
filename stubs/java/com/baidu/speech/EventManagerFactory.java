/*
 * Stand-in for the Baidu speech recognition SDK (no registry serves it): EventManagerFactory.
 */
package com.baidu.speech;

import android.content.Context;

public class EventManagerFactory {

    public static EventManager create(Context context, String name) {
        return new EventManager();
    }
}
