/*
 * Rx map step that parses each JSON string into JsonResponse and, when its code equals "9999",
 * parses it again with integer data. The JSON string itself is always passed on unchanged.
 */
package com.meltavan.yyyfb.depend.sdk.retrofit2.map;

import com.meltavan.yyyfb.depend.sdk.retrofit2.JsonResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Function;

public class PreCheckMapFunction implements Function<String, String> {

    @Override
    public String apply(String json) throws Exception {
        Gson gson = new Gson();
        JsonResponse preResp = gson.fromJson(json, JsonResponse.class);
        if ("9999".equals(preResp.code)) {
            // 响应码为9999时，按整型数据重新解析
            JsonResponse<Integer> realResp = gson.fromJson(json, new TypeToken<JsonResponse<Integer>>() {
            }.getType());
            int groupId = realResp.data;
        }
        return json;
    }
}
