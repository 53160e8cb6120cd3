/*
 * Holds the action and extra keys and values for the local broadcast that carries a permission
 * result.
 */
package com.talvonia.permission

internal const val ACTION = "com.talvonia.permission.channel"

internal const val TYPE = "type"
internal const val PERMISSIONS = "permissions"

internal const val GRANTED = "granted"
internal const val DENIED = "denied"
