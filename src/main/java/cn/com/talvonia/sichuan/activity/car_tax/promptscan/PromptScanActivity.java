/*
 * Shows a screen with a scan button that starts the shared QR scanner, and hands a successful scan
 * to ScanComplexQRNewActivity2 along with the carTaxType extra this screen was launched with.
 * After that hand-off it reports result code 10014 to its own caller and closes. If the next step
 * returns RESULE_FAILURE under FIRST_STEP_REQUEST_CODE, it reports the same code and closes.
 */
package cn.com.talvonia.sichuan.activity.car_tax.promptscan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.car_tax.complexnew.imps.ScanComplexQRNewActivity2;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;
import com.talvonia.bundle.scan.IScanResultManager;

@ActivityFinder(R.layout.activity_prompt_scan)
public class PromptScanActivity extends AppBaseActivity
{
    @ViewFinder(R.id.prompt_scan)
    Button prompt_scan;

    @ViewFinder(R.id.prompt_scan_text)
    TextView prompt_scan_text;

    /**
     * Request code used to start ScanComplexQRNewActivity2. onActivityResult acts on it only when
     * the result code is RESULE_FAILURE.
     */
    public final static int FIRST_STEP_REQUEST_CODE = 0x0001;

    /**
     * Stays empty when the activity has no extras. If extras exist but lack carTaxType,
     * Bundle.getString returns null, and that null is passed on to the next step.
     */
    private String carTaxType = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.onShowCenterTitle(R.string.title_activity_prompt_scan);
        super.onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");

        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null)
            carTaxType = bundle.getString("carTaxType");

        prompt_scan.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Starts the scanner from this activity. Its outcome comes back through
                // onActivityResult under IScanResultManager.SCAN_REQUEST_CODE.
                ScanResultManager.getInstance().onStartScan(PromptScanActivity.this, true);
            }
        });
    }

    private void showDialog3()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("退税、免税、完税证明补办、无合格证电子信息、无最低计税价格、无发票电子信息的车辆无法办理，请到就近的办税服务厅办理。进口车暂时无法办理。");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan result whose resultCode is not SCAN_RESULT_CODE falls through with no action, so
        // this screen stays open.
        if(requestCode == IScanResultManager.SCAN_REQUEST_CODE)
        {
            if(resultCode == IScanResultManager.SCAN_RESULT_CODE)
            {
                Intent intent = new Intent();
                intent.setClass(PromptScanActivity.this, ScanComplexQRNewActivity2.class);
                // The scanned text is sent as QR_INFO, and carTaxType is forwarded unchanged, so
                // the next step sees the same type this screen received.
                intent.putExtra("QR_INFO", data.getStringExtra("SCAN_CONTENT"));
                intent.putExtra("carTaxType", carTaxType);
                startActivityForResult(intent, FIRST_STEP_REQUEST_CODE);
                // This screen finishes right after starting the next step, so its caller receives
                // 10014 now rather than when the next step completes.
                setResult(10014);

                PromptScanActivity.this.finish();
            }
        }
        else if(requestCode == FIRST_STEP_REQUEST_CODE && resultCode == ScanComplexQRNewActivity2.RESULE_FAILURE)
        {
            // Reached when ScanComplexQRNewActivity2 reports RESULE_FAILURE. The caller gets the
            // same 10014 code as on a successful hand-off.
            setResult(10014);
            PromptScanActivity.this.finish();
        }
    }
}
