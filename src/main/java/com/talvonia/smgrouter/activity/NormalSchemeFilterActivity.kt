/*
 * Turns the launching Uri into a Postcard through SMGRouterManager.onAction and navigates it,
 * finishing the activity whatever the outcome.
 */
package com.talvonia.smgrouter.activity

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.talvonia.smgrouter.SMGRouterManager

class NormalSchemeFilterActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri: Uri? = intent.data
        // Throws if the launching intent carries no data Uri.
        val postcard = SMGRouterManager.getInstance().onAction(uri!!)
        if (postcard == null) {
            finish()
            return
        }
        // Finishing in each callback closes the activity after arrival, loss or interruption.
        postcard.navigation(this, object : NavCallback() {
            override fun onArrival(postcard: Postcard) {
                finish()
            }

            override fun onLost(postcard: Postcard) {
                finish()
            }

            override fun onInterrupt(postcard: Postcard) {
                finish()
            }
        })
    }
}
