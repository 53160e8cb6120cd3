package com.app.baseframework.web.x5web;

import android.content.Context;

/**
 * Second chance for an X5 page's request that the request listener didn't handle (null): a service found by
 * route. Returns null when none handles it.
 */
public interface IHandleX5RouterTypeListener {
    String handleRouterType(Context context, String requestType, String requestBody, String withSMGRequestBody, X5WebUtil webUtil);
}
