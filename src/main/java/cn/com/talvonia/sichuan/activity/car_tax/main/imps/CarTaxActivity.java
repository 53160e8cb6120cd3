/*
 * Drives a three-step car purchase tax declaration screen: step one scans a QR code and passes it
 * to a parsing screen, step two opens an upload screen, and step three opens a signature screen.
 * The launch parameter JSON supplies TOKEN and E_TIME. The parsed result is saved through DataUtil
 * under that token, and onCreate reads it back under the same token to decide which buttons are
 * enabled. A TEST extra makes the screen upload the parameter right away through the presenter,
 * which later hides the loading indicator.
 */
package cn.com.talvonia.sichuan.activity.car_tax.main.imps;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.car_tax.DataUtil;
import cn.com.talvonia.sichuan.activity.car_tax.complex.imps.ScanComplexQRActivity;
import cn.com.talvonia.sichuan.activity.car_tax.main.define.IPresenterCarTax;
import cn.com.talvonia.sichuan.activity.car_tax.main.define.IViewCarTax;
import cn.com.talvonia.sichuan.activity.car_tax.upload.imps.UploadActivity;
import cn.com.talvonia.sichuan.activity.signature.imps.SignatureActivity;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;
import com.talvonia.bundle.scan.IScanResultManager;

import org.json.JSONException;
import org.json.JSONObject;

@ActivityFinder(R.layout.activity_car_tax)
public class CarTaxActivity extends AppBaseActivity implements IViewCarTax{

    private TextView viewFirstStep;
    private TextView viewSecondStep;
    private TextView viewThirdStep;
    /**
     * The stored result for the current token; when it is null or empty, only step one is enabled.
     */
    private String value;
    /**
     * The fphm returned by the parsing screen, saved under the token key plus "fp".
     */
    private String fphm;
    public static final String PARAMETER = "parameter";

    /**
     * The parsing screen is started with FIRST_STEP_REQUEST_CODE, and a result under
     * THIRD_STEP_REQUEST_CODE is treated as a scan result.
     */
    public static final int FIRST_STEP_REQUEST_CODE = 1;
    public static final int SECOND_STEP_REQUEST_CODE = 2;
    public static final int THIRD_STEP_REQUEST_CODE = 3;

    private IPresenterCarTax mPresenter;
    private String mParam;
    private boolean hasGotToken = false;
    /**
     * Token and time stay empty if the parameter fails to parse or lacks the keys, because
     * optString returns an empty string for a missing key.
     */
    private String token = "";
    private String time = "";

