/*
 * Declares a single callback, onSkip, with no arguments or result.
 */
package com.talvonia.advertis.define

interface IAdvertisSkipListener {
    /***
     * 点击跳过图片
     */
    fun onSkip()
}
