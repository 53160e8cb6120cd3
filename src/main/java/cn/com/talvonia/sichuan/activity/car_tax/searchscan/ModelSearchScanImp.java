/*
 * Uploads a scanned QR string through NetMethods.requestUploadComplexQrNew and reports the outcome
 * to the presenter passed to the constructor. An optional JSON argument supplies TOKEN and E_TIME,
 * which are kept in fields and sent with the request. On a successful response, the value field is
 * Base64-decoded and decrypted with AesTest, and the text is passed to iShowResult with status 1.
 * A server-reported failure, any parsing or decryption exception, and a network failure each
 * report status 2.
 */
package cn.com.talvonia.sichuan.activity.car_tax.searchscan;

import android.text.TextUtils;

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

public class ModelSearchScanImp implements IModelScanComplexNewQR
{
    private IPresenterScanComplexQRNew mPresenter;
    /**
     * token and time persist across calls. If senderType is empty or fails to parse, whatever an
     * earlier call left (or empty strings on the first call) is sent. If TOKEN parses but E_TIME
     * does not, the new token goes out with the old time.
     */
    String token = "";
    String time = "";

    public ModelSearchScanImp(IPresenterScanComplexQRNew presenter)
    {
        mPresenter = presenter;
    }

    @Override
    public void iUpdateQrCodeInfo(final String qrCodeInfo, final String senderType)
    {
        org.json.JSONObject resultJson = null;
        if(!TextUtils.isEmpty(senderType))
        {
            try
            {
                // senderType is parsed as a JSON object, not used as a plain label. getString
                // throws if either key is missing, and the exception is only printed.
                resultJson = new org.json.JSONObject(senderType);
                token = resultJson.getString("TOKEN");
                time = resultJson.getString("E_TIME");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        NetMethods.requestUploadComplexQrNew(qrCodeInfo, token, time, new INetResultListener()
        {
            @Override
            public void iResultSuccess(NetResponse result, String sender)
            {
                // A response rejected by BaseResponeFilter.check returns here without calling the
                // presenter, so the view gets no result at all.
                if(!BaseResponeFilter.check(result, sender)){
                    return;
                }

                try
                {
                    String resultString = result.getResult().toString();
                    org.json.JSONObject resultJson = null;
                    resultJson = new org.json.JSONObject(resultString);

                    //是否成功
                    boolean success = resultJson.getBoolean("success");

                    // On the success path message stays empty, so status 1 always arrives with an
                    // empty message.
                    String message = "";
                    //成功
                    if(success)
                    {
                        // AES-encrypted, Base64-encoded data
                        String baseString = resultJson.optString("value");
                        // The value is Base64-decoded to bytes first and then decrypted. The
                        // plaintext is built with new String(byte[]), which uses the platform
                        // default charset.
                        String res = new String(AesTest.decrypt(Base64.decode(baseString),"AES_KEY_16_BYTES"));

                        mPresenter.iShowResult(1, message, res);
                    }
                    else
                    {
                        // getString throws if message is absent. That case and a missing success
                        // key both land in the catch below and report status 2 with an empty
                        // message.
                        message = resultJson.getString("message");

                        mPresenter.iShowResult(2, message);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();

                    String message = "";

                    mPresenter.iShowResult(2, message);
                }

            }

            @Override
            public void iResultFailure(NetException error, String sender)
            {
                // Network failures pass no detail to the view; only status 2 is reported.
                String message = "";
                mPresenter.iShowResult(2, message);
            }

            @Override
            public void iResultStart(String sender)
            {

            }
        });
    }

   @Override
    public void iUpdateQrCodeInfo(String str, String sender, String resultJson)
    {

    }
}
