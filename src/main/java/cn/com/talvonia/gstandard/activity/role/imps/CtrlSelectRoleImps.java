/*
 * Controller for the role-selection screen. It reads the launch bundle, stores the force flag and
 * hands the role list to the view through onInitSelect. The view reads isForce later to decide
 * whether back is allowed.
 */
package cn.com.talvonia.gstandard.activity.role.imps;

import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.gstandard.activity.role.define.ICtrlSelectRole;
import cn.com.talvonia.gstandard.activity.role.define.IModelSelectRole;
import cn.com.talvonia.gstandard.activity.role.define.IViewSelectRole;
import cn.com.talvonia.gstandard.common.user.StandardRoleBean;

import com.app.baseframework.base.mvp.imp.SYBaseController;

import java.util.List;

public class CtrlSelectRoleImps extends SYBaseController implements ICtrlSelectRole {

    private IModelSelectRole mModel;
    private IViewSelectRole mView;

    private StandardRoleBean selectCompany;
    /**
     * Defaults to false, so back stays allowed when no bundle or no flag is given.
     */
    private boolean isForce = false;

    public CtrlSelectRoleImps(IViewSelectRole view) {
        this.mView = view;
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {
        super.iStartParserBundle(bundle);
        // With a null bundle onInitSelect is never called, so the view never builds its list or
        // search bar.
        if (bundle != null) {
            isForce = bundle.getBoolean("KEY_SELECT_ROLE_FORCE", false);
            // May be null if the key is absent; it is passed on to the view unchanged.
            List<StandardRoleBean> roleBeans = (List<StandardRoleBean>) bundle.getSerializable("KEY_SELECT_ROLE_LIST");
            mView.onInitSelect(roleBeans);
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
