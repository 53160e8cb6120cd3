/*
 * Stand-in for the internals of the ChinaUMS POS-passport SDK (com.chinaums.pppay; no registry serves it) that the app's ActivityNFCPay, placed in the SDK's package, builds on: BasicActivity, the base of the SDK's screens.
 * Stand-in: a plain Activity. sessionInfo holds the pay session once one exists; no session is
 * opened here, so it stays null.
 */
package com.chinaums.pppay;

import android.app.Activity;

public class BasicActivity extends Activity {

    protected SessionInfo sessionInfo;

    /** The pay session; seedFlag "0" means the payment seed has not been downloaded yet. */
    public static class SessionInfo {
        public String seedFlag;
    }
}
