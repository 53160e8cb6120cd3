package com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

/**
 * desc 动态区域映射拦截器接口, 所有动态区域的映射拦截类都要继承此类
 * 所有动态区域的点击事件拦截: "四庭架构"里面的内饰形式的动态区域点击事件拦截
 *
 */
public abstract class IDynamicMappingInterceptor {

    /**
     * 拦截器优先级
     */
    public int priority = Integer.MAX_VALUE / 2;


    /**
     * 是否拦截点击事件
     *
     * @param extraInfo extra字段信息
     * @return 是否拦截
     */
    public abstract boolean fit(String extraInfo);

    /**
     * 动作实现回调
     *
     * @param context context
     * @param bean    动态区域bean
     * @return 动作结果
     */
    public abstract boolean doAction(Context context, DynamicLayoutContentBean bean);
}
