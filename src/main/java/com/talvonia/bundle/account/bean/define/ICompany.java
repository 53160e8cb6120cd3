package com.talvonia.bundle.account.bean.define;

/**
 *
 *      公司接口定义
 */
public interface ICompany {

    /**
     * 获取企业Id
     * @return
     */
    String getCompanyId();

    /**
     * 获取企业名称
     * @return
     */
    String getCompanyName();

}
