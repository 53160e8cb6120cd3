/*
 * Shows, and if needed signs, the agreement with the given xyDm, then lets the caller continue
 * through agreeAction. UI callbacks are set first, so loading and failure from the query reach the
 * caller. The agreement list is then queried with the TGC and any non-empty bsrType and bdgxId.
 * Its result goes to handleAgreement with a save URL built the same way.
 */
package cn.com.talvonia.gstandard.common.xyqd

import android.content.Context
import android.text.TextUtils
import cn.com.talvonia.gstandard.common.net.parser.bean.XyqdBean
import org.json.JSONObject

/**
 * 查询并签订协议
 * @param context 上下文
 * @param tgc TGC
 * @param bsrType 办税人类型
 * @param bdgxId 绑定关系ID
 * @param xyDm 协议代码
 * @param loadingAction 加载状态回调
 * @param agreeAction 同意协议或查询失败后的回调
 */
fun GstandardAgreementUtil2.xyqd(
    context: Context,
    tgc: String,
    bsrType: String? = null,
    bdgxId: String? = null,
    xyDm: String,
    loadingAction: (Boolean) -> Unit,
    agreeAction: () -> Unit,
) {
    this.setUiCallBack(object : UiCallBack {

        override fun onAgreementLoading(showLoading: Boolean) {
            loadingAction.invoke(showLoading)
        }

        // A failed query still runs agreeAction, so the caller continues as if the user agreed;
        // actionType, code and msg are ignored.
        override fun onAgreementFailure(actionType: Int, code: String?, msg: String?) {
            agreeAction.invoke()
        }
    })
    var url = "/yhzx-web/api/xyxx/list?DZSWJ_TGC=$tgc"
    // Null or empty values are left out, e.g. bsrType "1" and bdgxId null add only "&bsrType=1".
    if (!TextUtils.isEmpty(bsrType)) {
        url += "&bsrType=$bsrType"
    }
    if(!TextUtils.isEmpty(bdgxId)){
        url += "&bdgxId=$bdgxId"
    }

    this.queryAgreement(url, xyDm, object : QueryCallBack {
        override fun onResult(bean: XyqdBean?) {
            val jsonObject = JSONObject()
            // bean may be null, so both fields are read with a safe call.
            jsonObject.put("xyUuid", bean?.xyUuid)
            jsonObject.put("xyDm", bean?.xyDm)
            var saveUrl = "/yhzx-web/api/xyxx/temp/save?DZSWJ_TGC=$tgc"
            if (!TextUtils.isEmpty(bsrType)) {
                saveUrl += "&bsrType=$bsrType"
            }
            if(!TextUtils.isEmpty(bdgxId)){
                saveUrl += "&bdgxId=$bdgxId"
            }
            this@xyqd.handleAgreement(context, saveUrl, jsonObject, bean, false, object : AgreeCallBack {
                override fun onAgree(xyqdBean: XyqdBean?) {
                    agreeAction.invoke()
                }
                // Refusing runs neither callback, so the caller's flow stops here.
                override fun onDisagree(xyqdBean: XyqdBean?) {

                }
            })
        }
    })
}
