/*
 * Bridges the certification callback to the company login fragment: on success it asks the
 * fragment to submit the face login, which it reaches through the confirm listener.
 */
package cn.com.talvonia.sclogin.fragment.login.imps.company

import cn.com.talvonia.sclogin.common.cert.AliCertUtil

class AliCertResultListener(private val listener: FaceSelectConfirmListener) :
    AliCertUtil.AliCertListener {
    override fun certSuccess() {
        listener.fragment.companyLoginFaceSubmit()
    }

    override fun certFailure(errorCode: String?,
                             message: String?) {
    }
}
