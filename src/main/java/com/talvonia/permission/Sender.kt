/*
 * Builds the result broadcasts that Receiver listens for. Both carry TYPE on ACTION, and the
 * denied one also carries the rejected names under PERMISSIONS. Delivery stays within the app via
 * LocalBroadcastManager.
 */
package com.talvonia.permission

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

internal object Sender {
    fun sendGranted(context: Context) {
        Intent(ACTION).apply {
            putExtra(TYPE, GRANTED)
        }.run {
            LocalBroadcastManager.getInstance(context).sendBroadcast(this)
        }
    }

    fun sendDenied(context: Context, rejectPermissions: Array<String>) {
        Intent(ACTION).apply {
            putExtra(TYPE, DENIED)
            putExtra(PERMISSIONS, rejectPermissions)
        }.run {
            LocalBroadcastManager.getInstance(context).sendBroadcast(this)
        }
    }
}
