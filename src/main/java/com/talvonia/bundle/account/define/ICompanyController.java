package com.talvonia.bundle.account.define;

import com.talvonia.bundle.account.bean.CompanyBean;

import java.util.List;

/**
 * Data is kept per namespace. Reads take the class to parse into, so the stored JSON and the
 * requested class must match.
 */
public interface ICompanyController<T extends CompanyBean> {

    /**
     * 设置当前操作企业
     *
     * @param current 当前企业
     */
    CompanyBean setCurrentCompany(T current,String namespace);

    /**
     * 获取当前操作企业
     *
     * @return 当前企业bean
     */
    CompanyBean getCurrentCompany(String namespace,Class clazz);

    /**
     * 设置关联企业列表
     *
     * @param companyList 当前关联企业列表
     */
    List<CompanyBean> setCompanyList(List<T> companyList,String namespace);

    /**
     * 获取关联企业列表
     *
     * @return 关联企业列表
     */
    List<CompanyBean> getCompanyList(String namespace,Class clazz);

}
