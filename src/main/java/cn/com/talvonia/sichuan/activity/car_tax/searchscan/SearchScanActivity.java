/*
 * Lets the user scan a vehicle QR code, sends the text through PresenterSearchScanImp for upload
 * and decryption, and then opens the query page in TaxWebView with the vehicleId read from the
 * decrypted JSON. A second link skips scanning and opens the same page without a clsbh value. Both
 * paths finish this activity after starting the web view. The presenter is created at field
 * initialization with this activity as its view, and any result it delivers, success or failure,
 * leads to the web page.
 */
package cn.com.talvonia.sichuan.activity.car_tax.searchscan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.car_tax.complexnew.define.IPresenterScanComplexQRNew;
import cn.com.talvonia.sichuan.activity.car_tax.complexnew.define.IViewScanComplexQRNew;
import cn.com.talvonia.sichuan.common.constant.ConstantValue;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxWebView;
import com.talvonia.bundle.scan.IScanResultManager;

import org.json.JSONException;
import org.json.JSONObject;

@ActivityFinder(R.layout.activity_search_scan)
public final class SearchScanActivity extends AppBaseActivity implements IViewScanComplexQRNew {
   private final int FIRST_STEP_REQUEST_CODE = 0x0001;
   /**
    * Built when the activity object is constructed, before onCreate. If setMPresenter replaces it,
    * later scans go to the replacement.
    */
   private IPresenterScanComplexQRNew mPresenter = new PresenterSearchScanImp(this);

   public final int getFIRST_STEP_REQUEST_CODE()
   {
      return FIRST_STEP_REQUEST_CODE;
   }

   public final IPresenterScanComplexQRNew getMPresenter()
   {
      return mPresenter;
   }

   public final void setMPresenter(IPresenterScanComplexQRNew presenter)
   {
      mPresenter = presenter;
   }

   @Override
   public void iRefreshView(int success, String message)
   {
      // Failure results carry no JSON, so an empty string is passed. new JSONObject("") throws,
      // which leaves vehicleId empty.
      iRefreshView(success, message, "");
   }

   @Override
    public void iRefreshView(int success, String message, String resultJson)
    {
        // Hides the loading indicator that was shown when the scan was submitted.
        iShowLoading(false);
        String vehicleId = "";
        try {
            // The success status is never checked. Input that fails to parse, or JSON without
            // vehicleId (optString returns ""), opens the page with an empty clsbh.
            JSONObject json = new JSONObject(resultJson);
            vehicleId = json.optString("vehicleId");
        }catch (JSONException e){
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putString("title", "车购税申报查询");
        // For example, vehicleId ABC123 gives a URL ending in
        // index.html?clsbh=ABC123#/carTax/carSearch, with the hash route placed after the query.
        bundle.putString("url", ConstantValue.EnvironmUrl.getBaseUrl() + "/wszx-web/appWeb/nativeApp/dist/index.html?clsbh=" + vehicleId + "#/carTax/carSearch");
        intent.putExtras(bundle);
        intent.setClass(SearchScanActivity.this,TaxWebView.class);
        startActivity(intent);
        // Finishing removes this screen, so pressing back in the web view does not return to the
        // scan prompt.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onShowCenterTitle(R.string.title_activity_prompt_scan);
        super.onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");

        Button searchScan = (Button) findViewById(R.id.search_scan);
        searchScan.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                ScanResultManager.getInstance().onStartScan(SearchScanActivity.this, true);
            }
        });

        TextView textView = (TextView) findViewById(R.id.search_scan_next);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                bundle.putString("title", "车购税申报查询");
                // Opens the same route as after a scan, but with no clsbh parameter.
                bundle.putString("url", ConstantValue.EnvironmUrl.getBaseUrl() + "/wszx-web/appWeb/nativeApp/dist/index.html?#/carTax/carSearch");
                intent.putExtras(bundle);
                intent.setClass(SearchScanActivity.this,TaxWebView.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == IScanResultManager.SCAN_REQUEST_CODE)
        {
            if(resultCode == IScanResultManager.SCAN_RESULT_CODE)
            {
                // A null data Intent or empty scan text ends handling here, with no request sent
                // and no loading shown.
                String scan_content = data != null ? data.getStringExtra("SCAN_CONTENT") : null;
                if(TextUtils.isEmpty(scan_content)) {
                    return;
                }
                // Passing an empty senderType means the model sends no new TOKEN or E_TIME. It
                // reuses whatever an earlier call stored.
                mPresenter.iUpdateQrCodeInfo(data != null ? data.getStringExtra("SCAN_CONTENT") : null, "");
                // Loading is shown after the request starts and is hidden in iRefreshView when the
                // presenter reports back. A response rejected by the filter never calls back, so
                // it never hides the indicator.
                iShowLoading(true);
            }
        } else if(requestCode == this.FIRST_STEP_REQUEST_CODE && resultCode == 0x029a) {
            finish();
        }
    }
}
