/*
 * Shows the invoice-platform login code for a scanned QR code. onCreate sets the title and bottom
 * image, then, only when the intent carries extras, shows loading and sends the "data" extra
 * through NetMethods.requestScanLoginFPDL with this activity as the listener. iResultSuccess
 * parses the response and writes the code into the text view. A null code or a NetException ends
 * in iResultFailure, which hides loading and shows the message as a toast.
 */
package cn.com.talvonia.sichuan.activity.scanloginfpdl.imp;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.common.net.NetMethods;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.IHttpBaseParser;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.FitScreenUtil;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;

/**
 * 发票平台扫码登录（GSFPDL03）：用二维码解出的 token 向发票平台取登录码并显示
 */
@ActivityFinder(R.layout.activity_scan_login_code)
public class ScanLoginFpdlActivity extends AppBaseActivity implements INetResultListener {

    /**
     * Tag passed with the request; the callbacks receive it but do not branch on it.
     */
    private static final String TAG_FPDL = "scanLoginFpdl";

    @ViewFinder(R.id.tv_scan_login_code)
    private TextView tv_scan_login_code;

    @ViewFinder(R.id.iv_scan_login_code_bottom)
    private ImageView iv_scan_login_code_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onShowCenterTitle(R.string.title_identify_code);
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, MENU_CLOSE);
        FitScreenUtil.selfFitImage(this, iv_scan_login_code_bottom, R.drawable.bolang);
        // Without extras no request is sent and no loading is shown, so the text view keeps its
        // layout content.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            iShowLoading(true);
            // getString returns null when the extras have no "data" key, and that null is passed
            // on as the token.
            NetMethods.requestScanLoginFPDL(TAG_FPDL, bundle.getString("data"), this);
        }
    }

    /**
     * Left empty because loading is already shown in onCreate before the request starts.
     */
    @Override
    public void iResultStart(String tag) {
    }

    @Override
    public void iResultSuccess(NetResponse response, String tag) {
        try {
            // Assumes the response result is an IHttpBaseParser; whatever iParser returns is the
            // code to display.
            Object code = ((IHttpBaseParser) response.getResult()).iParser();
            // A null code is turned into a NetException so it takes the same path as any other
            // failure: loading hidden and a toast shown.
            if (code == null) {
                throw new NetException("请求失败，请重试", "");
            }
            // Loading is hidden here only once a non-null code exists; the failure path hides it
            // in iResultFailure instead.
            iShowLoading(false);
            tv_scan_login_code.setText((String) code);
        } catch (NetException e) {
            iResultFailure(e, tag);
        }
    }

    @Override
    public void iResultFailure(NetException e, String tag) {
        iShowLoading(false);
        iShowToast(e.getMsgInfo());
    }
}
