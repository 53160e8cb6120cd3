package com.zenletra.sdk.authenticatorservice.common.util;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valmeza.core.device.Result;

/**
 * The IFAF response message to the server: the request's header, the device model and the TA's
 * signed data ({"signedData": {"identifyData": URL-safe Base64}}, as the requests carry it).
 */
public class IFAADataUtils {

    public static String makeResponseData(String deviceModel, Object header, Result result) {
        Gson gson = new Gson();
        JsonObject message = new JsonObject();
        if (header != null) {
            message.add("header", gson.toJsonTree(header));
        }
        message.addProperty("deviceModel", deviceModel);
        JsonObject signedData = new JsonObject();
        signedData.addProperty("identifyData",
                Base64.encodeToString(result.getData(), Base64.URL_SAFE | Base64.NO_WRAP));
        message.add("signedData", signedData);
        return message.toString();
    }
}
