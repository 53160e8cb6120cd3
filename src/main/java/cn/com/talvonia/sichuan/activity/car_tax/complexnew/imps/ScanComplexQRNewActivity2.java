/*
 * Drives a screen that reads a vehicle certificate QR code, hands the content to a presenter and
 * redraws itself in one of three states that the presenter reports through iRefreshView. The
 * content arrives either as the "QR_INFO" intent extra, which is submitted at once, or from the
 * scanner that the scan and retry buttons start, which returns it in onActivityResult. On success,
 * the reply's "tgc" is kept in a field and stored through DataUtil, the raw reply becomes the
 * activity result, and the confirm button opens a web page carrying tgc. Scanner results are
 * counted, so the third failure ends retries with a failure result code.
 */
package cn.com.talvonia.sichuan.activity.car_tax.complexnew.imps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.car_tax.DataUtil;
import cn.com.talvonia.sichuan.activity.car_tax.complexnew.define.IPresenterScanComplexQRNew;
import cn.com.talvonia.sichuan.activity.car_tax.complexnew.define.IViewScanComplexQRNew;
import cn.com.talvonia.sichuan.activity.webview.NBTaxWebviewActivity;
import cn.com.talvonia.sichuan.common.constant.ConstantValue;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.StringUtil;
import com.baidu.ocr.sdk.utils.LogUtil;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;
import com.talvonia.bundle.scan.IScanResultManager;

import org.json.JSONException;
import org.json.JSONObject;

@ActivityFinder(R.layout.activity_scan_cpmplex_qr_new)
public class ScanComplexQRNewActivity2 extends AppBaseActivity implements IViewScanComplexQRNew{

    public static final String UPLOAD_PARAMETER = "upload_parameter";
    /**
     * Result code that showFailureView sets once num reaches three, so the caller can tell that
     * retries ran out.
     */
    public static final int RESULE_FAILURE = 666;
    /**
     * Filled only by showSuccessView from the reply's "tgc" key; the confirm button opens the web
     * page only while this is non-empty.
     */
    String tgc = "";
    String carTaxType = "";
    /**
     * Number of scanner results received; QR content passed in through the intent is not counted.
     */
    private int num = 0;

    protected static final String MENU_BACK = "MENU_BACK";

    @ViewFinder(value = R.id.tv_state_success)
    private TextView tvStateSuccess;
    @ViewFinder(value = R.id.tv_state_failure)
    private TextView tvStateFailure;
    @ViewFinder(value = R.id.tv_info)
    private TextView tvInfo;
    @ViewFinder(value = R.id.btn_sacn)
    private Button btnScan;

    @ViewFinder(value = R.id.cancel)
    private Button btnCancel;
    @ViewFinder(value = R.id.btn_confirm)
    private Button btnConfirm;

    @ViewFinder(value = R.id.ll_try_again)
    private View llTryAgain;
    @ViewFinder(value = R.id.btn_try_again)
    private TextView btnTryAgain;

