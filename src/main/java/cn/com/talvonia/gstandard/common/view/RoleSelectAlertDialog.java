/*
 * A confirmation dialog for switching identity, whose text is built from a role bean's name and
 * optional description.
 */
package cn.com.talvonia.gstandard.common.view;

import android.content.Context;
import android.text.TextUtils;

import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog;

import cn.com.talvonia.gstandard.common.user.StandardRoleBean;

/**
 * 切换身份的确认框：内容为所选身份
 */
public class RoleSelectAlertDialog extends TalvoniaAlertDialog {

    public RoleSelectAlertDialog(Context context, int style) {
        super(context, style);
    }

    /**
     * 显示所选身份：姓名和身份说明
     */
    public RoleSelectAlertDialog setContentBean(StandardRoleBean roleBean) {
        String role = roleBean.getXm();
        // Example: name "A" with info "B" yields "A（B）"; with empty info only the name shows.
        // roleBean must not be null.
        if (!TextUtils.isEmpty(roleBean.getShowInfo())) {
            role = role + "（" + roleBean.getShowInfo() + "）";
        }
        setTitle("切换身份");
        setContent("确定以“" + role + "”的身份办理业务吗？");
        return this;
    }
}
