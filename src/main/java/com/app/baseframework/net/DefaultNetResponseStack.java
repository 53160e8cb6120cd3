/*
 * Wraps a raw request stack. It refuses to run when there is no network, then hands the raw
 * result, the optional target type and the optional parse listener to NetResponse.build.
 * Constructors that omit the type or the listener leave them null.
 */
package com.app.baseframework.net;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetRequestStack;
import com.app.baseframework.net.define.INetResponseStack;
import com.app.baseframework.net.define.IParseListener;
import com.app.baseframework.util.NetUtil;

public class DefaultNetResponseStack implements INetResponseStack {
    private INetRequestStack mStack;
    private Class mTransferType = null;
    private IParseListener mParseListener;

    public DefaultNetResponseStack(INetRequestStack stack) {
        mStack = stack;
    }

    public DefaultNetResponseStack(INetRequestStack stack, Class transferType) {
        mStack = stack;
        mTransferType = transferType;
    }

    public DefaultNetResponseStack(INetRequestStack stack, Class transferType, IParseListener parseListener) {
        mStack = stack;
        mTransferType = transferType;
        mParseListener = parseListener;
    }

    @Override
    public NetResponse startRequest() throws NetException, Exception {
        // The check uses the application context and fails with code "A9001" before any request is
        // sent.
        if (!NetUtil.isNetworkAvailable(BaseApplication.app)) {
            throw new NetException("网络未连接", "A9001");
        }
        return NetResponse.build(mStack.startRequest(), mTransferType, mParseListener);
    }

}
