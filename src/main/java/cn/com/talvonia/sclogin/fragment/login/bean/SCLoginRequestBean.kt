/*
 * Holds the login request as mutable properties that all default to null, except
 * isCompanyRoleRealname, which defaults to false. Any field can be set on its own, and clone()
 * gives a field-by-field copy.
 */
package cn.com.talvonia.sclogin.fragment.login.bean

import com.google.gson.annotations.Expose

data class SCLoginRequestBean(var nsrsbh: String? = null,
                              var username: String? = null,
                              var password: String? = null,
                              var smsCode: String? = null,
                              var captcha: String? = null,
                              var channelId: String? = null,
                              var solutionId: String? = null,
                              var isSensitive: Boolean? = null,
                              var sign: String? = null,
                              var sjhm: String? = null,
                              var bsrType: String? = null,
                              var bdgxId: String? = null,
                              var isCompanyRoleRealname: Boolean = false
) : Cloneable {
    @Expose(deserialize = false, serialize = false)
    var summary: String? = null

    /**
     * Object.clone works only because the class implements Cloneable. It copies each field's
     * reference, so the clone shares its String values.
     */
    public override fun clone(): Any {
        return super.clone() as SCLoginRequestBean
    }
}
