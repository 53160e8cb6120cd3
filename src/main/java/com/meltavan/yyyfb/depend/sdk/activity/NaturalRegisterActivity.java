/*
 * Runs natural-person registration. It reads a RegisterParam from the launching intent, starts
 * live detection and, on success, sends the captured picture with the parameters through
 * createNatural. Each outcome is packed into a DependResult and passed to
 * CredibleAuthSDK.getInstance().response before the activity finishes: a missing parameter, a
 * failed detection, an unreadable body, a server reply or a request error. The param field is
 * shared by three steps: initIntentData fills it, initData checks it, and liveDetectSuccess writes
 * the picture into it.
 */
package com.meltavan.yyyfb.depend.sdk.activity;

import com.meltavan.yyyfb.depend.sdk.api.ApiManage;
import com.meltavan.yyyfb.depend.sdk.api.base.DependResponse;
import com.meltavan.yyyfb.depend.sdk.core.CredibleAuthSDK;
import com.meltavan.yyyfb.depend.sdk.core.DependResult;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.RegisterParam;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.RegisterResult;
import com.meltavan.yyyfb.depend.sdk.enumeration.DependMessage;
import com.meltavan.yyyfb.depend.sdk.retrofit2.RxStringListener;
import com.meltavan.yyyfb.depend.sdk.retrofit2.exception.ApiFailedException;
import com.meltavan.yyyfb.depend.sdk.util.ResponseUtil;
import com.google.gson.reflect.TypeToken;

/**
 * 自然人登记
 * 激活活体检测并调用Api接口
 */
public class NaturalRegisterActivity extends LiveDetectTransitionActivity {

    /**
     * Stays null when the intent has no "param" extra, which initData reports as a parameter
     * error.
     */
    private RegisterParam param;

    @Override
    protected void initIntentData() {
        param = getIntent().getParcelableExtra("param");
    }

    @Override
    protected void initData() {
        // Without parameters there is nothing to send. The caller gets PARAM_EXCEPTION with an
        // empty RegisterResult rather than null data, and detection never starts.
        if (param == null) {
            DependResult<RegisterResult> result = new DependResult<RegisterResult>();
            result.code = DependMessage.PARAM_EXCEPTION.getCode();
            result.msg = DependMessage.PARAM_EXCEPTION.getMsg();
            result.data = new RegisterResult();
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
        DependResult<RegisterResult> result = new DependResult<RegisterResult>();
        // The detection's own code and message pass through unchanged.
        result.code = code;
        result.msg = msg;
        result.data = new RegisterResult();
        // 输出结果
        CredibleAuthSDK.getInstance().response(result);
        finish();
    }

    /**
     * 活体检测成功
     * 调用登记api
     *
     * @param picture 携带的图片字符串
     */
    @Override
    public void liveDetectSuccess(final String picture) {
        // The picture travels as pictureFile in the same request object that came from the intent.
        param.pictureFile = picture;
        ApiManage.getInstance().createNatural(param, new RxStringListener() {

            @Override
            public void onNext(String body) {
                RegisterResult datagram = ResponseUtil.getDatagram(body, new TypeToken<RegisterResult>() {
                }.getType());
                // A null parse is reported as HTTP_RESPONSE_EXCEPTION, and the envelope code is
                // never read.
                if (datagram == null) {
                    DependResult<RegisterResult> result = new DependResult<RegisterResult>();
                    result.code = DependMessage.HTTP_RESPONSE_EXCEPTION.getCode();
                    result.msg = DependMessage.HTTP_RESPONSE_EXCEPTION.getMsg();
                    result.data = new RegisterResult();
                    CredibleAuthSDK.getInstance().response(result);
                    finish();
                    return;
                }
                DependResponse dependResponse = ResponseUtil.getDependResponse(body);
                // The captured picture is added to the parsed server data, so the caller gets
                // both.
                datagram.face_pic = picture;
                DependResult<RegisterResult> result = new DependResult<RegisterResult>();
                // Server code 1000 becomes the SDK's SUCCESS code and message. Any other code, say
                // 1005, is forwarded with the server's message, and the parsed datagram is still
                // returned.
                if (1000 == dependResponse.code) {
                    result.code = DependMessage.SUCCESS.getCode();
                    result.msg = DependMessage.SUCCESS.getMsg();
                } else {
                    result.code = dependResponse.code;
                    result.msg = dependResponse.msg;
                }
                result.data = datagram;
                CredibleAuthSDK.getInstance().response(result);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                DependResult<RegisterResult> result = new DependResult<RegisterResult>();
                // The code comes from ApiFailedException and the text from the throwable's
                // message.
                result.code = ((ApiFailedException) e).getCode();
                result.msg = e.getMessage();
                result.data = new RegisterResult();
                CredibleAuthSDK.getInstance().response(result);
                finish();
            }
        });
    }
}
