/*
 * Lists the HTTP methods a request can use; NetRequest defaults to Get.
 */
package com.app.baseframework.net;

public enum RequestMethod {
    Get, Post, Put, Delete, Patch
}
