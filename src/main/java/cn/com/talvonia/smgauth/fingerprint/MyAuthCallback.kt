/*
 * Passes fingerprint authentication events to a Handler as messages, so the owner of that handler
 * deals with each outcome on the handler's thread. Each of the four callbacks maps to one message
 * code from GestureAndFingerprintAuthActivity. If the handler is null, every event is dropped.
 */
package cn.com.talvonia.smgauth.fingerprint

import android.os.Handler
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import cn.com.talvonia.smgauth.authpage.GestureAndFingerprintAuthActivity

class MyAuthCallback(private var handler: Handler?) : FingerprintManagerCompat.AuthenticationCallback() {

    override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
        super.onAuthenticationError(errMsgId, errString)
        // The error id is sent as arg1, and errString is not forwarded, so the receiver has to
        // turn the id into text itself.
        handler?.obtainMessage(GestureAndFingerprintAuthActivity.MSG_AUTH_ERROR, errMsgId, 0)?.sendToTarget()
    }

    override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence) {
        super.onAuthenticationHelp(helpMsgId, helpString)
        handler?.obtainMessage(GestureAndFingerprintAuthActivity.MSG_AUTH_HELP, helpMsgId, 0)?.sendToTarget()
    }

    override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult) {
        super.onAuthenticationSucceeded(result)
        // Success and failure messages carry no arguments, and the authentication result is not
        // passed on.
        handler?.obtainMessage(GestureAndFingerprintAuthActivity.MSG_AUTH_SUCCESS)?.sendToTarget()
    }

    override fun onAuthenticationFailed() {
        super.onAuthenticationFailed()
        handler?.obtainMessage(GestureAndFingerprintAuthActivity.MSG_AUTH_FAILED)?.sendToTarget()
    }
}
