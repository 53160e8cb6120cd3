/*
 * Declares the single step that passes control to the next interceptor.
 */
package com.cn.talvonia.taxtemplatebase.dynamic.define;

interface IDynamicNext {

    /**
     * 下一个拦截器
     */
    void next();
}
