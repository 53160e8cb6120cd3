/*
 * Stand-in for the internals of the ChinaUMS POS-passport SDK (com.chinaums.pppay; no registry serves it) that the app's ActivityNFCPay, placed in the SDK's package, builds on: PayEventDispatcher, hands each event to its listeners in the order they were added.
 */
package com.chinaums.pppay.state;

import java.util.ArrayList;
import java.util.List;

public class PayEventDispatcher {

    public interface Listener {
        void onEvent(Object message);
    }

    private final List<Listener> listeners = new ArrayList<>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void dispatch(Object message) {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onEvent(message);
        }
    }
}
