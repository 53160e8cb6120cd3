/*
 * Stand-in for the internals of the ChinaUMS POS-passport SDK (com.chinaums.pppay; no registry serves it) that the app's ActivityNFCPay, placed in the SDK's package, builds on: IdentityVerifyActivity, the identity check before the payment seed is downloaded.
 * Stand-in: there is no ChinaUMS identity service here; the screen closes at once and nothing is
 * verified or downloaded.
 */
package com.chinaums.pppay;

import android.os.Bundle;

public class IdentityVerifyActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
