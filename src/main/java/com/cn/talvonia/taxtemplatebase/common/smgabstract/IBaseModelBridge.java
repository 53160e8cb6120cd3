package com.cn.talvonia.taxtemplatebase.common.smgabstract;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * @ClassName IBaseModelBridge
 * @Description Model业务的模块的桥接口
 */
public interface IBaseModelBridge extends IProvider {

    /**
     * 获取当前业务模块baseUrl
     * @return
     */
    String getModelBaseUrl();

}
