/*
 * Verifies a person against a picture token. It reads a serializable VerifyWithPictureTokenParam,
 * runs live detection, and sends the captured picture with verifyWithPictureToken. Outcomes reuse
 * RealPersonCertificationResult, so a success returns the captured picture as face_pic. Every
 * branch reports to CredibleAuthSDK.getInstance().response and then finishes the activity.
 */
package com.meltavan.yyyfb.depend.sdk.activity;

import com.meltavan.yyyfb.depend.sdk.api.ApiManage;
import com.meltavan.yyyfb.depend.sdk.core.CredibleAuthSDK;
import com.meltavan.yyyfb.depend.sdk.core.DependResult;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.VerifyWithPictureTokenParam;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.RealPersonCertificationResult;
import com.meltavan.yyyfb.depend.sdk.enumeration.DependMessage;
import com.meltavan.yyyfb.depend.sdk.retrofit2.RxStringListener;
import com.meltavan.yyyfb.depend.sdk.retrofit2.exception.ApiFailedException;

/**
 * 带图片token的验证
 * 激活活体检测并调用Api接口
 */
public class VerifyWithPictureTokenActivity extends LiveDetectTransitionActivity {

    /**
     * Null until initIntentData runs, and still null when the extra is absent.
     */
    private VerifyWithPictureTokenParam param;

    @Override
    protected void initIntentData() {
        // This flow alone reads the extra as Serializable and casts it, where the others read a
        // Parcelable. A missing extra gives null.
        param = (VerifyWithPictureTokenParam) getIntent().getSerializableExtra("param");
    }

    @Override
    protected void initData() {
        // A null parameter is reported as PARAM_EXCEPTION with an empty result, and detection is
        // skipped.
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
        // Detection's own code and message are forwarded.
        result.code = code;
        result.msg = msg;
        result.data = new RealPersonCertificationResult();
        // 输出结果
        CredibleAuthSDK.getInstance().response(result);
        finish();
    }

    /**
     * 活体检测成功
     * 调用验证api
     *
     * @param picture 携带的图片字符串
     */
    @Override
    public void liveDetectSuccess(final String picture) {
        // The picture is placed in pictureFile, the same field name that registration and
        // real-person certification use.
        param.pictureFile = picture;
        // 发起验证api请求
        ApiManage.getInstance().verifyWithPictureToken(param, new RxStringListener() {

            @Override
            public void onNext(String body) {
                // The reply body is not read. Success returns only the captured picture, under the
                // SUCCESS code and message.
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
                // The code is read from ApiFailedException and the text from the throwable's
                // message, with an empty result as data.
                dependResult.code = ((ApiFailedException) e).getCode();
                dependResult.msg = e.getMessage();
                dependResult.data = new RealPersonCertificationResult();
                CredibleAuthSDK.getInstance().response(dependResult);
                finish();
            }
        });
    }
}
