/*
 * Performs a second certification step gated by a live face check. The param comes in as a
 * Serializable extra, and detect() in the base class runs the camera check. The Base64 face image
 * is added to the param before ApiManage.appSecondCertification is called. No payload is returned:
 * each path here sends a DependResult<Object> holding a bare Object to CredibleAuthSDK.response,
 * then finishes.
 */
package com.meltavan.yyyfb.depend.sdk.activity;

import com.meltavan.yyyfb.depend.sdk.api.ApiManage;
import com.meltavan.yyyfb.depend.sdk.core.CredibleAuthSDK;
import com.meltavan.yyyfb.depend.sdk.core.DependResult;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.AppSecondCertificationParam;
import com.meltavan.yyyfb.depend.sdk.enumeration.DependMessage;
import com.meltavan.yyyfb.depend.sdk.retrofit2.RxStringListener;
import com.meltavan.yyyfb.depend.sdk.retrofit2.exception.ApiFailedException;

public class AppSecondCertificationActivity extends LiveDetectTransitionActivity{
    private AppSecondCertificationParam param;

    @Override
    protected void initIntentData() {
        // Read with getSerializableExtra and cast, so the caller must store an
        // AppSecondCertificationParam as a Serializable under "param". An absent extra yields
        // null.
        param = (AppSecondCertificationParam) getIntent().getSerializableExtra("param");
    }

    @Override
    protected void initData() {
        // A null param is answered with PARAM_EXCEPTION before any camera permission is requested.
        if (param == null) {
            DependResult<Object> result = new DependResult<>();
            result.code = DependMessage.PARAM_EXCEPTION.getCode();
            result.msg = DependMessage.PARAM_EXCEPTION.getMsg();
            result.data = new Object();

            CredibleAuthSDK.getInstance().response(result);

            finish();
            return;
        }
        detect();
    }

    @Override
    public void liveDetectFail(int errorCode, String errorMsg) {
        // Forwards the base class's error code and message unchanged, then closes. For example, a
        // non-zero detector errorCode arrives here with its text from
        // LiveDetectUtil.parseErrorCode.
        DependResult<Object> result = new DependResult<>();
        result.code = errorCode;
        result.msg = errorMsg;
        result.data = new Object();

        CredibleAuthSDK.getInstance().response(result);

        finish();
    }

    @Override
    public void liveDetectSuccess(String face_picture) {
        // The request goes out only after liveness succeeds, with the face image attached to the
        // param.
        param.face_picture = face_picture;
        ApiManage.getInstance().appSecondCertification(param, new RxStringListener() {
            @Override
            public void onNext(String body) {
                // The body is not parsed. Any body delivered to onNext is reported as SUCCESS,
                // with an empty Object as data.
                DependResult<Object> rst = new DependResult<>();
                rst.code = DependMessage.SUCCESS.getCode();
                rst.msg = DependMessage.SUCCESS.getMsg();
                rst.data = new Object();

                CredibleAuthSDK.getInstance().response(rst);

                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                DependResult<Object> result = new DependResult<>();
                // The error code and message come from the failed request itself, not from
                // DependMessage.
                result.code = ((ApiFailedException)throwable).getCode();
                result.msg = throwable.getMessage();
                result.data = new Object();

                CredibleAuthSDK.getInstance().response(result);

                finish();
            }
        });
    }
}
