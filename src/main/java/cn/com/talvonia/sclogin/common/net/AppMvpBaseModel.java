/*
 * Base for models that receive network callbacks and turn them into onNetSuccess or onNetFailure
 * for subclasses. A result of type HttpObjectParser with code "4400" also posts a TokenExpireEvent
 * on the default EventBus. Any other HttpObjectParser result is parsed with iParser. Results of
 * other types are decided only by response.status. Every failure, from the network or converted
 * here, is routed through iResultFailure to onNetFailure.
 */
package cn.com.talvonia.sclogin.common.net;

import cn.com.talvonia.gstandard.common.event.TokenExpireEvent;
import cn.com.talvonia.sclogin.common.net.bean.HttpObjectParser;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

import org.simple.eventbus.EventBus;

public abstract class AppMvpBaseModel implements INetResultListener {

    private static final String LOGIN_MISS_CODE = "4400";

    protected abstract void onNetSuccess(String tag, Object netData);

    protected abstract void onNetFailure(String tag, NetException e);

    /**
     * response数据告知presenter并响应数据
     */
    public void postRestData(String eventCode, Object data) {
        EventBus.getDefault().post(data, eventCode);
    }

    @Override
    public void iResultStart(String tag) {

    }

    /**
     * A null response is ignored, so neither callback fires. A NetException thrown by iParser is
     * caught and reported as a failure with the same tag.
     */
    @Override
    public void iResultSuccess(NetResponse response, String tag) {
        if (response != null) {
            try {
                if (response.getResult() != null && response.getResult() instanceof HttpObjectParser) {
                    if (((HttpObjectParser) response.getResult()).getCode() != null && ((HttpObjectParser) response.getResult()).getCode().equals(LOGIN_MISS_CODE)) {
                        String message = ((HttpObjectParser) response.getResult()).message;
                        EventBus.getDefault().post(new TokenExpireEvent(message, tag));
                        iResultFailure(new NetException(message != null ? message : "请求失败，请重试", ((HttpObjectParser) response.getResult()).getCode()), tag);
                    } else {
                        Object data = ((HttpObjectParser) response.getResult()).iParser();
                        onNetSuccess(tag, data);
                    }
                } else {
                    // Results that are not HttpObjectParser carry no data, so success passes null
                    // and failure uses the fixed text with an empty code.
                    if (response.status) {
                        onNetSuccess(tag, null);
                    } else {
                        iResultFailure(new NetException("请求失败，请重试", ""), tag);
                    }
                }
            } catch (NetException e) {
                e.printStackTrace();
                iResultFailure(e, tag);
            }

        }
    }

    @Override
    public void iResultFailure(NetException e, String tag) {
        onNetFailure(tag, e);
    }
}
