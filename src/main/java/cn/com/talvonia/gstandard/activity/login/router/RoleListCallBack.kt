/*
 * Callback for FaceLoginProvider.getRoleList: it reports loading state and receives a possibly
 * null list of roles on success.
 */
package cn.com.talvonia.gstandard.activity.login.router

import cn.com.talvonia.gstandard.common.user.StandardRoleBean
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginHelper

import java.util.ArrayList

interface RoleListCallBack : LoadingCallBack, IStandardLoginHelper {
    fun onSuccess(roleList: ArrayList<StandardRoleBean>?)
}