    /**
     * The presenter is built in the constructor, before onCreate, because initData may already
     * call it in test mode.
     */
    public CarTaxActivity() {
        mPresenter = new PresenterCarTax(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onShowCenterTitle("车购税申报");

        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");

        // initData must run before toggleBtnState because it loads value, and initView must run
        // before it too because the toggle changes the three views.
        initData();
        initView();

        // For example, if nothing is stored for the token, isEmpty is true and only step one is
        // active; a stored value activates steps two and three instead.
        toggleBtnState(TextUtils.isEmpty(value));

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        Intent intent = new Intent();

        switch (v.getId()) {

            case R.id.btn_first_step:

                // The scanner's result is handled in onActivityResult.
                ScanResultManager.getInstance().onStartScan(this, true);

                break;

            case R.id.btn_second_step:

                showDialog2();

                break;

            case R.id.btn_third_step:

                showDialog3();

                break;
        }
    }

    /**
     * Reads TOKEN and E_TIME from the raw parameter, optionally uploads in test mode, and then
     * loads the saved value for the token.
     */
    private void initData() {
        boolean isTest = getIntent().getBooleanExtra("TEST", false);
        mParam = getIntent().getStringExtra(PARAMETER);
        try {
            JSONObject jsonObject = new JSONObject(mParam);
            token = jsonObject.optString("TOKEN");
            time = jsonObject.optString("E_TIME");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // In test mode, the parameter without TOKEN and E_TIME is saved as the token's value and
        // uploaded at once, with the loading indicator shown until the presenter's success or
        // failure callback hides it.
        if (isTest) {
            try {
                JSONObject jsonObject = new JSONObject(mParam);
                jsonObject.remove("TOKEN");
                jsonObject.remove("E_TIME");
                DataUtil.saveValue(token, jsonObject.toString());
                iShowLoading(true);
                mPresenter.iUpload(jsonObject.toString(), token, time);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Loaded whether or not test mode ran; this value sets the initial button state.
        value = DataUtil.getValue(token);
    }

    private void initView() {
        viewFirstStep = (TextView) findViewById(R.id.btn_first_step);
        viewSecondStep = (TextView) findViewById(R.id.btn_second_step);
        viewThirdStep = (TextView) findViewById(R.id.btn_third_step);

        viewFirstStep.setOnClickListener(this);
        viewSecondStep.setOnClickListener(this);
        viewThirdStep.setOnClickListener(this);
    }

    /**
     * True enables and highlights only step one and greys out steps two and three; false does the
     * reverse, so step one and the later steps are never enabled together.
     */
    private void toggleBtnState(boolean isFirstEnable) {

        if (isFirstEnable) {

            viewFirstStep.setTextColor(Color.parseColor("#1891e8"));
            viewFirstStep.setEnabled(true);
            viewFirstStep.setBackgroundResource(R.drawable.button_blue_stroke_bg);

            viewSecondStep.setTextColor(getResources().getColor(R.color.tab_select_un));
            viewSecondStep.setEnabled(false);
            viewSecondStep.setBackgroundResource(R.drawable.button_gray_stroke_bg);

            viewThirdStep.setTextColor(getResources().getColor(R.color.tab_select_un));
            viewThirdStep.setEnabled(false);
            viewThirdStep.setBackgroundResource(R.drawable.button_gray_stroke_bg);

        } else {

            viewFirstStep.setTextColor(getResources().getColor(R.color.tab_select_un));
            viewFirstStep.setEnabled(false);
            viewFirstStep.setBackgroundResource(R.drawable.button_gray_stroke_bg);

            viewSecondStep.setTextColor(Color.parseColor("#1891e8"));
            viewSecondStep.setEnabled(true);
            viewSecondStep.setBackgroundResource(R.drawable.button_blue_stroke_bg);

            viewThirdStep.setTextColor(Color.parseColor("#1891e8"));
            viewThirdStep.setEnabled(true);
            viewThirdStep.setBackgroundResource(R.drawable.button_blue_stroke_bg);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {

            case THIRD_STEP_REQUEST_CODE: {

                // A scan result arrives under this request code with the scanner's success result
                // code. Its content and the raw parameter are passed to the QR parsing screen.
                if (resultCode == IScanResultManager.SCAN_RESULT_CODE) {

                    // 二维码扫描成功，跳转到二维码解析页面
                    Intent intent2 = new Intent();
                    intent2.setClass(this, ScanComplexQRActivity.class);
                    intent2.putExtra("QR_INFO", intent.getStringExtra("SCAN_CONTENT"));
                    intent2.putExtra("upload_parameter", mParam);
                    // The parsing screen's reply comes back under FIRST_STEP_REQUEST_CODE, in the
                    // case below.
                    startActivityForResult(intent2, FIRST_STEP_REQUEST_CODE);
                }

                break;
            }

            // Any result code other than RESULE_FAILURE or RESULT_OK, such as a cancel, leaves the
            // state unchanged.
            case FIRST_STEP_REQUEST_CODE: {

                // The parsing screen's RESULE_FAILURE closes this screen as well.
                if(resultCode == ScanComplexQRActivity.RESULE_FAILURE){
                    finish();
                }else if (resultCode == RESULT_OK) {
                    value = intent.getStringExtra("data");
                    fphm = intent.getStringExtra("fphm");
                    toggleBtnState(false);
                    // The old entries for the token are cleared before the new data and fphm are
                    // saved; with token "abc", the keys are "abc" and "abcfp".
                    DataUtil.clear(token);//根据TOKEN把相应值清除
                    DataUtil.clear(token + "fp");
                    DataUtil.saveValue(token, value);//把填写的值保存
                    DataUtil.saveValue(token + "", value);
                    DataUtil.saveValue(token + "fp", fphm);
                }

                break;
            }

        }

    }


    /**
     * Asks the user to confirm that the desktop flow has reached the attachment upload step, then
     * opens UploadActivity with the token and the stored value; the negative button only dismisses
     * the dialog.
     */
    private void showDialog2() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("请确认电脑上是否已进行到“附报资料上传”步骤，否则将无法上传成功");
        builder.setPositiveButton("是的", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Intent intent2 = new Intent();
                intent2.setClass(CarTaxActivity.this, UploadActivity.class);
                // This local token hides the field and is read again from the raw parameter,
                // staying empty if parsing fails.
                String token = "";
                try {
                    token = new JSONObject(mParam).optString("TOKEN");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent2.putExtra("token", token);
                intent2.putExtra("value", value);
                startActivity(intent2);
            }
        });
        builder.setNegativeButton("还没", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        builder.show();
    }

    /**
     * Asks the user to confirm that the desktop flow has reached signature confirmation, then
     * passes the whole raw parameter to SignatureActivity under "data".
     */
    private void showDialog3() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("请确认电脑上是否已进行到“签名确认”步骤");
        builder.setPositiveButton("是的", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Intent intent2 = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("data", mParam);
                intent2.putExtras(bundle);
                intent2.setClass(CarTaxActivity.this,
                        SignatureActivity.class);
                startActivity(intent2);
            }
        });
        builder.setNegativeButton("还没", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        builder.show();
    }
}
