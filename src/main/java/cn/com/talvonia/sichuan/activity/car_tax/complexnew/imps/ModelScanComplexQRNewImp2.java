/*
 * Sends a scanned QR string to the server in two chained requests, carrying a car tax type through
 * to the second one. The two-argument entry delegates with an empty type. The three-argument entry
 * parses TOKEN and E_TIME from the optional JSON secret into fields and uploads the scan. On a
 * success reply it decrypts the returned value, stores it under tgcvalue and calls iUpdate with
 * the type. iUpdate sends type, token, time and the decrypted value. Its success reply reaches the
 * presenter as type 1 with the reply value and the decrypted value, while a success=false reply,
 * an exception or a network failure gives type 2.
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

public class ModelScanComplexQRNewImp2 implements IModelScanComplexNewQR {
    private IPresenterScanComplexQRNew mPresenter;
    /**
     * Token and time persist between calls, so an empty or unparsable secret reuses the previous
     * values, or empty strings at first.
     */
    String token = "";
    String time = "";

    public ModelScanComplexQRNewImp2(IPresenterScanComplexQRNew presenter){
        this.mPresenter = presenter;
    }


    @Override
    public void iUpdateQrCodeInfo(String result,String secret) {
        // Callers of this overload therefore send an empty string as the type in the second
        // request.
        iUpdateQrCodeInfo(result,secret,"");
    }

    @Override
    public void iUpdateQrCodeInfo(String result,String secret, final String carTaxType) {
        if (!TextUtils.isEmpty(secret)) {
            JSONObject object;
            try {
                object = new JSONObject(secret);
                token = object.getString("TOKEN");
                time = object.getString("E_TIME");
            } catch (JSONException e) {
                // A parse failure is only logged and the upload still proceeds, possibly with
                // token updated but time left from before.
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
                    // A reply rejected by the filter returns without any presenter call.
                    return;
                }
                try {
                    String repose_value = netResponse.getResult().toString();
                    JSONObject object = new JSONObject(repose_value);
                    // A missing or non-boolean success field throws into the catch, which reports
                    // type 2 with empty text.
                    if (object.getBoolean("success")) {
                        String tgcvalue =  object.optString("value");
                        byte[] deResult = AesTest.decrypt(Base64.decode(tgcvalue),"AES_KEY_16_BYTES");
                        tgcvalue = new String(deResult);
                        // Stored before the chained request so the activity can fall back to it
                        // when no value reaches it.
                        DataUtil.saveValue("tgcvalue", tgcvalue);

                        iUpdate(token,time,tgcvalue,carTaxType);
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

    private void iUpdate(String token,String time,String tgcvalue,String carTaxType) {
        NetMethods.requestUploadDecryptedComplexQrNew(carTaxType,token,time,tgcvalue, new INetResultListener() {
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
}
