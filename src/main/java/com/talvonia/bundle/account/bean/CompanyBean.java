package com.talvonia.bundle.account.bean;

import com.talvonia.bundle.account.bean.define.ICompany;

import java.io.Serializable;

/**
 * 公司bean
 */
public abstract class CompanyBean implements ICompany, Serializable {

}
