/*
 * Receives the intent the WeChat SDK sends back and turns its result into a call on the callback
 * held by TaxApplication. onCreate hands the intent to IWXAPI, which calls onResp on this
 * activity, and onResp closes the activity after reporting.
 */
package cn.com.talvonia.sichuan.wxapi;

import android.app.Activity;
import android.os.Bundle;

import cn.com.talvonia.sichuan.common.base.TaxApplication;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * title: 微信回调
 */
public class WXShareEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        // handleIntent parses the launch intent and dispatches it to onReq or onResp on this
        // handler.
        api.handleIntent(getIntent(), this);
    }

    /**
     * Incoming requests from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // User cancel maps to cancel(), ERR_OK maps to success(), and every other code maps to
        // failure with the SDK's error text.
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {//用户取消
            ((TaxApplication) TaxApplication.app).getWxCallBack().cancel();
        } else {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ((TaxApplication) TaxApplication.app).getWxCallBack().success();
            } else {
                ((TaxApplication) TaxApplication.app).getWxCallBack().failure(resp.errStr);
            }
        }
        // Nothing is shown by this activity, so it finishes right after any response.
        finish();

    }
}
