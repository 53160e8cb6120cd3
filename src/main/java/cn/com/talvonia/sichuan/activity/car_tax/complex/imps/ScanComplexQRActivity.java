/*
 * Screen for scanning a vehicle certificate QR code, showing an initial prompt, a success view, or
 * a failure view with an optional retry. A code either arrives in the launching intent under
 * "QR_INFO" and is submitted at once, or comes back from the scanner started by the scan and retry
 * buttons. Each code is sent with the intent's upload parameter through the presenter. The answer
 * arrives in iRefreshView, which picks the view by state; on success it sets RESULT_OK with the
 * data and extra for the caller.
 */
package cn.com.talvonia.sichuan.activity.car_tax.complex.imps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.car_tax.complex.define.IPresenterScanComplexQR;
import cn.com.talvonia.sichuan.activity.car_tax.complex.define.IViewScanComplexQR;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;
import com.talvonia.bundle.scan.IScanResultManager;

/**
 * 扫描车辆合格证二维码
 */
@ActivityFinder(R.layout.activity_scan_cpmplex_qr)
public class ScanComplexQRActivity extends AppBaseActivity implements IViewScanComplexQR {

    @ViewFinder(R.id.tv_state_success)
    private TextView tvStateSuccess;

    @ViewFinder(R.id.tv_state_failure)
    private TextView tvStateFailure;

    @ViewFinder(R.id.tv_info)
    private TextView tvInfo;

    @ViewFinder(R.id.ll_try_again)
    private View llTryAgain;

    @ViewFinder(R.id.btn_try_again)
    private TextView btnTryAgain;

    @ViewFinder(R.id.btn_sacn)
    private Button btnScan;

    @ViewFinder(R.id.cancel)
    private Button btnCancel;

    @ViewFinder(R.id.btn_confirm)
    private Button btnConfirm;

    protected static final String MENU_BACK = "MENU_BACK";
    public static final String UPLOAD_PARAMETER = "upload_parameter";
    /**
     * Result code given to the caller once the third scanner result has failed.
     */
    public static final int RESULE_FAILURE = 666;
    private String mParam = "";
    private String QR_INFO = "";
    /**
     * Counts only results returned by the scanner, so the code passed in the intent does not count
     * toward the three-try limit.
     */
    private int num = 0;
    /**
     * Created during field initialization, so the presenter and its model exist before onCreate
     * submits any code.
     */
    private IPresenterScanComplexQR mPresenter = new PresenterScanComplexQRImp(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onShowCenterTitle("请扫描合格证二维码");
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, MENU_BACK);
        onShowTitleButton(R.drawable.icon_title_close, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
        // The close button starts hidden and replaces the back button once a success or failure
        // view is shown.
        mTitleManager.setVisible("MENU_CLOSE", false);
        // getStringExtra may give null; the model treats null or empty as no parameter.
        mParam = getIntent().getStringExtra(UPLOAD_PARAMETER);
        QR_INFO = getIntent().getStringExtra("QR_INFO");
        if (!TextUtils.isEmpty(QR_INFO)) {
            mPresenter.iUpdateQrCodeInfo(QR_INFO, mParam);
            iShowLoading(true);
        } else {
            showInitView();
        }
        btnScan.setOnClickListener(this);
        btnTryAgain.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes leave the current view unchanged.
        if (resultCode == IScanResultManager.SCAN_RESULT_CODE) {
            //扫码成功
            num++;
            // This local shadows the QR_INFO field, so the field keeps the code from the intent.
            String QR_INFO = data.getStringExtra("SCAN_CONTENT");
            mPresenter.iUpdateQrCodeInfo(QR_INFO, mParam);
            iShowLoading(true);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_sacn:
            case R.id.btn_try_again:
                // Scan and retry both relaunch the scanner; its result comes back through
                // onActivityResult.
                ScanResultManager.getInstance().onStartScan(this, true);
                break;
            case R.id.cancel:
            case R.id.btn_confirm:
                finish();
                break;
        }
    }

    @Override
    public void onMenuClick(String strMenu) {
        super.onMenuClick(strMenu);
        if (MENU_BACK.equals(strMenu)) {
            finish();
        }
    }

    private void showInitView() {
        tvStateSuccess.setVisibility(View.GONE);
        tvStateFailure.setVisibility(View.GONE);
        tvInfo.setText("请准备好车辆合格证，并找上面的二维码");
        llTryAgain.setVisibility(View.GONE);
        btnScan.setVisibility(View.VISIBLE);
        btnConfirm.setVisibility(View.GONE);
    }

    /**
     * 显示扫码成功页面
     */
    private void showSuccessView(String data, String extra) {
        iShowLoading(false);
        Intent intent = new Intent();
        intent.putExtra("data", data);
        intent.putExtra("fphm", extra);
        setResult(RESULT_OK, intent);
        // Back is swapped for close here and in the failure view, so the title shows close instead
        // of back once a result is in.
        mTitleManager.setVisible(MENU_BACK, false);
        mTitleManager.setVisible("MENU_CLOSE", true);
        tvStateSuccess.setVisibility(View.VISIBLE);
        tvStateFailure.setVisibility(View.GONE);
        tvInfo.setVisibility(View.VISIBLE);
        tvInfo.setText("已成功获取车辆识别代码，请在电脑上继续申报。");
        tvInfo.setTextColor(getResources().getColor(R.color.bg_btn_red));
        btnConfirm.setVisibility(View.VISIBLE);
        llTryAgain.setVisibility(View.GONE);
        btnScan.setVisibility(View.GONE);
    }

    /**
     * 显示扫码失败页面
     *
     * @param data 失败信息
     */
    private void showFailureView(String data) {
        iShowLoading(false);
        mTitleManager.setVisible(MENU_BACK, false);
        mTitleManager.setVisible("MENU_CLOSE", true);
        tvStateSuccess.setVisibility(View.GONE);
        tvStateFailure.setVisibility(View.VISIBLE);
        // An empty message, as sent for network or parsing errors, selects the default failure
        // text.
        if (TextUtils.isEmpty(data)) {
            tvInfo.setText("扫描获取车辆识别代码失败，请到税局大厅办理申报。");
        } else {
            tvInfo.setText(data);
        }
        tvInfo.setVisibility(View.VISIBLE);
        // After the third scanner result fails, num is 3, so the caller gets RESULE_FAILURE and
        // retry is hidden. After the first or second failure, retry stays visible.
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
    public void iRefreshView(int state, String data, String extra) {
        // State 1 is success and 2 is failure, as the model sends them; 0 shows the initial view,
        // and any other value changes nothing.
        switch (state) {
            case 0:
                showInitView();
                break;
            case 1:
                showSuccessView(data, extra);
                break;
            case 2:
                showFailureView(data);
                break;
        }
    }
}
