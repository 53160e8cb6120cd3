/*
 * Handles upgrade certification after a QR code scan. The ElevateParam from the intent is checked,
 * live detection runs, and the picture is sent through useQrCodeElevate. Results carry a code and
 * message with a plain Object as data, and each is passed to
 * CredibleAuthSDK.getInstance().response before the activity finishes.
 */
package com.meltavan.yyyfb.depend.sdk.activity;

import com.meltavan.yyyfb.depend.sdk.api.ApiManage;
import com.meltavan.yyyfb.depend.sdk.core.CredibleAuthSDK;
import com.meltavan.yyyfb.depend.sdk.core.DependResult;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.ElevateParam;
import com.meltavan.yyyfb.depend.sdk.enumeration.DependMessage;
import com.meltavan.yyyfb.depend.sdk.retrofit2.RxStringListener;
import com.meltavan.yyyfb.depend.sdk.retrofit2.exception.ApiFailedException;

/**
 * 扫码升级认证
 * 激活活体检测并调用Api接口
 */
public class UseQrCodeElevateActivity extends LiveDetectTransitionActivity {

    private ElevateParam param;

    @Override
    protected void initData() {
        // Unlike the sibling flows, this one reads the extra inside initData, so fetching and
        // checking it happen together just before detection.
        param = getIntent().getParcelableExtra("param");
        // A missing extra yields PARAM_EXCEPTION and closes the activity without detection.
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
        // Detection's code and message are forwarded unchanged.
        result.code = code;
        result.msg = msg;
        result.data = new Object();
        // 输出结果
        CredibleAuthSDK.getInstance().response(result);
        finish();
    }

    /**
     * 活体检测成功
     * 调用升级api
     *
     * @param picture 携带的图片字符串
     */
    @Override
    public void liveDetectSuccess(String picture) {
        // The picture goes into face_picture of the checked parameter object before the request is
        // built.
        param.face_picture = picture;
        // 发起升级api请求
        ApiManage.getInstance().useQrCodeElevate(param, new RxStringListener() {

            @Override
            public void onNext(String body) {
                // The reply body is not inspected; reaching onNext alone means SUCCESS.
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
                // The code is taken from ApiFailedException and the text from the throwable's
                // message.
                result.code = ((ApiFailedException) e).getCode();
                result.msg = e.getMessage();
                result.data = new Object();
                CredibleAuthSDK.getInstance().response(result);
                finish();
            }
        });
    }
}
