/*
 * Base for presenters that receive network results. It turns a NetResponse into either
 * onNetSuccess with the parsed payload or onNetFailure with a NetException. A
 * GStandardHttpObjectParser result is first checked for the token-expired code: that code posts a
 * TokenExpireEvent and is then reported as a failure. Other unsuccessful parser results arrive as
 * the NetException thrown by iParser.
 */
package cn.com.talvonia.gstandard.common.base;

import cn.com.talvonia.gstandard.common.event.TokenExpireEvent;
import cn.com.talvonia.gstandard.common.net.bean.GStandardHttpObjectParser;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

import org.simple.eventbus.EventBus;

/**
 * 业务逻辑 基类：解析 {@link GStandardHttpObjectParser} 结果，token 过期时发出 {@link TokenExpireEvent}
 */
public abstract class GStandardMvpBaseModel implements INetResultListener {

    //token过期code
    private static final String LOGIN_MISS_CODE = "ERROR_TOKEN_EXPIRED";

    @Override
    public void iResultStart(String netTag) {

    }

    @Override
    public void iResultSuccess(NetResponse response, String netTag) {
        // A null response is dropped: neither hook is called.
        if (response == null) {
            return;
        }
        try {
            if (response.getResult() instanceof GStandardHttpObjectParser) {
                GStandardHttpObjectParser parser = (GStandardHttpObjectParser) response.getResult();
                // token过期：通知主页弹出登录，并以失败返回
                if (LOGIN_MISS_CODE.equals(parser.getCode())) {
                    // The event goes to the default EventBus. The same response is then reported
                    // as a failure carrying the parser's message and code, and onNetSuccess is not
                    // called for it.
                    EventBus.getDefault().post(new TokenExpireEvent(parser.message, netTag));
                    iResultFailure(new NetException(parser.message, parser.getCode()), netTag);
                    return;
                }
                // iParser throws when success is false, and the catch below turns that into a
                // failure; otherwise its return value, possibly null, becomes the success payload.
                onNetSuccess(netTag, parser.iParser());
            } else if (response.status) {
                onNetSuccess(netTag, null);
            } else {
                // A non-parser result with a false status fails with a generic message and an
                // empty code.
                iResultFailure(new NetException("请求失败，请稍后再试", ""), netTag);
            }
        } catch (NetException e) {
            e.printStackTrace();
            iResultFailure(e, netTag);
        }
    }

    protected abstract void onNetSuccess(String netTag, Object result);

    @Override
    public void iResultFailure(NetException e, String netTag) {
        onNetFailure(netTag, e);
    }

    protected abstract void onNetFailure(String netTag, NetException netException);
}
