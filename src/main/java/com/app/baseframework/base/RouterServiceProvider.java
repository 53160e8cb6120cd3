/*
 * ARouter provider whose doAction maps a Context and a T to a K.
 */
package com.app.baseframework.base;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface RouterServiceProvider<T,K> extends IProvider {
    public K doAction(Context context, T object);
}