    /**
     * Created in the field initializer with this activity, so the presenter can call iRefreshView
     * back; it exists before onCreate runs.
     */
    private IPresenterScanComplexQRNew mPresenter = new PresenterScanComplexQRNewImp2(this);
    private String QR_INFO = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onShowCenterTitle("扫描合格证二维码");
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, MENU_BACK);
        onShowTitleButton(R.drawable.icon_title_close, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
        // The close button stays hidden on the initial screen; the success and failure views show
        // it in place of the back button.
        mTitleManager.setVisible("MENU_CLOSE", false);

        QR_INFO = getIntent().getStringExtra("QR_INFO");
        carTaxType = getIntent().getStringExtra("carTaxType");
        // When the caller supplies content, the initial prompt is skipped and the request goes out
        // at once behind a loading indicator; carTaxType is passed on only on this path.
        if (!TextUtils.isEmpty(QR_INFO)){
            mPresenter.iUpdateQrCodeInfo(QR_INFO, "",carTaxType);
            iShowLoading(true);
        }else {
            showInitView();
        }

        btnScan.setOnClickListener(this);
        btnTryAgain.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 36866: result code returned by the scanner
        if (resultCode == IScanResultManager.SCAN_RESULT_CODE) {

            LogUtil.d("ScanComplexQRNewActivity2", "requestCode = " + requestCode);
            LogUtil.d("ScanComplexQRNewActivity2", "resultCode = " + resultCode);
            LogUtil.d("ScanComplexQRNewActivity2", "MutlCaptureActivity.SCAN_REQUEST = 36866");
            LogUtil.d("ScanComplexQRNewActivity2", "result = " + data.getStringExtra("SCAN_CONTENT"));
            // Each scanner result adds one here, and showFailureView reads the count.
            num += 1;
            final String result = data.getStringExtra("SCAN_CONTENT");
            mPresenter.iUpdateQrCodeInfo(result, "");
            iShowLoading(true);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.btn_sacn:
            case R.id.btn_try_again:
                // Both buttons launch the same scanner, whose reply comes back through
                // onActivityResult.
                ScanResultManager.getInstance().onStartScan(this, true);
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.btn_confirm:
                // Confirm opens the web form only when a tgc was obtained; the activity finishes
                // either way.
                if (StringUtil.isNotEmpty(tgc)){
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    bundle.putString("title", "填写信息");
                    // tgc travels as the DZSWJ_TGC query parameter, and the part after # selects
                    // the page inside the web app.
                    bundle.putString("url", ConstantValue.EnvironmUrl.getBaseUrl() + "/wszx-web/appWeb/nativeApp/dist/index.html?DZSWJ_TGC="+ tgc + "#/carTaxNew/txInfo");
                    intent.putExtras(bundle);
                    intent.setClass(this, NBTaxWebviewActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
        }
    }

    @Override
    public void onMenuClick(String tag) {
        super.onMenuClick(tag);
        // Only the back tag is handled here; other tags, including MENU_CLOSE, reach only the
        // superclass.
        if (MENU_BACK.equals(tag)) {
            finish();
        }
    }


    /**
     * 进入页面时，界面需要做出的变化。
     */
    private void showInitView() {
        tvStateSuccess.setVisibility(View.GONE);
        tvStateFailure.setVisibility(View.GONE);
        tvInfo.setText("请准备好车辆合格证，并找上面的二维码");
        llTryAgain.setVisibility(View.GONE);

        btnScan.setVisibility(View.VISIBLE);
        btnConfirm.setVisibility(View.GONE);

    }

    /**
     * 获取到二维码，并且请求发送成功之后，界面做出的变化。
     */
    private void showSuccessView(String result) {
        // Passing an empty tgc value sends the two-argument form down the branch that copies the
        // stored "tgcvalue" entry.
        showSuccessView(result,"");
    }
    /**
     * 获取到二维码，并且请求发送成功之后，界面做出的变化。
     */
    private void showSuccessView(String result,String tgcvalue) {
        iShowLoading(false);

        Intent intent = new Intent();
        intent.putExtra("data", result);
        // The raw reply is set as the result before parsing, so the caller receives it even if it
        // is not valid JSON.
        setResult(RESULT_OK, intent);

        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A reply that fails to parse leaves obj null, and tgc becomes an empty string.
        this.tgc = obj != null ? obj.optString("tgc") : "";
        // Old entries keyed by this tgc are cleared before new ones are written. For a tgc of
        // "abc", the raw reply ends up under "abcfp", the tgc value under "abc", and "abc" itself
        // under "tgc".
        DataUtil.clear(tgc);
        DataUtil.clear(tgc+ "fp");
        DataUtil.saveValue("tgc", tgc);
        DataUtil.saveValue(tgc+ "fp" , result);
        // When tgcvalue is empty, the value already stored under "tgcvalue" is copied.
        if (StringUtil.isNotEmpty(tgcvalue)){
            DataUtil.saveValue(tgc, tgcvalue);
        }else {
            DataUtil.saveValue(tgc, DataUtil.getValue("tgcvalue"));
        }

        // Once a reply has been handled, the back button is replaced by the close button.
        mTitleManager.setVisible(MENU_BACK, false);
        mTitleManager.setVisible("MENU_CLOSE", true);

        tvStateSuccess.setVisibility(View.VISIBLE);
        tvStateFailure.setVisibility(View.GONE);
        tvInfo.setVisibility(View.VISIBLE);
        tvInfo.setText("点击确定，继续申报。");
        tvInfo.setTextColor(getResources().getColor(R.color.bg_btn_red));

        btnConfirm.setVisibility(View.VISIBLE);

        llTryAgain.setVisibility(View.GONE);

        btnScan.setVisibility(View.GONE);

    }

    /**
     * 获取到二维码，并且请求发送失败之后，界面做出的变化。
     */
    private void showFailureView(String result) {
        iShowLoading(false);

        mTitleManager.setVisible(MENU_BACK, false);
        mTitleManager.setVisible("MENU_CLOSE", true);


        tvStateSuccess.setVisibility(View.GONE);
        tvStateFailure.setVisibility(View.VISIBLE);

        // An empty message from the presenter falls back to fixed text telling the user to file at
        // the tax hall.
        if (TextUtils.isEmpty(result)) {
            tvInfo.setText("扫描获取车辆识别代码失败，请到税局大厅办理申报。");
        } else {
            tvInfo.setText(result);
        }
        tvInfo.setVisibility(View.VISIBLE);

        // For example, after the second scanner result num is 2 and the retry row shows. After the
        // third, num is 3, so the retry row is hidden and RESULE_FAILURE becomes the activity
        // result.
        if (num >= 3) {
            setResult(RESULE_FAILURE);
            llTryAgain.setVisibility(View.GONE);
        } else {
            llTryAgain.setVisibility(View.VISIBLE);
        }

        btnScan.setVisibility(View.GONE);
        btnConfirm.setVisibility(View.GONE);

    }


    @Override
    public void iRefreshView(int state, String result) {
        // Forwards an empty tgc, so success is handled the same way as through
        // showSuccessView(String).
        iRefreshView(state,result,"");
    }
    @Override
    public void iRefreshView(int state, String result,String tgc) {
        // 0: init, 1: success, 2: failure
        switch (state) {
            case 0:
                showInitView();
                break;
            case 1:
                showSuccessView(result, tgc);
                break;
            case 2:
                showFailureView(result);
                break;
            // Any other state is ignored and the screen stays as it is.
            default:
                break;
        }
    }

}
