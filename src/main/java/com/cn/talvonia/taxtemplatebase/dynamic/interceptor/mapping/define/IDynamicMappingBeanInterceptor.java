package com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

/**
 * desc 动态区域映射拦截器接口, 所有动态区域的映射拦截类都要继承此类 所有动态区域地图的点击事件拦截:
 * "四庭架构"里面的内饰形式的动态区域地图点击事件拦截
 *
 */
public abstract class IDynamicMappingBeanInterceptor {

    /**
     * 拦截器优先级
     */
    public int priority = Integer.MAX_VALUE / 2;

    public IDynamicMappingBeanInterceptor(int priority) {
        this.priority = priority;
    }

    /**
     * 是否拦截点击事件
     *
     * @param bean 动态区域映射bean
     * @return 是否拦截
     */
    public abstract boolean fit(DynamicLayoutContentBean bean);

    /**
     * 动作实现回调
     *
     * @param bean 动态区域映射bean
     * @return 动作结果
     */
    public abstract boolean doAction(Context context, DynamicLayoutContentBean bean);

}
