/*
 * Sends the signature upload through NetMethods and reports the outcome to the presenter as one
 * result call with a message and a flag. A reply that passes BaseResponeFilter is parsed as JSON.
 * Only "success": true reports success. A false value or a parsing error goes through the failure
 * handler, which puts in a default retry message when the exception carries none.
 */
package cn.com.talvonia.sichuan.activity.signature.imps;

import android.text.TextUtils;

import cn.com.talvonia.sichuan.activity.signature.define.IModelSignature;
import cn.com.talvonia.sichuan.activity.signature.define.IPresenterSignature;
import cn.com.talvonia.sichuan.common.net.BaseResponeFilter;
import cn.com.talvonia.sichuan.common.net.NetMethods;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

import org.json.JSONObject;

public class ModelSignatureImp implements IModelSignature {

    private IPresenterSignature mPresenter;

    public ModelSignatureImp(IPresenterSignature mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public void iUploadSignature(String picName, String picPath, String token, String expireTime, String businessType, String key) {
        NetMethods.requestUploadSignature(picName, picPath, token, expireTime, businessType, key, new INetResultListener() {
            @Override
            public void iResultStart(String requestFlag) {

            }

            @Override
            public void iResultSuccess(NetResponse netResponse, String requestFlag) {
                // Replies rejected by the filter end here without calling the presenter, so the
                // view gets no result for them.
                if(!BaseResponeFilter.check(netResponse, requestFlag)) {
                    return;
                }
                try {
                    String json = netResponse.getResult().toString();
                    JSONObject jsonObject = new JSONObject(json);
                    boolean success = jsonObject.getBoolean("success");
                    String msg = jsonObject.getString("message");
                    if (success) {
                        mPresenter.result(msg, success);
                    } else {
                        // Server-reported failures reuse the failure path so an empty message gets
                        // the same default text; a JSON null message arrives as the text "null".
                        iResultFailure(new NetException(msg, ""), "");
                    }
                } catch (Exception e) {
                    // Missing "success" or "message" keys, or malformed JSON, end here with the
                    // default message.
                    iResultFailure(new NetException("提交失败，请重试", ""), "");
                }
            }

            @Override
            public void iResultFailure(NetException netException, String requestFlag) {
                String msg = netException.getMsgInfo();
                if (TextUtils.isEmpty(msg)) {
                    msg = "提交失败，请重试";
                }
                mPresenter.result(msg, false);
            }
        });
    }
}
