/*
 * Submits a scanned certificate QR code in two network steps and reports the outcome to the
 * presenter. It first reads TOKEN and E_TIME from the JSON param and uploads the raw code with
 * them. On a successful reply it sends the returned value, with the same TOKEN and E_TIME, in a
 * second request. The presenter gets state 1, with the first value as data and the second reply's
 * value as extra, or state 2 with a server message or an empty string.
 */
package cn.com.talvonia.sichuan.activity.car_tax.complex.imps;

import android.text.TextUtils;

import cn.com.talvonia.sichuan.activity.car_tax.complex.define.IModelScanComplexQR;
import cn.com.talvonia.sichuan.activity.car_tax.complex.define.IPresenterScanComplexQR;
import cn.com.talvonia.sichuan.common.net.BaseResponeFilter;
import cn.com.talvonia.sichuan.common.net.NetMethods;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelScanComplexQRImp implements IModelScanComplexQR {
    /**
     * These values are kept across calls: when param is empty or not valid JSON, the previous
     * call's values are sent, or empty strings on the first call.
     */
    String TOKEN = "";
    String E_TIME = "";
    private IPresenterScanComplexQR mPresenter;

    public ModelScanComplexQRImp(IPresenterScanComplexQR p) {
        this.mPresenter = p;
    }

    @Override
    public void iUpdateQrCodeInfo(final String qrInfo, String param) {
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject jsonObject = new JSONObject(param);
                TOKEN = jsonObject.getString("TOKEN");
                // If "TOKEN" parses but "E_TIME" is missing, getString throws after TOKEN has
                // already been replaced, so only TOKEN changes.
                E_TIME = jsonObject.getString("E_TIME");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        NetMethods.requestUploadComplexQr(qrInfo, TOKEN, E_TIME, new INetResultListener() {
            @Override
            public void iResultSuccess(NetResponse data, String method) {
                // When the filter rejects the response, the callback returns without calling the
                // presenter, so this path reports no result.
                if (!BaseResponeFilter.check(data, method))
                    return;
                try {
                    String json = data.getResult().toString();
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getBoolean("success")) {
                        // optString yields an empty string when "value" is absent, so the second
                        // request still runs, with an empty value.
                        iUpdate(TOKEN, E_TIME, jsonObject.optString("value"));
                    } else {
                        String message = jsonObject.getString("message");
                        mPresenter.iShowResult(2, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An empty message makes the view fall back to its default failure text.
                    mPresenter.iShowResult(2, "");
                }
            }

            @Override
            public void iResultFailure(NetException ex, String method) {
                mPresenter.iShowResult(2, "");
            }

            @Override
            public void iResultStart(String method) {

            }
        });
    }

    /**
     * Second step; ecr is the first reply's value and is passed back unchanged as the data of a
     * successful result.
     */
    private void iUpdate(String token, String e_time, final String ecr) {
        NetMethods.requestUploadDecryptedComplexQr(token, e_time, ecr, new INetResultListener() {
            @Override
            public void iResultSuccess(NetResponse response, String key) {
                if (!BaseResponeFilter.check(response, key))
                    return;
                String json = response.getResult().toString();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(json);
                    if (jsonObject.getBoolean("success")) {
                        String value = "";
                        if (jsonObject.has("value")) {
                            value = jsonObject.getString("value");
                        }
                        if (StringUtil.isNotEmpty(value)) {
                            mPresenter.iShowResult(1, ecr, value);
                        } else {
                            mPresenter.iShowResult(1, ecr, "");
                        }
                    } else {
                        String message = jsonObject.getString("message");
                        mPresenter.iShowResult(2, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mPresenter.iShowResult(2, "");
                }
            }

            @Override
            public void iResultFailure(NetException ex, String key) {
                mPresenter.iShowResult(2, "");
            }

            @Override
            public void iResultStart(String key) {

            }
        });
    }
}
