/*
 * Screen that scans a QR code, sends its content through the presenter and shows the outcome. A
 * QR_INFO intent extra is sent at once; otherwise the start view offers a scan button, and a
 * scanner result comes back through onActivityResult, where it is counted and sent. The presenter
 * answers through iRefreshView with type 0, 1 or 2 for the start, success or failure view. The
 * success view stores the reply under keys built from its tgc field and sets the activity result.
 * Confirm then opens a web page carrying tgc and closes this screen.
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
public class ScanComplexQRNewActivity extends AppBaseActivity implements IViewScanComplexQRNew{

    protected static final String MENU_BACK = "MENU_BACK";
    @ViewFinder(R.id.btn_sacn)
    private Button btnScan;
    @ViewFinder(R.id.btn_try_again)
    private TextView btnTryAgain;

    @ViewFinder(R.id.tv_state_success)
    private TextView tvStateSuccess;
    @ViewFinder(R.id.tv_state_failure)
    private TextView tvStateFailure;
    @ViewFinder(R.id.ll_try_again)
    private View llTryAgain;
    @ViewFinder(R.id.btn_confirm)
    private Button btnConfirm;
    @ViewFinder(R.id.cancel)
    private Button btnCancel;
    @ViewFinder(R.id.tv_info)
    private TextView tvInfo;

    /**
     * Empty until showSuccessView reads it from the reply; confirm opens the web page only when it
     * is set.
     */
    String tgc = "";

    /**
     * Built at construction with this activity as its view; only its two-argument update is called
     * here.
     */
    private IPresenterScanComplexQRNew mPresenter = new PresenterScanComplexQRNewImp(this);
    private String QR_INFO = "";
    /**
     * Counts scanner results only, so a failure for a QR_INFO extra leaves it at zero and keeps
     * retry available.
     */
    private int num = 0;//尝试的次数

    public static final String UPLOAD_PARAMETER = "upload_parameter";
    /**
     * Result code set by showFailureView once three scanner results have been counted.
     */
    public static final int RESULE_FAILURE = 666;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onShowCenterTitle("扫描合格证二维码");


        onShowTitleButton(R.drawable.ic_bar_return,
                TitleDirect.LEFT, TitleType.IMG, MENU_BACK);
        onShowTitleButton(R.drawable.icon_title_close,
                TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
        // The close button is created hidden; the success and failure views swap it in for the
        // back button.
        mTitleManager.setVisible("MENU_CLOSE", false);

        QR_INFO = getIntent().getStringExtra("QR_INFO");
        // TextUtils.isEmpty also covers a missing extra, for which getStringExtra returns null.
        if (!TextUtils.isEmpty(QR_INFO)){
            mPresenter.iUpdateQrCodeInfo(QR_INFO,"");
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
        // 36866: 扫码成功返回
        if(resultCode == IScanResultManager.SCAN_RESULT_CODE){
            LogUtil.d("ScanComplexQRNewActivity", "requestCode = " + requestCode);
            LogUtil.d("ScanComplexQRNewActivity", "resultCode = " + resultCode);
            LogUtil.d("ScanComplexQRNewActivity", "MutlCaptureActivity.SCAN_REQUEST = 36866");
            LogUtil.d("ScanComplexQRNewActivity", "result = " + data.getStringExtra("SCAN_CONTENT"));
            // num rises before the request, so the failure for the third scanner result already
            // sees num equal to 3.
            num ++;
            final String result = data.getStringExtra("SCAN_CONTENT");
            mPresenter.iUpdateQrCodeInfo(result,"");
            iShowLoading(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Both buttons fall through to the same call, so retry simply starts the scanner
            // again.
            case R.id.btn_try_again:
            case R.id.btn_sacn:
                ScanResultManager.getInstance().onStartScan(this,true);
                break;

            case R.id.cancel:
                finish();
                break;
            case R.id.btn_confirm:
                if (StringUtil.isNotEmpty(tgc)){
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    bundle.putString("title", "填写信息");
                    // tgc goes into the DZSWJ_TGC query parameter, ahead of the hash route.
                    bundle.putString("url", ConstantValue.EnvironmUrl.getBaseUrl() + "/wszx-web/appWeb/nativeApp/dist/index.html?DZSWJ_TGC=" + tgc +"#/carTax/txinfo");
                    intent.putExtras(bundle);
                    intent.setClass(this, NBTaxWebviewActivity.class);
                    startActivity(intent);
                }
                // The screen closes whether or not a web page was opened.
                finish();
                break;
        }
    }

    @Override
    public void onMenuClick(String tag) {
        super.onMenuClick(tag);

        // Only MENU_BACK is matched here; other tags get only what super.onMenuClick does.
        if (MENU_BACK.equals(tag)) {
            finish();
        }
    }


    /**
     * 初始化页面
     */
    private void showInitView(){
        tvStateSuccess.setVisibility(View.GONE);
        tvStateFailure.setVisibility(View.GONE);
        tvInfo.setText("请准备好车辆合格证，并找上面的二维码");
        llTryAgain.setVisibility(View.GONE);
        btnScan.setVisibility(View.VISIBLE);
        btnConfirm.setVisibility(View.GONE);
    }

    /**
     * 查询成功页面
     */
    private void showSuccessView(String result){
        // Passes an empty value, which makes the success view fall back to the stored tgcvalue.
        showSuccessView(result,"");
    }
    private void showSuccessView(String result,String value){
        iShowLoading(false);
        Intent intent = new Intent();
        intent.putExtra("data", result);
        // -1 is Activity.RESULT_OK; the raw reply text goes back to the caller under data.
        this.setResult(-1, intent);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // optString gives an empty string when the reply has no tgc key.
        tgc = jsonObject.optString("tgc");
        DataUtil.clear(tgc);//清理旧的数据
        DataUtil.clear(tgc + "fp");
        // With tgc equal to abc, key tgc holds abc, key abcfp holds the full reply and key abc
        // holds the value.
        DataUtil.saveValue("tgc",tgc);
        DataUtil.saveValue(tgc +"fp",result);
        if (StringUtil.isNotEmpty(value)){
            DataUtil.saveValue(tgc,value);
        }else {
            // With no value passed, the value the model saved under tgcvalue is used.
            DataUtil.saveValue(tgc,DataUtil.getValue("tgcvalue"));

        }

        // Once a result is shown, the back button is hidden and the close button takes its place.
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
     * 查询失败页
     */
    private void showFailureView(String failureMsg){
        iShowLoading(false);
        mTitleManager.setVisible(MENU_BACK, false);
        mTitleManager.setVisible("MENU_CLOSE", true);
        tvStateSuccess.setVisibility(View.GONE);
        tvStateFailure.setVisibility(View.VISIBLE);
        // The models send empty text on exceptions and network failures, so this default message
        // covers those cases.
        if ( TextUtils.isEmpty(failureMsg)){
            tvInfo.setText("扫描获取车辆识别代码失败，请到税局大厅办理申报。");
        }else {
            tvInfo.setText(failureMsg);
        }
        tvInfo.setVisibility(View.VISIBLE);
        // After three scanner results, retry is hidden and RESULE_FAILURE becomes the result code.
        if (num >= 3 ){
            setResult(RESULE_FAILURE);
            llTryAgain.setVisibility(View.GONE);
        }else {
            llTryAgain.setVisibility(View.VISIBLE);
        }
        btnScan.setVisibility(View.GONE);
        btnConfirm.setVisibility(View.GONE);
    }

    @Override
    public void iRefreshView(int type, String info) {
        iRefreshView(type,info,"");
    }

    @Override
    public void iRefreshView(int type, String data, String tgcValue) {
        // The models shown send 1 for success and 2 for failure; 0 redraws the start view and
        // other codes are ignored.
        switch (type){
            case 0 ://初始页面
                showInitView();
                break;
            case 1 ://成功页面
                showSuccessView(data, tgcValue);
                break;
            case 2 ://查询失败页面
                showFailureView(data);
                break;
            default:
                break;
        }
    }

}
