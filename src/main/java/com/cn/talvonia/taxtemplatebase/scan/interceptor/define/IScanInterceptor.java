package com.cn.talvonia.taxtemplatebase.scan.interceptor.define;

import com.talvonia.bundle.scan.define.IBaseScanInterceptor;

/**
 * desc   IScanInterceptor
 */
public interface IScanInterceptor extends IBaseScanInterceptor {
}
