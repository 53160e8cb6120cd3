/*
 * Runs a natural-person identity login behind a live face check. The param is read as a
 * Serializable extra. initData sends PARAM_EXCEPTION when the param is null, and otherwise starts
 * detect() in the base class. A successful capture stores the Base64 face image in the param and
 * calls ApiManage.naturalIdentityLogin. Every branch below reports one DependResult<LoginResult>
 * to CredibleAuthSDK.response and then calls finish().
 */
package com.meltavan.yyyfb.depend.sdk.activity;

import com.meltavan.yyyfb.depend.sdk.api.ApiManage;
import com.meltavan.yyyfb.depend.sdk.core.CredibleAuthSDK;
import com.meltavan.yyyfb.depend.sdk.core.DependResult;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.NaturalIdentityLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.LoginResult;
import com.meltavan.yyyfb.depend.sdk.enumeration.DependMessage;
import com.meltavan.yyyfb.depend.sdk.retrofit2.RxStringListener;
import com.meltavan.yyyfb.depend.sdk.retrofit2.exception.ApiFailedException;
import com.meltavan.yyyfb.depend.sdk.util.ResponseUtil;
import com.google.gson.reflect.TypeToken;

public class NaturalIdentityLoginActivity extends LiveDetectTransitionActivity {
    /**
     * Holds the request data taken from the intent. initData relies on it being non-null before
     * detection starts.
     */
    private NaturalIdentityLoginParam param;


    @Override
    protected void initIntentData() {
        // The caller must store a NaturalIdentityLoginParam as a Serializable under "param". The
        // cast is applied to whatever getSerializableExtra returns.
        param = (NaturalIdentityLoginParam) getIntent().getSerializableExtra("param");
    }

    @Override
    protected void initData() {
        // Rejects a missing param before any camera permission prompt.
        if (param == null) {
            DependResult<LoginResult> result = new DependResult<>();
            result.code = DependMessage.PARAM_EXCEPTION.getCode();
            result.msg = DependMessage.PARAM_EXCEPTION.getMsg();
            result.data = new LoginResult();

            CredibleAuthSDK.getInstance().response(result);

            finish();
            return;
        }
        detect();
    }

    @Override
    public void liveDetectFail(int errorCode, String errorMsg) {
        // Carries the detector's or base class's code and message unchanged. For example, a null
        // result bundle arrives as LIVE_DETECT_RESULT_NULL.
        DependResult<LoginResult> result = new DependResult<>();
        result.code = errorCode;
        result.msg = errorMsg;
        result.data = new LoginResult();

        CredibleAuthSDK.getInstance().response(result);

        finish();
    }

    @Override
    public void liveDetectSuccess(String face_picture) {
        // The Base64 face image is written onto the param that naturalIdentityLogin sends, so this
        // must happen before the call.
        param.face_picture = face_picture;
        ApiManage.getInstance().naturalIdentityLogin(param, new RxStringListener() {
            @Override
            public void onNext(String body) {
                // Converts the body with ResponseUtil.getDatagram and a TypeToken. When that
                // yields null, HTTP_RESPONSE_EXCEPTION is reported with an empty LoginResult.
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
                // Only here does parsed server data become the payload.
                rst.data = result;

                CredibleAuthSDK.getInstance().response(rst);

                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                DependResult<LoginResult> result = new DependResult<>();
                // Uses the ApiFailedException's code and the throwable's message, so the request's
                // own error is what the SDK caller receives.
                result.code = ((ApiFailedException)throwable).getCode();
                result.msg = throwable.getMessage();
                result.data = new LoginResult();

                CredibleAuthSDK.getInstance().response(result);

                finish();
            }
        });
    }

}
