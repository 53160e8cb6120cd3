/*
 * Describes an outgoing request: path, method, header and body parameters as fastjson JSONObjects,
 * plus live-detection and biometric options.
 */
package com.meltavan.yyyfb.depend.sdk.entity.jshandlerentity;

import com.alibaba.fastjson.JSONObject;

public class SendRequest {
    public String urlPath;
    public JSONObject headerParams;
    public JSONObject params;
    public String method;
    public LiveDetect liveDetect;
    public BiometricsAuth biometricsAuth;

}
