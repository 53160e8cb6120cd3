/*
 * Holds one taxpayer record whose identity is djxh alone: equals and hashCode look only at djxh,
 * so beans with the same djxh match whatever their other fields hold. getCompanyId and
 * getCompanyName give djxh and gsNsrmc to the parent account type. getPrsonIdentity builds a fixed
 * personal-identity entry with isPerson set. creditCode falls back from shxyDm to nsrsbhGs.
 */
package cn.com.talvonia.sichuan.common.user.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class CompanyBean extends com.talvonia.bundle.account.bean.CompanyBean implements Serializable {
    /**
     * 登记序号
     */
    public String djxh;
    /**
     * 姓名
     */
    public String gsNsrmc;
    /**
     * 角色id
     */
    public String roleId;
    /**
     * 角色名称
     */
    public String roleName;
    /**
     * 统一社会信用代码
     */
    public String shxyDm;

    public String gsSwjgDm;
    /**
     * 纳税识别号
     */
    public String nsrsbhGs;

    public String zgswjDm;

    public boolean isPerson;

    @Override
    public boolean equals(Object obj) {
        // If either djxh is null the result is false, so a bean without djxh never matches another
        // bean.
        if (obj == null || !(obj instanceof CompanyBean) || djxh == null ||
                ((CompanyBean) obj).djxh == null) {
            return false;
        }
        return djxh.equals(((CompanyBean) obj).djxh);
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

    public static  CompanyBean getPrsonIdentity(){
        CompanyBean bean = new CompanyBean();
        bean.djxh = "1";
        bean.gsNsrmc = "个人身份";
        bean.roleName = "个人身份";
        bean.roleId = "5";
        bean.isPerson = true;
        return bean;
    }
    public String creditCode() {
        // TextUtils.isEmpty treats both null and "" as empty, so either case returns nsrsbhGs,
        // which may itself be null.
        if(TextUtils.isEmpty(shxyDm)){
            return nsrsbhGs;
        }else {
            return shxyDm;
        }
    }
}
