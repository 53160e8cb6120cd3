/*
 * Stand-in for the Baidu speech recognition SDK (no registry serves it): EventManager, the recogniser driven by named commands.
 * Stand-in: there is no recognition engine, so it recognises nothing. "asr.start" is answered,
 * on the main thread, with "asr.finish" carrying an error and no result
 * ({"error":7,"sub_error":7001,"desc":"no recognition result"}) and then "asr.exit";
 * "asr.cancel" drops an answer not yet delivered; other commands are accepted and do nothing.
 */
package com.baidu.speech;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class EventManager {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();

    private final Runnable noResult = new Runnable() {
        @Override
        public void run() {
            for (EventListener l : new ArrayList<>(listeners)) {
                l.onEvent("asr.finish", "{\"error\":7,\"sub_error\":7001,\"desc\":\"no recognition result\"}", null, 0, 0);
                l.onEvent("asr.exit", "{}", null, 0, 0);
            }
        }
    };

    EventManager() {
    }

    public void registerListener(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void send(String name, String params, byte[] data, int offset, int length) {
        if ("asr.start".equals(name)) {
            mainHandler.removeCallbacks(noResult);
            mainHandler.post(noResult);
        } else if ("asr.cancel".equals(name)) {
            mainHandler.removeCallbacks(noResult);
        }
    }
}
