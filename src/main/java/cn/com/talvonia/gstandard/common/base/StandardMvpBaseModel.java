/*
 * Base model that turns network callbacks into two abstract hooks, onNetSuccess and onNetFailure.
 * iResultSuccess first lets StandardBaseResponeFilter handle session timeouts. It then treats the
 * ERROR_TOKEN_EXPIRED message code as a failure after posting a TokenExpireEvent, and otherwise
 * passes the parsed result on. Every failure funnels through iResultFailure, and postRestData
 * posts data on the default EventBus under the given key.
 */
package cn.com.talvonia.gstandard.common.base;

import cn.com.talvonia.gstandard.common.event.TokenExpireEvent;
import cn.com.talvonia.gstandard.common.net.bean.HttpStandardObjectParser;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

import org.jetbrains.annotations.Nullable;
import org.simple.eventbus.EventBus;

public abstract class StandardMvpBaseModel implements INetResultListener {

    //排除的token过期code
    private static final String LOGIN_MISS_CODE = "ERROR_TOKEN_EXPIRED";

    public void postRestData(String key, Object data) {
        EventBus.getDefault().post(data, key);
    }

    @Override
    public void iResultStart(String netTag) {

    }

    @Override
    public void iResultSuccess(NetResponse response, String netTag) {
        //用来处理TGC过期的返回
        if(StandardBaseResponeFilter.check(response, netTag) && null != response){
            try {
                if (null != response.getResult() && response.getResult() instanceof HttpStandardObjectParser) {
                    if(null != ((HttpStandardObjectParser) response.getResult()).messageCode &&
                            ((HttpStandardObjectParser) response.getResult()).messageCode.equals(LOGIN_MISS_CODE)) {
                        String message = ((HttpStandardObjectParser) response.getResult()).message;
                        // The event is posted and the failure hook runs, then the method returns
                        // so onNetSuccess is never reached for an expired token.
                        EventBus.getDefault().post(new TokenExpireEvent(message,netTag));

                        iResultFailure(new NetException(
                                message,
                                ((HttpStandardObjectParser) response.getResult()).messageCode),
                                netTag);
                        return;
                    }
                    onNetSuccess(netTag, ((HttpStandardObjectParser) response.getResult()).iParser());
                } else {
                    // Results that are not parsers carry no payload, so success passes null and a
                    // false status produces a generic failure with an empty code.
                    if(response.status){
                        onNetSuccess(netTag, null);
                    }else{
                        iResultFailure(new NetException("请求失败，请稍后再试", ""),netTag);
                    }
                }
            }catch (NetException e){
                e.printStackTrace();
                iResultFailure(e,netTag);
            }
        }
    }

    protected abstract void onNetSuccess(String netTag, @Nullable Object result);

    @Override
    public void iResultFailure(NetException e, String netTag) {
        onNetFailure(netTag,e);
    }

    protected abstract void onNetFailure(String netTag,NetException netException);
}
