/*
 * ARouter provider contract for the common module: a caller passes an object and a string tag and
 * gets an object back, optionally with a Context and a callback for reporting results.
 */
package com.cn.talvonia.taxtemplatebase.common.smgabstract;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * @ClassName IBaseCommonBridge
 * @Description common业务的模块的桥接口
 */
public interface IBaseCommonBridge extends IProvider {

    /**
     * 根据tag获取对应的对象
     */
    Object getCommonByTag(Object object, String tag);

    Object getCommonByTag(Object object, IBaseCommonBridgeCallback iBaseCommonBridgeCallback,String tag);
    Object getCommonByTag(Object object, Context context, IBaseCommonBridgeCallback iBaseCommonBridgeCallback,String tag);
}
