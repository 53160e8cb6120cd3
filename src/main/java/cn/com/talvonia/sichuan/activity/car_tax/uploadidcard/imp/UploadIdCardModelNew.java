/*
 * Uploads one photo through NetMethods.requestUploadPicNew and reports each completion to the
 * presenter as exactly one iUploadSuccess or iUploadFailure call.
 */
package cn.com.talvonia.sichuan.activity.car_tax.uploadidcard.imp;

import cn.com.talvonia.sichuan.activity.car_tax.uploadidcard.define.IUploadIdCardModel;
import cn.com.talvonia.sichuan.activity.car_tax.uploadidcard.define.IUploadIdCardPresenter;
import cn.com.talvonia.sichuan.common.net.BaseResponeFilter;
import cn.com.talvonia.sichuan.common.net.NetMethods;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

import org.json.JSONObject;

public class UploadIdCardModelNew implements IUploadIdCardModel {

    private IUploadIdCardPresenter mPresenter;
    public UploadIdCardModelNew(IUploadIdCardPresenter presenter){
        mPresenter = presenter;
    }

    /**
     * The fifth parameter is named fileName and is passed where the older model passes keyId;
     * filePath moves to the last position of the network call.
     */
    @Override
    public void iUploadCgsFile(String token,String filePath, String code, String key, String fileName) {

        NetMethods.requestUploadPicNew(token, code, key, fileName, filePath, new INetResultListener() {
            @Override
            public void iResultSuccess(NetResponse response, String msg) {
                // When the filter rejects the response, iUploadFailure is called with an empty
                // message.
                if (BaseResponeFilter.check(response, msg)) {
                    // The response result is parsed as JSON; success true means iUploadSuccess,
                    // otherwise the message field goes to iUploadFailure.
                    try {
                        JSONObject jsonObject = new JSONObject(response.getResult().toString());
                        if (jsonObject.getBoolean("success")) {
                            mPresenter.iUploadSuccess();
                        } else {
                            String message = jsonObject.getString("message");
                            mPresenter.iUploadFailure(message);
                        }
                    } catch (Exception e) {
                        // Invalid JSON or a missing success or message field throws and ends as a
                        // failure with an empty message.
                        mPresenter.iUploadFailure("");

                    }
                } else {
                    mPresenter.iUploadFailure("");
                }
            }

            @Override
            public void iResultFailure(NetException exception, String msg) {
                // A failed request reports the exception's message info instead of a server
                // message.
                mPresenter.iUploadFailure(exception.getMsgInfo());
            }

            @Override
            public void iResultStart(String msg) {

            }
        });

    }
}
