/*
 * Screen that displays a scan-login code. onCreate passes its Intent extras to the presenter,
 * which fetches the code and calls iInitData to put it in the text view.
 */
package cn.com.talvonia.sichuan.activity.scanlogincode.imps;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.scanlogincode.define.IPresenterScanLoginCode;
import cn.com.talvonia.sichuan.activity.scanlogincode.define.IViewScanLoginCode;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.FitScreenUtil;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;

@ActivityFinder(R.layout.activity_scan_login_code)
public class ScanLoginCodeActivity extends AppBaseActivity implements IViewScanLoginCode {

    @ViewFinder(R.id.tv_scan_login_code)
    private TextView tv_scan_login_code;

    @ViewFinder(R.id.iv_scan_login_code_bottom)
    private ImageView iv_scan_login_code_bottom;

    /**
     * Extras key under which callers must put the request parameter; the presenter is built with
     * this key so both sides read the same entry.
     */
    public static final String KEY_SCAN_LOGIN_CODE = "KEY_SCAN_LOGIN_CODE";

    private IPresenterScanLoginCode mPresenter = new PresenterScanLoginCodeImp(this,KEY_SCAN_LOGIN_CODE);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // If the Intent has no extras, the presenter requests nothing and the code text stays as
        // the layout defines it.
        mPresenter.iStartParserBundle(getIntent().getExtras());
    }

    private void initView() {
        onShowCenterTitle(R.string.title_identify_code);
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
        FitScreenUtil.selfFitImage(this,iv_scan_login_code_bottom,R.drawable.bolang);
    }

    @Override
    public void iInitData(String code) {
        tv_scan_login_code.setText(code);
    }
}
