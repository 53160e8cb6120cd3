/*
 * View contract for role selection that receives the role list to populate initial choices.
 */
package cn.com.talvonia.sclogin.activity.role.define;

import cn.com.talvonia.sclogin.common.user.SCLoginRoleBean;

import com.app.baseframework.base.mvp.define.IViewBase;

import java.util.List;

public interface IViewSelectSCLoginRole extends IViewBase {

    public void onInitSelect(List<SCLoginRoleBean> roleList);
}
