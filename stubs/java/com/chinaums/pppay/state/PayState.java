/*
 * Stand-in for the internals of the ChinaUMS POS-passport SDK (com.chinaums.pppay; no registry serves it) that the app's ActivityNFCPay, placed in the SDK's package, builds on: PayState, one state of a payment, known by its code.
 */
package com.chinaums.pppay.state;

public class PayState {

    private final int code;

    public PayState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** A move from one state code to another, with optional data. */
    public static class PayStateTransition {
        public final int from;
        public final int to;
        public final Object data;

        public PayStateTransition(int from, int to, Object data) {
            this.from = from;
            this.to = to;
            this.data = data;
        }
    }
}
