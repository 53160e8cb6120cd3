/*
 * Sends decrypted QR data with its token and time to the upload endpoint and reports the outcome
 * to the presenter, either as success or as a failure message.
 */
package cn.com.talvonia.sichuan.activity.car_tax.main.imps;

import cn.com.talvonia.sichuan.activity.car_tax.main.define.IModelCarTax;
import cn.com.talvonia.sichuan.activity.car_tax.main.define.IPresenterCarTax;
import cn.com.talvonia.sichuan.common.net.BaseResponeFilter;
import cn.com.talvonia.sichuan.common.net.NetMethods;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

import org.json.JSONObject;

public class ModelCarTax implements IModelCarTax {
    private IPresenterCarTax mPresenter;

    public ModelCarTax(IPresenterCarTax presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void iUpload(String data, String token, String time) {
        NetMethods.requestUploadDecryptedComplexQr(token, time, data, new INetResultListener() {
            @Override
            public void iResultStart(String flag) {

            }

            @Override
            public void iResultSuccess(NetResponse response, String flag) {

                // When the filter rejects the response, neither presenter callback runs.
                if (!BaseResponeFilter.check(response, flag)) {
                    return;
                }
                try {
                    String responeStr = response.getResult().toString();
                    JSONObject object = new JSONObject(responeStr);
                    // The result must be JSON with a boolean success; a missing field or a body
                    // that cannot be parsed throws, which leads to the generic failure message
                    // below.
                    boolean isSuccess = object.getBoolean("success");
                    if (isSuccess) {
                        mPresenter.iUploadSuccess();
                    } else {
                        // When success is false, the server's message is passed on; if message is
                        // missing, the exception path replaces it with the generic text.
                        String message = object.getString("message");
                        mPresenter.iUploadFailure(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mPresenter.iUploadFailure("上传接口调用失败");
                }
            }

            // A network-level failure gives the same generic message as a parse error.
            @Override
            public void iResultFailure(NetException exception, String flag) {
                mPresenter.iUploadFailure("上传接口调用失败");
            }
        });

    }
}
