package com.cn.talvonia.taxtemplatebase.dynamic.interceptor.bean;

/**
 * desc 动态区域bean抽象类, 所有动态区域的bean的类都要继承此bean
 */
public abstract class AbsDynamicBean {
    /**
     * 提示
     */
    public String prompt;
}
