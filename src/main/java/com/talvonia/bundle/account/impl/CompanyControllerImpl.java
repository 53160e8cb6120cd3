/*
 * Forwards current-company and company-list reads and writes to a shared UserData, which stores
 * them per namespace. The class and its methods use raw types, so type checks happen only at the
 * casts on the values UserData returns.
 */
package com.talvonia.bundle.account.impl;

import com.talvonia.bundle.account.bean.CompanyBean;
import com.talvonia.bundle.account.define.ICompanyController;
import com.talvonia.bundle.account.plugin.UserData;

import java.util.List;

public class CompanyControllerImpl<T extends CompanyBean> implements ICompanyController {

    private UserData mUserData;

    public CompanyControllerImpl(UserData userData) {
        mUserData = userData;
    }

    @Override
    public CompanyBean setCurrentCompany(CompanyBean current,String namespace) {
        // Returns the same object that was passed in, or null when a null argument clears the
        // stored company.
        return (CompanyBean) mUserData.setSelectedCompany(current,namespace);
    }

    @Override
    public CompanyBean getCurrentCompany(String namespace,Class clazz ) {
        return (CompanyBean) mUserData.getSelectedCompany(namespace,clazz);
    }

    @Override
    public List<CompanyBean> setCompanyList(List companyList,String namespace) {
        return mUserData.setCompanyList(companyList,namespace);
    }

    @Override
    public List<CompanyBean> getCompanyList(String namespace,Class clazz ) {
        return mUserData.getCompanyList(namespace,clazz);
    }
}
