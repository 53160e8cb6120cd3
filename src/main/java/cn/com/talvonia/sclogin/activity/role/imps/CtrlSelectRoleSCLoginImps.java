/*
 * Controller for the role-selection screen: it reads the launching Bundle, remembers whether
 * choosing a role is forced, and passes the serialized role list straight to the view to build its
 * list. The view later asks isForce() to decide whether a back press is allowed.
 */
package cn.com.talvonia.sclogin.activity.role.imps;

import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.sclogin.activity.role.define.ICtrlSelectSCLoginRole;
import cn.com.talvonia.sclogin.activity.role.define.IModelSelectSCLoginRole;
import cn.com.talvonia.sclogin.activity.role.define.IViewSelectSCLoginRole;
import cn.com.talvonia.sclogin.common.user.SCLoginRoleBean;

import com.app.baseframework.base.mvp.imp.SYBaseController;

import java.util.List;

public class CtrlSelectRoleSCLoginImps extends SYBaseController implements ICtrlSelectSCLoginRole {

    private IViewSelectSCLoginRole mView;
    private IModelSelectSCLoginRole mModel;

    /**
     * Defaults to false, so a missing bundle or a missing flag leaves the screen closable with
     * back.
     */
    private boolean isForce = false;

    private SCLoginRoleBean selectCompany;

    public CtrlSelectRoleSCLoginImps(IViewSelectSCLoginRole view) {
        mView = view;
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {
        super.iStartParserBundle(bundle);
        if(bundle != null){
            isForce = bundle.getBoolean("KEY_SELECT_ROLE_FORCE", false);
            // Unchecked cast of the serialized extra; if the key is absent the view receives null.
            List<SCLoginRoleBean> companyBeans = (List<SCLoginRoleBean>)bundle.getSerializable("KEY_SELECT_ROLE_LIST");
            // When the bundle is null this call never happens, so the view builds no list fragment
            // and no search bar.
            mView.onInitSelect(companyBeans);
        }
    }

    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent data) {
        super.iStartParserResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isForce() {
        return isForce;
    }
}
