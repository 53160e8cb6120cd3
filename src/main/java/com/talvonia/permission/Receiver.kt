/*
 * Waits for one permission-result broadcast on ACTION through LocalBroadcastManager. On a granted
 * or denied message it unregisters itself first, then calls granted or denied, then complete. Each
 * registration therefore handles exactly one result. Messages with any other TYPE are ignored and
 * leave it registered.
 */
package com.talvonia.permission

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

internal class Receiver(
    private val context: Context,
    private val granted: () -> Unit,
    private val denied: (permissions: Array<String>) -> Unit,
    private val complete: () -> Unit
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.apply {
            when (getStringExtra(TYPE)) {
                GRANTED -> {
                    unRegister()
                    granted()
                    complete()
                }
                DENIED -> {
                    unRegister()
                    // Sender always adds this array to denied messages.
                    val permissions = getStringArrayExtra(PERMISSIONS)!!
                    denied(permissions)
                    complete()
                }
                else -> Unit
            }
        }
    }

    fun register() {
        IntentFilter(ACTION).run {
            LocalBroadcastManager.getInstance(context).registerReceiver(this@Receiver, this)
        }
    }

    private fun unRegister() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
    }
}
