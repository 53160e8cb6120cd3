/*
 * ARouter provider whose doAction maps a Context and an untyped argument to an untyped result.
 */
package com.app.baseframework.base;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface CommonServiceProvider extends IProvider {
    Object doAction(Context context, Object object);
}
