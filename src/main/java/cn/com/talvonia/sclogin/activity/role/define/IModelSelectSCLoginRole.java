/*
 * Model contract for role selection: fetching the company list, checking an nsrsbh value,
 * switching company or identity.
 */
package cn.com.talvonia.sclogin.activity.role.define;

import cn.com.talvonia.sclogin.common.user.SCLoginRoleBean;

public interface IModelSelectSCLoginRole {

    public void iGetCompanyList();

    public void iJudgeNsrsbh(String nsrsbh);

    public void iChangeCompany();

    public void onChangeIdentity(SCLoginRoleBean role);
}
