package com.app.baseframework.web.x5web;

import android.content.Context;

/**
 * Handles a request that an X5 page sends through the JS bridge (see IHandleRequestTypeListener).
 */
public interface IHandleX5RequestTypeListener {
    String handleRequestType(Context context, String requestType, String requestBody, String withSMGRequestBody, X5WebUtil webUtil);
}
