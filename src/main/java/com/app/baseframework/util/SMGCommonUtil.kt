/*
 * Wraps view clicks so that a click within 1000 ms of the previous one is dropped.
 */
package com.app.baseframework.util

import android.view.View

/**
 * Shared by every view that uses these listeners, so a click on one view also blocks clicks on the
 * others.
 */
private var lastClickTime: Long = 0

/**
 * 防止重复点击事件
 */
fun View.setOnSingleClickListener(onClickListener: View.OnClickListener){
    this.setOnClickListener {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime >= 1000) {
            onClickListener.onClick(it)
        }
        // Updated even when a click is dropped, so steady tapping keeps extending the block.
        lastClickTime = currentTime
    }
}

/**
 * 防止重复点击事件
 */
fun View.setOnSingleClickListener(onClickListener: (view: View) -> Unit){
    this.setOnClickListener {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime >= 1000) {
            onClickListener.invoke(it)
        }
        lastClickTime = currentTime
    }
}
