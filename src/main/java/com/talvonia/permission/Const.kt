/*
 * Tags a request as runtime permissions or permission to install unknown apps.
 */
package com.talvonia.permission

const val RUN_TIME_PERMISSION_TYPE = 1
const val INSTALL_PERMISSION_TYPE = 2
