/*
 * Sends a scanned QR string to the server in two chained requests and reports the outcome to the
 * presenter. iUpdateQrCodeInfo reads TOKEN and E_TIME from an optional JSON secret into the token
 * and time fields, then uploads the scan. On a success reply it decrypts the returned value,
 * stores it under tgcvalue and calls iUpdate, which uploads token, time and that value. A success
 * reply there reaches the presenter as type 1 with the reply value and the decrypted value. A
 * success=false reply, an exception or a network failure reaches it as type 2.
 */
package cn.com.talvonia.sichuan.activity.car_tax.complexnew.imps;

import android.text.TextUtils;

import cn.com.talvonia.sichuan.activity.car_tax.DataUtil;
import cn.com.talvonia.sichuan.activity.car_tax.complexnew.define.IModelScanComplexNewQR;
import cn.com.talvonia.sichuan.activity.car_tax.complexnew.define.IPresenterScanComplexQRNew;
import cn.com.talvonia.sichuan.common.net.BaseResponeFilter;
import cn.com.talvonia.sichuan.common.net.NetMethods;
import cn.com.talvonia.sichuan.common.net.security.Base64;
import cn.com.talvonia.sichuan.common.utils.AesTest;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelScanComplexQRNewImp implements IModelScanComplexNewQR {
    private IPresenterScanComplexQRNew mPresenter;
    /**
     * Token and time persist between calls. When secret is empty or fails to parse, the values
     * from the previous call, or empty strings at first, go into the request.
     */
    String token = "";
    String time = "";

    public ModelScanComplexQRNewImp(IPresenterScanComplexQRNew presenter){
        this.mPresenter = presenter;
    }


    @Override
    public void iUpdateQrCodeInfo(String result,String secret) {
        if (!TextUtils.isEmpty(secret)) {
            JSONObject object;
            try {
                object = new JSONObject(secret);
                token = object.getString("TOKEN");
                time = object.getString("E_TIME");
            } catch (JSONException e) {
                // A parse failure is only logged and the upload still goes out; if TOKEN was read
                // but E_TIME was missing, token is updated while time keeps its old value.
                e.printStackTrace();
            }
        }
        NetMethods.requestUploadComplexQrNew(result,token,time, new INetResultListener() {
            @Override
            public void iResultStart(String s) {

            }

            @Override
            public void iResultSuccess(NetResponse netResponse, String s) {
                if (!BaseResponeFilter.check(netResponse, s)) {
                    // When the filter rejects the reply, the method returns without calling the
                    // presenter.
                    return;
                }
                try {
                    String repose_value = netResponse.getResult().toString();
                    JSONObject object = new JSONObject(repose_value);
                    // getBoolean throws when success is missing or not a boolean, which lands in
                    // the catch and reports failure with empty text.
                    if (object.getBoolean("success")) {
                        String tgcvalue =  object.optString("value");
                        byte[] deResult = AesTest.decrypt(Base64.decode(tgcvalue),"AES_KEY_16_BYTES");
                        tgcvalue = new String(deResult);
                        // Saved before the second request so the activity can fall back to it when
                        // it receives no value.
                        DataUtil.saveValue("tgcvalue", tgcvalue);

                        iUpdate(token,time,tgcvalue);
                    } else {
                        String value = object.getString("message");
                        mPresenter.iShowResult(2,value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mPresenter.iShowResult(2,"");
                }
            }

            @Override
            public void iResultFailure(NetException e, String s) {
                mPresenter.iShowResult(2,"");
            }
        });
    }

    private void iUpdate(String token,String time,String tgcvalue) {
        NetMethods.requestUploadDecryptedComplexQr(token,time,tgcvalue, new INetResultListener() {
            @Override
            public void iResultStart(String s) {

            }

            @Override
            public void iResultSuccess(NetResponse netResponse, String s) {
                if (!BaseResponeFilter.check(netResponse, s)) {
                    return;
                }
                try {
                    String repose_value = netResponse.getResult().toString();
                    JSONObject object = new JSONObject(repose_value);
                    if (object.getBoolean("success")) {
                        mPresenter.iShowResult(1,object.optString("value"),tgcvalue);
                    } else {
                        String value = object.getString("message");
                        mPresenter.iShowResult(2,value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mPresenter.iShowResult(2,"");
                }
            }

            @Override
            public void iResultFailure(NetException e, String s) {
                mPresenter.iShowResult(2,"");
            }
        });
    }

    @Override
    public void iUpdateQrCodeInfo(String result,String secret,String carTaxType){

    }
}
