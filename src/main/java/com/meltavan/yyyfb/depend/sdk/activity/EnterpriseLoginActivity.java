/*
 * Performs an enterprise login that is gated by face liveness. The param arrives as a Parcelable
 * extra, and initData starts detect() only when that param is present. When the base class reports
 * success, the Base64 face image is placed in the param and ApiManage.enterpriseLogin is called.
 * Parsed data becomes the success payload. A missing param, a liveness failure, an unparsable body
 * or a request error each send a failure DependResult to CredibleAuthSDK.response, and every
 * branch then finishes the activity.
 */
package com.meltavan.yyyfb.depend.sdk.activity;

import com.meltavan.yyyfb.depend.sdk.api.ApiManage;
import com.meltavan.yyyfb.depend.sdk.core.CredibleAuthSDK;
import com.meltavan.yyyfb.depend.sdk.core.DependResult;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.EnterpriseLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.LoginResult;
import com.meltavan.yyyfb.depend.sdk.enumeration.DependMessage;
import com.meltavan.yyyfb.depend.sdk.retrofit2.RxStringListener;
import com.meltavan.yyyfb.depend.sdk.retrofit2.exception.ApiFailedException;
import com.meltavan.yyyfb.depend.sdk.util.ResponseUtil;
import com.google.gson.reflect.TypeToken;

public class EnterpriseLoginActivity extends LiveDetectTransitionActivity {
    /**
     * Null until initIntentData runs, and also null when the extra is missing. face_picture is
     * written into it just before the request.
     */
    private EnterpriseLoginParam param;


    @Override
    protected void initIntentData() {
        // getParcelableExtra means the caller must pass an EnterpriseLoginParam as a Parcelable
        // under the key "param".
        param = getIntent().getParcelableExtra("param");
    }

    @Override
    protected void initData() {
        // Stops at once with PARAM_EXCEPTION so that detection never runs without request data.
        if (param == null) {
            DependResult<LoginResult> result = new DependResult<>();
            result.code = DependMessage.PARAM_EXCEPTION.getCode();
            result.msg = DependMessage.PARAM_EXCEPTION.getMsg();
            result.data = new LoginResult();

            CredibleAuthSDK.getInstance().response(result);

            finish();
            return;
        }
        // The base class handles the camera permission and launches detection. Results come back
        // through the two overrides below.
        detect();
    }

    @Override
    public void liveDetectFail(int errorCode, String errorMsg) {
        // Wraps the base class's code and message as they are. For example, an empty permission
        // result arrives as LIVE_DETECT_CANCEL.
        DependResult<LoginResult> result = new DependResult<>();
        result.code = errorCode;
        result.msg = errorMsg;
        result.data = new LoginResult();

        CredibleAuthSDK.getInstance().response(result);

        finish();
    }

    @Override
    public void liveDetectSuccess(String face_picture) {
        // The face image must be on the param before enterpriseLogin is called, since the param is
        // what gets sent.
        param.face_picture = face_picture;
        ApiManage.getInstance().enterpriseLogin(param, new RxStringListener() {
            @Override
            public void onNext(String body) {
                // Parses the body into a LoginResult with a TypeToken. A null from getDatagram is
                // reported as HTTP_RESPONSE_EXCEPTION instead of SUCCESS.
                LoginResult result = ResponseUtil.getDatagram(body, new TypeToken<LoginResult>() {
                }.getType());
                if (result == null) {
                    DependResult<LoginResult> rst = new DependResult<>();
                    rst.code = DependMessage.HTTP_RESPONSE_EXCEPTION.getCode();
                    rst.msg = DependMessage.HTTP_RESPONSE_EXCEPTION.getMsg();
                    rst.data = new LoginResult();

                    CredibleAuthSDK.getInstance().response(rst);

                    finish();
                    return;
                }

                DependResult<LoginResult> rst = new DependResult<>();
                rst.code = DependMessage.SUCCESS.getCode();
                rst.msg = DependMessage.SUCCESS.getMsg();
                // The parsed LoginResult becomes the payload only on this success branch. Failure
                // branches use an empty one.
                rst.data = result;

                CredibleAuthSDK.getInstance().response(rst);

                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                DependResult<LoginResult> result = new DependResult<>();
                // Takes the code from ApiFailedException and the text from getMessage, so the
                // request's own error reaches CredibleAuthSDK.response.
                result.code = ((ApiFailedException)throwable).getCode();
                result.msg = throwable.getMessage();
                result.data = new LoginResult();

                CredibleAuthSDK.getInstance().response(result);

                finish();
            }
        });
    }

}
