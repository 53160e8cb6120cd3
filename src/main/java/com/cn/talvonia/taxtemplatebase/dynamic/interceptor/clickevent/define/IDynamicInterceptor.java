package com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc 动态区域url点击命令分发拦截器类, 所有动态区域url的点击事件拦截类都要继承此类
 */
public abstract class IDynamicInterceptor {

    /**
     * 拦截器优先级
     */
    public int priority = Integer.MAX_VALUE / 2;

    public IDynamicInterceptor(int priority) {
        this.priority = priority;
    }

    /**
     * 是否拦截点击事件
     *
     * @param extraInfo 额外信息
     * @return 是否拦截
     */
    public abstract boolean fit(String extraInfo);

    /**
     * 动作实现回调
     *
     * @param context
     * @param bean    动态区域请求bean
     * @return 动作结果
     */
    public abstract boolean doAction(Context context, DynamicLayoutContentBean bean);

    /**
     * 判断json中是否含有key值对应的字段
     *
     * @param json json字符串
     * @param key  字段对应的key
     * @return
     */
    public boolean checkKey(String json, String key) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has(key)) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据key获取对应的字段值
     *
     * @param json json字符串
     * @param key  字段对应的key
     * @return
     */
    public String getKey(String json, String key) {
        String value = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }
}
