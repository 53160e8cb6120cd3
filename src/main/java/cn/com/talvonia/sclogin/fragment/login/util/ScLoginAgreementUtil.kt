/*
 * Runs an agreement-signing flow on a GstandardAgreementUtil2: it installs UI callbacks, queries
 * the agreement list for the tgc ticket and xyDm, then passes the result to handleAgreement with a
 * temp-save URL. Optional bsrType and bdgxId are appended to both URLs when non-empty. agreeAction
 * runs on agreement or on any agreement failure, while disagreement does nothing.
 */
package cn.com.talvonia.sclogin.fragment.login.util

import android.content.Context
import android.text.TextUtils
import cn.com.talvonia.gstandard.common.net.parser.bean.XyqdBean
import cn.com.talvonia.gstandard.common.xyqd.AgreeCallBack
import cn.com.talvonia.gstandard.common.xyqd.GstandardAgreementUtil2
import cn.com.talvonia.gstandard.common.xyqd.QueryCallBack
import cn.com.talvonia.gstandard.common.xyqd.UiCallBack
import org.json.JSONObject

/**
 * 协议签订
 */
fun xyqd(agreementUtil: GstandardAgreementUtil2, context: Context, tgc: String?, bsrType: String? = null, bdgxId: String? = null, xyDm: String,loadingAction: (showLoading:Boolean) -> Unit,agreeAction:()->Unit) = with(agreementUtil) {
    //uiCallBack
    setUiCallBack(object :UiCallBack{
        override fun onAgreementLoading(showLoading: Boolean) {
            loadingAction(showLoading)
        }

        // Any failure type still continues the flow, so the caller's next step runs even when the
        // agreement cannot be handled.
        override fun onAgreementFailure(failedType: Int, code: String?, msg: String?) {
            agreeAction()
        }
    })
    // Example: tgc "abc", bsrType "1" and a null bdgxId give
    // /yhzx-web/api/xyxx/list?DZSWJ_TGC=abc&bsrType=1, and a null tgc is inserted as the text
    // null.
    var url: String? = "/yhzx-web/api/xyxx/list?DZSWJ_TGC=$tgc"
    if (!TextUtils.isEmpty(bsrType)) {
        url += "&bsrType=$bsrType"
    }
    if (!TextUtils.isEmpty(bdgxId)) {
        url += "&bdgxId=$bdgxId"
    }
    //queryCallBack
    queryAgreement(
        url,xyDm,object :QueryCallBack{
            override fun onResult(xyqdBean: XyqdBean?) {
                val jsonObj = JSONObject()
                jsonObj.put("xyUuid", xyqdBean?.xyUuid)
                jsonObj.put("xyDm", xyqdBean?.xyDm)
                var saveXysdUrl = "/yhzx-web/api/xyxx/temp/save?DZSWJ_TGC=$tgc"
                if (!TextUtils.isEmpty(bsrType)) {
                    saveXysdUrl += "&bsrType=$bsrType"
                }
                if (!TextUtils.isEmpty(bdgxId)) {
                    saveXysdUrl += "&bdgxId=$bdgxId"
                }
                //agreeCallBack
                handleAgreement(
                    context, saveXysdUrl, jsonObj, xyqdBean, false,
                    object :AgreeCallBack{
                        override fun onAgree(xyqdBean: XyqdBean?) {
                            agreeAction()
                        }

                        override fun onDisagree(xyqdBean: XyqdBean?) {
                        }
                    }
                )

            }
        })
}
