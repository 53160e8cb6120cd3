/*
 * Model calls for role selection: judging an nsrsbh, loading and changing company, changing
 * identity.
 */
package cn.com.talvonia.gstandard.activity.role.define;

import cn.com.talvonia.gstandard.common.user.StandardRoleBean;

public interface IModelSelectRole {

    void iJudgeNsrsbh(String nsrsbh);

    void iGetCompanyList();

    void iChangeCompany();

    void onChangeIdentity(StandardRoleBean bean);
}
