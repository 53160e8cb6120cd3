/*
 * Declares methods to set a View, clear it and show progress.
 */
package com.talvonia.advertis.define

import android.view.View

interface IAdvertisViewListener {
    fun setView(view: View)

    fun clearView()

    fun showProgressView()
}
