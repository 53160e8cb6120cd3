/*
 * Stand-in for the Baidu location SDK (no registry serves it): LocationClient.
 * Stand-in: this machine has no location source. Each start() answers every registered listener
 * once, on the main thread, with a BDLocation of type TypeCriteriaException (no fix); stop()
 * drops an answer not yet delivered.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final List<BDAbstractLocationListener> abstractListeners = new ArrayList<>();
    private LocationClientOption option;

    private final Runnable answer = new Runnable() {
        @Override
        public void run() {
            BDLocation noFix = new BDLocation(BDLocation.TypeCriteriaException,
                    "no location: no GPS, network or offline location source on this device");
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(noFix);
            }
            for (BDAbstractLocationListener l : new ArrayList<>(abstractListeners)) {
                l.onReceiveLocation(noFix);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        abstractListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        abstractListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        mainHandler.removeCallbacks(answer);
        mainHandler.post(answer);
    }

    public void stop() {
        mainHandler.removeCallbacks(answer);
    }
}
