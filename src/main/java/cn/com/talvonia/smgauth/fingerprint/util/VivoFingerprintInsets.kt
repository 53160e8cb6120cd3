package cn.com.talvonia.smgauth.fingerprint.util

import android.content.Context

/**
 * Stand-in for vivo's under-display fingerprint interface (a phone maker's system service that no
 * registry serves). It answers as a device without that service: no under-display sensor, so
 * FingerpringUtil.isScreenFinger falls back to its model list. The listener hears onReady once
 * the object is made.
 */
class VivoFingerprintInsets private constructor(private val listener: FingerprintInsetsListener?) {

    interface FingerprintInsetsListener {
        fun onIconStateChanged(state: Int)

        fun onReady()
    }

    fun hasUnderDisplayFingerprint(): Boolean = false

    companion object {
        @JvmStatic
        fun create(context: Context, listener: FingerprintInsetsListener?): VivoFingerprintInsets {
            val insets = VivoFingerprintInsets(listener)
            listener?.onReady()
            return insets
        }
    }
}
