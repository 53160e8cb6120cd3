package com.app.baseframework.web;

import android.content.Context;

/**
 * Handles a request that a page sends through the JS bridge: the callback id, the request type and its JSON body.
 * Returns the answer for the page, "unsent" when the answer comes later through the callback, or null when
 * nothing handles the type.
 */
public interface IHandleRequestTypeListener {
    String handleRequestType(Context context, String requestType, String requestBody, String withSMGRequestBody, WebUtil webUtil);
}
