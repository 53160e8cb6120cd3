/*
 * Sends a captured picture through NetMethods.requestUploadPicNew and ends each finished request
 * in a single presenter callback. The presenter gets iUploadSuccess only when the response passes
 * BaseResponeFilter and the JSON body's success flag is true. Filter rejection, a false flag, an
 * unparsable body or a transport error all lead to iUploadFailure. In that case the message is the
 * server's message, the NetException's message, or empty.
 */
package cn.com.talvonia.sichuan.activity.car_tax.uploadnew.imps;

import cn.com.talvonia.sichuan.activity.car_tax.uploadnew.define.IModelUploadNew;
import cn.com.talvonia.sichuan.activity.car_tax.uploadnew.define.IPresenterUploadNew;
import cn.com.talvonia.sichuan.common.net.BaseResponeFilter;
import cn.com.talvonia.sichuan.common.net.NetMethods;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

import org.json.JSONObject;

public class ModelUploadNewImp2 implements IModelUploadNew {
    /**
     * Receives every outcome of the requests this model starts.
     */
    private IPresenterUploadNew mPresenter;

    public ModelUploadNewImp2(IPresenterUploadNew presenter) {
        mPresenter = presenter;
    }

    @Override
    public void iUploadCgsFile(String tgc, String filename, String filepath, String recognizemethod) {
        NetMethods.requestUploadPicNew(filename, filepath, recognizemethod, tgc, new INetResultListener() {
            @Override
            public void iResultSuccess(NetResponse response, String method) {
                // When the filter rejects a response, iUploadFailure is called with an empty
                // message.
                if (!BaseResponeFilter.check(response, method)) {
                    mPresenter.iUploadFailure("");
                    return;
                }
                try {
                    // Missing keys or a non-JSON body throw into the catch below and become an
                    // empty failure message.
                    JSONObject jsinfo = new JSONObject(response.getResult().toString());
                    if (jsinfo.getBoolean("success")) {
                        mPresenter.iUploadSuccess();
                    } else {
                        // When the server refuses, its message is passed through unchanged.
                        String msg = jsinfo.getString("message");
                        mPresenter.iUploadFailure(msg);
                    }
                } catch (Exception e) {
                    mPresenter.iUploadFailure("");
                }
            }

            @Override
            public void iResultFailure(NetException error, String method) {
                // A transport failure reports the NetException's own message.
                mPresenter.iUploadFailure(error.getMsgInfo());
            }

            @Override
            public void iResultStart(String method) {

            }
        });
    }
}
