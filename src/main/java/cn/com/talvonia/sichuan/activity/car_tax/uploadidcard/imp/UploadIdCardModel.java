/*
 * Uploads one photo through NetMethods.requestUploadPic and turns each completion into a single
 * presenter callback, iUploadSuccess or iUploadFailure.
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

public class UploadIdCardModel implements IUploadIdCardModel {

    private IUploadIdCardPresenter mPresenter;
    public UploadIdCardModel(IUploadIdCardPresenter presenter){
        mPresenter = presenter;
    }

    /**
     * The arguments are reordered for the network call: token, code, key and keyId first, filePath
     * last.
     */
    @Override
    public void iUploadCgsFile(String token, String filePath, String code, String key, String keyId) {

        NetMethods.requestUploadPic(token, code, key, keyId, filePath, new INetResultListener() {
            @Override
            public void iResultSuccess(NetResponse response, String msg) {
                // When the filter rejects the response, iUploadFailure is called with an empty
                // message.
                if (BaseResponeFilter.check(response, msg)) {
                    // The result is read as JSON; a true success field reports success, otherwise
                    // the server's message is passed on.
                    try {
                        JSONObject jsonObject = new JSONObject(response.getResult().toString());
                        if (jsonObject.getBoolean("success")) {
                            mPresenter.iUploadSuccess();
                        } else {
                            String message = jsonObject.getString("message");
                            mPresenter.iUploadFailure(message);
                        }
                    } catch (Exception e) {
                        // A body that is not JSON, or lacks success or, on failure, message,
                        // throws here and becomes a failure with an empty message.
                        mPresenter.iUploadFailure("");

                    }
                } else {
                    mPresenter.iUploadFailure("");
                }
            }

            @Override
            public void iResultFailure(NetException exception, String msg) {
                // Transport-level failures pass the exception's message info to the presenter.
                mPresenter.iUploadFailure(exception.getMsgInfo());
            }

            @Override
            public void iResultStart(String msg) {

            }
        });

    }
}
