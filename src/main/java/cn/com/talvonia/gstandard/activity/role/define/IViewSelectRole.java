/*
 * View callback for role selection that receives the role list to initialise the choice.
 */
package cn.com.talvonia.gstandard.activity.role.define;

import cn.com.talvonia.gstandard.common.user.StandardRoleBean;

import com.app.baseframework.base.mvp.define.IViewBase;

import java.util.List;

public interface IViewSelectRole extends IViewBase {

    void onInitSelect(List<StandardRoleBean> companys);

}
