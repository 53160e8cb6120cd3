/*
 * Confirmation screen for a scan login. It receives a ScanLoginBean in its Intent extras, and when
 * the login button is pressed it hands the bean to the presenter, which serializes, encrypts and
 * sends it. The screen closes when the title's cancel button is pressed or when the presenter
 * reports the login finished.
 */
package cn.com.talvonia.sichuan.activity.scanlogin.imps;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.scanlogin.ScanLoginBean;
import cn.com.talvonia.sichuan.activity.scanlogin.define.IPresenterScanLogin;
import cn.com.talvonia.sichuan.activity.scanlogin.define.IViewScanLogin;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;

@ActivityFinder(R.layout.activity_scan_login)
public class ScanLoginActivity extends AppBaseActivity implements IViewScanLogin{

    private static final String CLOSE = "CLOSE";

    @ViewFinder(value = R.id.btn_distime_do_login,value2 = true )
    private Button btnDoLogin;

    private IPresenterScanLogin mPresenter = new PresenterScanLoginImp(this);
    /**
     * Stays null if the Intent has no extras or no "data" entry; the login button then does
     * nothing.
     */
    ScanLoginBean scanLoginBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        Bundle data = getIntent().getExtras();
        if(data != null){
            scanLoginBean = data.getParcelable("data");
        }
    }

    private void initView() {
        onShowCenterTitle(R.string.title_scan_login);
        onShowTitleButton(R.string.tip_cancel, TitleDirect.LEFT, TitleType.TEXT, CLOSE);
    }

    @Override
    public void onMenuClick(String tag) {
        super.onMenuClick(tag);
        // CLOSE is the tag given to the left title button in initView, so only that button
        // finishes the screen here.
        if(tag.equals(CLOSE)){
            finishActivity(AcFinishBean.obtain());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The bean parsed in onCreate is passed as is, and the presenter mutates it by setting its
        // session id.
        if(v.getId() == R.id.btn_distime_do_login){
            if(scanLoginBean != null){
                mPresenter.iDoLogin(scanLoginBean);
            }
        }
    }

    @Override
    public void iLoginFinished() {
        finishActivity(AcFinishBean.obtain());
    }
}
