/*
 * Response check handed to the HTTP setup as an RxJava Function: it parses each raw response body
 * and either returns the body unchanged or throws ApiFailedException, which moves the stream to
 * its error path.
 */
package com.meltavan.yyyfb.depend.sdk.api;

import com.meltavan.yyyfb.depend.sdk.api.base.DependResponse;
import com.meltavan.yyyfb.depend.sdk.enumeration.DependMessage;
import com.meltavan.yyyfb.depend.sdk.retrofit2.exception.ApiFailedException;
import com.meltavan.yyyfb.depend.sdk.util.ResponseUtil;

import io.reactivex.functions.Function;

public class CheckMapFunction implements Function<String, String> {
    @Override
    public String apply(String body) throws Exception {
        DependResponse dependResponse = ResponseUtil.getDependResponse(body);

        // A body that ResponseUtil cannot turn into a DependResponse is reported with the generic
        // HTTP response exception code and the raw body as the message.
        if (dependResponse == null){
            throw new ApiFailedException(
                    DependMessage.HTTP_RESPONSE_EXCEPTION.getCode(),
                    body);
        }

        // Example: code 1000 or 4993 returns the body string as is; code 2001 throws with 2001 and
        // the server's msg.
        if (isSuccessCode(dependResponse.code)) {
            return body;
        } else {
            throw new ApiFailedException(dependResponse.code, dependResponse.msg);
        }
    }

    /**
     * 是否成功码
     * @param resultCode 结果码
     */
    private boolean isSuccessCode(int resultCode){
        // Exactly these three codes count as success; any other value fails.
        return 1000 == resultCode
                || 4993 == resultCode
                || 4994 == resultCode;
    }
}
