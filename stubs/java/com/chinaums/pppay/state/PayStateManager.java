/*
 * Stand-in for the internals of the ChinaUMS POS-passport SDK (com.chinaums.pppay; no registry serves it) that the app's ActivityNFCPay, placed in the SDK's package, builds on: PayStateManager, the payment's state machine.
 * It holds the registered states and the current one; a PayStateTransition dispatched through
 * eventDispatcher makes the registered state with the transition's "to" code current.
 */
package com.chinaums.pppay.state;

import java.util.ArrayList;
import java.util.List;

public class PayStateManager {

    public final PayEventDispatcher eventDispatcher = new PayEventDispatcher();
    private final List<PayState> states = new ArrayList<>();
    private PayState currentState;

    public PayStateManager() {
        eventDispatcher.addListener(new PayEventDispatcher.Listener() {
            @Override
            public void onEvent(Object message) {
                if (message instanceof PayState.PayStateTransition) {
                    int to = ((PayState.PayStateTransition) message).to;
                    for (PayState state : states) {
                        if (state.getCode() == to) {
                            currentState = state;
                            break;
                        }
                    }
                }
            }
        });
    }

    public void addState(PayState state) {
        states.add(state);
    }

    public void setCurrentState(PayState state) {
        currentState = state;
    }

    public PayState getCurrentState() {
        return currentState;
    }
}
