/*
 * Base for models that receive network callbacks and turn them into onNetSuccess or onNetFailure
 * calls for subclasses. A successful response first goes through the timeout filter, and if that
 * logged the user out, no subclass method runs. A parser result whose messageCode is
 * LOGIN_MISS_CODE posts a TokenExpireEvent on EventBus and then goes down the failure path. Other
 * parser results are converted by iParser and delivered as success data. Results of any other kind
 * become success with null data, or a generic failure, depending on response.status.
 */
package cn.com.talvonia.sclogin.common.base;

import cn.com.talvonia.gstandard.common.event.TokenExpireEvent;
import cn.com.talvonia.gstandard.common.net.bean.GStandardHttpObjectParser;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

import org.simple.eventbus.EventBus;

/**
 * 业务逻辑 基类
 */
public abstract class SCLoginMvpBaseModel implements INetResultListener {

    private static final String LOGIN_MISS_CODE = "ERROR_TOKEN_EXPIRED";   //错误码

    /**
     * 数据处理后，发送到通信中心
     *
     * @param requestSign 请求Tag
     * @param data        数据
     */
    public void postRestData(String requestSign, Object data) {
        // Posted with the request sign as its EventBus tag, so only subscribers for that tag
        // receive it.
        EventBus.getDefault().post(data, requestSign);
    }

    /**
     * 开始请求
     *
     * @param requestSign 请求Tag
     */
    @Override
    public void iResultStart(String requestSign) {

    }

    /**
     * 成功获取
     *
     * @param response    网络框架NetResponse对象
     * @param requestSign 请求tag
     */
    @Override
    public void iResultSuccess(NetResponse response, String requestSign) {
        // The filter returns false only after it has already logged out and opened login, so
        // returning here skips both subclass callbacks.
        if (!SCLoginBaseResponeFilter.check(response, requestSign)) {
            return;
        }
        // The filter returns true for a null response, and this check then skips it, so a null
        // response produces neither success nor failure.
        if (response != null) {
            try {
                if (response.getResult() != null && response.getResult() instanceof GStandardHttpObjectParser) {
                    if (((GStandardHttpObjectParser) response.getResult()).messageCode != null && ((GStandardHttpObjectParser) response.getResult()).messageCode.equals(LOGIN_MISS_CODE)) {
                        String message = ((GStandardHttpObjectParser) response.getResult()).message;
                        // The event goes out before the failure callback, so event subscribers
                        // hear of the expiry first.
                        EventBus.getDefault().post(new TokenExpireEvent(message, requestSign));
                        iResultFailure(new NetException(message, ((GStandardHttpObjectParser) response.getResult()).messageCode), requestSign);
                    } else {
                        onNetSuccess(requestSign, ((GStandardHttpObjectParser) response.getResult()).iParser());
                    }
                } else {
                    // This branch carries no payload, so the subclass gets null as its success
                    // data.
                    if (response.status) {
                        onNetSuccess(requestSign, null);
                    } else {
                        iResultFailure(new NetException("请求失败，请稍后再试", ""), requestSign);
                    }
                }
            } catch (NetException ex) {
                ex.printStackTrace();
                iResultFailure(ex, requestSign);
            }
        }
    }

    /**
     * 网络请求失败
     *
     * @param ex          返回的异常NetException
     * @param requestSign 请求Tag
     */
    @Override
    public void iResultFailure(NetException ex, String requestSign) {
        onNetFailure(requestSign, ex);
    }

    /**
     * 接口请求成功时执行的网络请求解析方法
     *
     * @param method   请求Tag
     * @param response 网络返回对象
     */
    protected abstract void onNetSuccess(String method, Object response);

    /**
     * 网络请求失败
     *
     * @param method   请求Tag
     * @param response 返回的异常NetException
     */
    protected abstract void onNetFailure(String method, NetException response);

}
