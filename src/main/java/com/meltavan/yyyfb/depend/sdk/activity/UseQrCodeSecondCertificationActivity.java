/*
 * Runs second certification started from a QR code scan. The UseQrCodeSecondCertificationParam
 * from the intent is validated, live detection runs, and the picture goes out through
 * useQrCodeSecondCertification. Every outcome becomes a DependResult with a plain Object as data
 * and is handed to CredibleAuthSDK.getInstance().response, after which the activity finishes.
 */
package com.meltavan.yyyfb.depend.sdk.activity;

import com.meltavan.yyyfb.depend.sdk.api.ApiManage;
import com.meltavan.yyyfb.depend.sdk.core.CredibleAuthSDK;
import com.meltavan.yyyfb.depend.sdk.core.DependResult;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.UseQrCodeSecondCertificationParam;
import com.meltavan.yyyfb.depend.sdk.enumeration.DependMessage;
import com.meltavan.yyyfb.depend.sdk.retrofit2.RxStringListener;
import com.meltavan.yyyfb.depend.sdk.retrofit2.exception.ApiFailedException;

/**
 * 扫码二次认证
 * 激活活体检测并调用Api接口
 */
public class UseQrCodeSecondCertificationActivity extends LiveDetectTransitionActivity {

    /**
     * Filled by initIntentData and null when the extra is absent.
     */
    private UseQrCodeSecondCertificationParam param;

    @Override
    protected void initIntentData() {
        param = getIntent().getParcelableExtra("param");
    }

    @Override
    protected void initData() {
        // Null parameters end the flow with PARAM_EXCEPTION before detection is started.
        if (param == null) {
            DependResult<Object> result = new DependResult<Object>();
            result.code = DependMessage.PARAM_EXCEPTION.getCode();
            result.msg = DependMessage.PARAM_EXCEPTION.getMsg();
            result.data = new Object();
            CredibleAuthSDK.getInstance().response(result);
            finish();
            return;
        }
        // 激活活体检测
        detect();
    }

    /**
     * 活体检测结束
     *
     * @param code 错误码
     * @param msg  错误提示
     */
    @Override
    public void liveDetectFail(int code, String msg) {
        DependResult<Object> result = new DependResult<Object>();
        // The detection code and message are passed on as received.
        result.code = code;
        result.msg = msg;
        result.data = new Object();
        // 输出结果
        CredibleAuthSDK.getInstance().response(result);
        finish();
    }

    /**
     * 活体检测成功
     * 调用二次认证api
     *
     * @param picture 携带的图片字符串
     */
    @Override
    public void liveDetectSuccess(String picture) {
        // face_picture carries the detection picture in the request sent below.
        param.face_picture = picture;
        // 发起二次认证api请求
        ApiManage.getInstance().useQrCodeSecondCertification(param, new RxStringListener() {

            @Override
            public void onNext(String body) {
                // The body is ignored, so any reply delivered here becomes SUCCESS with empty
                // data.
                DependResult<Object> result = new DependResult<Object>();
                result.code = DependMessage.SUCCESS.getCode();
                result.msg = DependMessage.SUCCESS.getMsg();
                result.data = new Object();
                CredibleAuthSDK.getInstance().response(result);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                DependResult<Object> result = new DependResult<Object>();
                // The failure code comes from ApiFailedException and the message from the
                // throwable.
                result.code = ((ApiFailedException) e).getCode();
                result.msg = e.getMessage();
                result.data = new Object();
                CredibleAuthSDK.getInstance().response(result);
                finish();
            }
        });
    }
}
