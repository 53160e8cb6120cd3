/*
 * Callback for a certificate list query: it reports loading state and receives a possibly null
 * list of certificate beans on success.
 */
package cn.com.talvonia.gstandard.activity.login.router

import cn.com.talvonia.gstandard.common.net.parser.bean.CertInfoBean
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginHelper

import java.util.ArrayList

interface CertListCallBack : LoadingCallBack, IStandardLoginHelper {
    fun onSuccess(certInfoList: ArrayList<CertInfoBean>?)
}
