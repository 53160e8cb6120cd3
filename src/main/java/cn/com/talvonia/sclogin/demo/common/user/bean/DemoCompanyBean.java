/*
 * Serializable company model whose identity is the djxh field. Equality, the hash code and the
 * company id all come from djxh, and gsNsrmc serves as the company name.
 */
package cn.com.talvonia.sclogin.demo.common.user.bean;

import com.talvonia.bundle.account.bean.CompanyBean;

import java.io.Serializable;

public class DemoCompanyBean extends CompanyBean implements Serializable {

    public boolean isPerson;
    public String djxh;
    public String nsrsbhGs;
    public String gsNsrmc;
    public String roleId;
    public String roleName;
    public String gsSwjgDm;
    public String swjgDm;
    public String shxydm;

    /**
     * Equal only when both djxh values are non-null and match; when djxh is null, even comparing
     * an object with itself gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null
                && obj instanceof DemoCompanyBean
                && djxh != null
                && ((DemoCompanyBean) obj).djxh != null) {
            return djxh.equals(((DemoCompanyBean) obj).djxh);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return djxh == null ? 0 : djxh.hashCode();
    }

    @Override
    public String getCompanyId() {
        return djxh;
    }

    @Override
    public String getCompanyName() {
        return gsNsrmc;
    }

    /**
     * 构建一个 名称 是 个人身份 的公司项
     */
    public static DemoCompanyBean getPrsonIdentity() {
        // Builds the personal-identity entry with djxh "1", roleId "5" and isPerson true; by
        // equals it matches any other entry whose djxh is "1".
        DemoCompanyBean companyBean = new DemoCompanyBean();
        companyBean.djxh = "1";
        companyBean.gsNsrmc = "个人身份";
        companyBean.roleName = "个人身份";
        companyBean.roleId = "5";
        companyBean.isPerson = true;
        return companyBean;
    }
}
