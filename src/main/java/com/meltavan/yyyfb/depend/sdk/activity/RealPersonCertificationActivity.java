/*
 * Performs real-person certification. The RealPersonCertificationParam from the intent gates a
 * live detection, and the captured picture is then sent through realPersonCertification. Every
 * path ends by handing a DependResult to CredibleAuthSDK.getInstance().response and finishing.
 * Unlike registration, the reply body is never read, so any reply that reaches onNext counts as
 * success.
 */
package com.meltavan.yyyfb.depend.sdk.activity;

import com.meltavan.yyyfb.depend.sdk.api.ApiManage;
import com.meltavan.yyyfb.depend.sdk.core.CredibleAuthSDK;
import com.meltavan.yyyfb.depend.sdk.core.DependResult;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.RealPersonCertificationParam;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.RealPersonCertificationResult;
import com.meltavan.yyyfb.depend.sdk.enumeration.DependMessage;
import com.meltavan.yyyfb.depend.sdk.retrofit2.RxStringListener;
import com.meltavan.yyyfb.depend.sdk.retrofit2.exception.ApiFailedException;

/**
 * 实人认证
 * 激活活体检测并调用Api接口
 */
public class RealPersonCertificationActivity extends LiveDetectTransitionActivity {

    /**
     * Null when the intent carries no "param" extra.
     */
    private RealPersonCertificationParam param;

    @Override
    protected void initIntentData() {
        param = getIntent().getParcelableExtra("param");
    }

    @Override
    protected void initData() {
        // A missing parameter ends the flow at once with PARAM_EXCEPTION and an empty result
        // object, so detection is never started.
        if (param == null) {
            DependResult<RealPersonCertificationResult> result = new DependResult<RealPersonCertificationResult>();
            result.code = DependMessage.PARAM_EXCEPTION.getCode();
            result.msg = DependMessage.PARAM_EXCEPTION.getMsg();
            result.data = new RealPersonCertificationResult();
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
        DependResult<RealPersonCertificationResult> result = new DependResult<RealPersonCertificationResult>();
        // Detection failures keep their own code and message.
        result.code = code;
        result.msg = msg;
        result.data = new RealPersonCertificationResult();
        // 输出结果
        CredibleAuthSDK.getInstance().response(result);
        finish();
    }

    /**
     * 活体检测成功
     * 调用实人认证api
     *
     * @param picture 携带的图片字符串
     */
    @Override
    public void liveDetectSuccess(final String picture) {
        // param is dereferenced here; initData has already finished the activity when it was null,
        // before detection could start.
        param.pictureFile = picture;
        // 发起实人认证api请求
        ApiManage.getInstance().realPersonCertification(param, new RxStringListener() {

            @Override
            public void onNext(String body) {
                // The body is ignored. The result holds only the captured picture, reported with
                // the SUCCESS code and message.
                RealPersonCertificationResult result = new RealPersonCertificationResult();
                result.face_pic = picture;
                DependResult<RealPersonCertificationResult> dependResult = new DependResult<RealPersonCertificationResult>();
                dependResult.code = DependMessage.SUCCESS.getCode();
                dependResult.msg = DependMessage.SUCCESS.getMsg();
                dependResult.data = result;
                CredibleAuthSDK.getInstance().response(dependResult);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                DependResult<RealPersonCertificationResult> dependResult = new DependResult<RealPersonCertificationResult>();
                // The error code is read from ApiFailedException, the message from the throwable,
                // and data is an empty result.
                dependResult.code = ((ApiFailedException) e).getCode();
                dependResult.msg = e.getMessage();
                dependResult.data = new RealPersonCertificationResult();
                CredibleAuthSDK.getInstance().response(dependResult);
                finish();
            }
        });
    }
}
