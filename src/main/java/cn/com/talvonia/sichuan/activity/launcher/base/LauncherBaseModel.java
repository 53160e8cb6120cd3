/*
 * Turns the framework's network callbacks into two hooks, onNetSuccess and onNetFailure, which
 * subclasses handle per request tag. A successful response is unwrapped by its parser before it is
 * handed on. Exceptions thrown while parsing or inside onNetSuccess are sent down the failure path
 * instead.
 */
package cn.com.talvonia.sichuan.activity.launcher.base;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.IHttpBaseParser;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

public abstract class LauncherBaseModel implements INetResultListener {
    
    @Override
    public void iResultStart(String tag) {
    
    }
    
    @Override
    public void iResultSuccess(NetResponse netResponse, String tag) {
        
        // A null response triggers no callback at all, so a subclass waiting on that tag gets
        // neither success nor failure.
        if (netResponse != null) {
            
            try {
                // A result that is not a parser (the app's or the login module's envelope) reaches onNetSuccess as null data.
                if (netResponse.getResult() != null && netResponse
                        .getResult() instanceof IHttpBaseParser) {
                    onNetSuccess(tag, ((IHttpBaseParser) netResponse.getResult()).iParser());
                } else {
                    onNetSuccess(tag, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The failure carries the exception text as its message and an empty second
                // argument, under the same tag as the request.
                iResultFailure(new NetException(e.toString(), ""), tag);
            }
            
        }
    }
    
    @Override
    public void iResultFailure(NetException netException, String tag) {
        onNetFailure(tag, netException);
    }
    
    protected abstract void onNetSuccess(String tag, Object data);
    
    protected abstract void onNetFailure(String tag, NetException netException);
}
