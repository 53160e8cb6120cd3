/*
 * Runs an agency login that is gated by a live face check. The param arrives as a Parcelable
 * intent extra. The inherited detect() runs the camera liveness flow. On success, the Base64 face
 * image is written into the param and sent through ApiManage.agencyLogin. Each outcome handled
 * here (missing param, liveness failure, unparsable reply, request error or success) is wrapped in
 * a DependResult, handed to CredibleAuthSDK.response, and followed by finish().
 */
package com.meltavan.yyyfb.depend.sdk.activity;

import com.meltavan.yyyfb.depend.sdk.api.ApiManage;
import com.meltavan.yyyfb.depend.sdk.core.CredibleAuthSDK;
import com.meltavan.yyyfb.depend.sdk.core.DependResult;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.AgencyLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.LoginResult;
import com.meltavan.yyyfb.depend.sdk.enumeration.DependMessage;
import com.meltavan.yyyfb.depend.sdk.retrofit2.RxStringListener;
import com.meltavan.yyyfb.depend.sdk.retrofit2.exception.ApiFailedException;
import com.meltavan.yyyfb.depend.sdk.util.ResponseUtil;
import com.google.gson.reflect.TypeToken;

public class AgencyLoginActivity extends LiveDetectTransitionActivity {
    /**
     * Set in initIntentData and checked in initData. A null value becomes PARAM_EXCEPTION. Before
     * the request, face_picture is filled in on this same object.
     */
    private AgencyLoginParam param;


    @Override
    protected void initIntentData() {
        // Read with getParcelableExtra, so the caller must store an AgencyLoginParam as a
        // Parcelable under the key "param". A missing extra leaves param null.
        param = getIntent().getParcelableExtra("param");
    }

    @Override
    protected void initData() {
        // Without a param there is nothing to send, so the flow stops before the camera permission
        // is asked for. On this failure path, as on every other, data is an empty LoginResult
        // rather than null.
        if (param == null) {
            DependResult<LoginResult> result = new DependResult<>();
            result.code = DependMessage.PARAM_EXCEPTION.getCode();
            result.msg = DependMessage.PARAM_EXCEPTION.getMsg();
            result.data = new LoginResult();

            CredibleAuthSDK.getInstance().response(result);

            finish();
            return;
        }
        // Starts the permission check and liveness run in the base class. The outcome arrives
        // later through liveDetectFail or liveDetectSuccess.
        detect();
    }

    @Override
    public void liveDetectFail(int errorCode, String errorMsg) {
        // Passes the base class's code and message straight through. For example, a declined
        // camera prompt arrives here as LIVE_DETECT_CANCEL's code and message.
        DependResult<LoginResult> result = new DependResult<>();
        result.code = errorCode;
        result.msg = errorMsg;
        result.data = new LoginResult();

        CredibleAuthSDK.getInstance().response(result);

        finish();
    }

    @Override
    public void liveDetectSuccess(String face_picture) {
        // The string is the NO_WRAP Base64 encoding of the live image. It must be set before
        // agencyLogin so that the request carries it.
        param.face_picture = face_picture;
        ApiManage.getInstance().agencyLogin(param, new RxStringListener() {
            @Override
            public void onNext(String body) {
                // Parses the body into a LoginResult through ResponseUtil.getDatagram, using a
                // TypeToken for the type. A null here is reported as HTTP_RESPONSE_EXCEPTION
                // instead of SUCCESS.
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
                rst.data = result;

                CredibleAuthSDK.getInstance().response(rst);

                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                DependResult<LoginResult> result = new DependResult<>();
                // The code is taken from the ApiFailedException and the message from the
                // throwable, so the caller sees the request's own values rather than a
                // DependMessage entry.
                result.code = ((ApiFailedException)throwable).getCode();
                result.msg = throwable.getMessage();
                result.data = new LoginResult();

                CredibleAuthSDK.getInstance().response(result);

                finish();
            }
        });
    }

}
