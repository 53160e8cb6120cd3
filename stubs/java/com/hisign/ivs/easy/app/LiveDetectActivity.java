/*
 * Stand-in for the Hisign live-detection SDK (no registry serves it): LiveDetectActivity.
 * Stand-in: there is no camera liveness check here. The screen closes at once without a result
 * (RESULT_CANCELED), as when the user leaves it: nothing is detected.
 */
package com.hisign.ivs.easy.app;

import android.app.Activity;
import android.os.Bundle;

public class LiveDetectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
