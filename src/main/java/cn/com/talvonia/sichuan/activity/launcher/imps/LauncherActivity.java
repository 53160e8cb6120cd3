/*
 * Full-screen launcher activity that shows a default splash and asks the controller for a version
 * check, which schedules the main page. In the same step it refreshes any saved login token,
 * requests storage permissions and warns on rooted devices. When launcher data arrives, it either
 * opens the guide screen for a new version that has guide images, or shows the online ad image and
 * lets a tap record the ad's link. The mainPageHandled flag lets openMainPage act at most once and
 * is also set when the guide opens. The recorded ad link travels to the main page.
 */
package cn.com.talvonia.sichuan.activity.launcher.imps;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.talvonia.gstandard.common.utils.RootUtil;
import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.launcher.bean.LauncherDataBean;
import cn.com.talvonia.sichuan.activity.launcher.define.ICtrlLauncher;
import cn.com.talvonia.sichuan.activity.launcher.define.IViewLauncher;
import cn.com.talvonia.sichuan.activity.launcher.guide.imps.GuideActivity;
import cn.com.talvonia.sichuan.activity.main.MainActivity;
import cn.com.talvonia.sichuan.activity.service.AntiService;
import cn.com.talvonia.sichuan.common.net.runnable.SsoLoginInfoRunnable;
import cn.com.talvonia.sichuan.common.preferences.PreferencesDataManager;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.PermissionsUtils;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.view.toast.ToastTools;
import com.bumptech.glide.Glide;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.constant.ConstantValue;
import cn.com.talvonia.gstandard.common.view.statusbar.StatusBarUtil;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

@ActivityFinder(R.layout.activity_launcher)
public class LauncherActivity extends AppBaseActivity implements IViewLauncher {

    @ViewFinder(R.id.ll_launcher_page_default)
    private LinearLayout ll_launcher_page_default;
    @ViewFinder(R.id.iv_launcher_page_online_image)
    private ImageView iv_launcher_page_online_image;
    @ViewFinder(R.id.ll_launcher_page_online)
    private LinearLayout ll_launcher_page_online;

    private ICtrlLauncher mCtrl;
    private String clickedLauncherAdUrl = "";
    private LauncherDataBean launcherPageBean;
    /**
     * Set once navigation has been chosen, either the guide or the main page; openMainPage checks
     * it so a timer firing later does nothing.
     */
    private boolean mainPageHandled = false;


    public LauncherActivity() {
        // The controller is built in the constructor, before onCreate, and it builds its own model
        // and Timer.
        mCtrl = new CtrlLauncherImp(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 若已有任务被带到前台，则直接关闭activity
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // 防劫持：AntiService 定时由 AlarmReceiver 检查 APP 是否已退到后台
        startService(new Intent(this, AntiService.class));

        StatusBarUtil.getInstance().setStatusBar(LauncherActivity.this, R.color.transparent, false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initViews();

        // The controller ignores isFirstLaunch, and this call schedules openMainPage after its
        // short delay.
        mCtrl.iCheckVersion(true);

        // 刷新Token
        checkLogin();
        requestContactPermission();
        // 检测是否root
        RootUtil.remindIfRoot();

    }
    private void requestContactPermission() {
        PermissionsUtils.insertDummyContactWrapperMul(this,new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 returns a scan result under the SCAN_CONTENT extra, which is shown as a
        // toast only when the result is OK and data is present; other codes are ignored.
        switch (requestCode) {
            case 3:
                if (resultCode == RESULT_OK && data != null) {
                    String scanedContent = data.getStringExtra("SCAN_CONTENT");
                    ToastTools.showToast(scanedContent);
                }
                break;
        }
    }


    /**
     * 检查登录状态
     */
    private void checkLogin() {
        // Only a stored login is refreshed; the token runnable is posted 200 ms later on the base
        // activity's handler.
        if (UserManager.getInstance().isLoginStatus()) {
            //刷新Token
            String token = UserManager.getInstance().getAccountInfo().getToken();
            mHandler.postDelayed(new SsoLoginInfoRunnable(token), 200);
        }
    }

    /**
     * 初始化view视图
     */
    private void initViews() {

        // The default splash is shown and the online ad layout stays hidden until launcher data
        // supplies an image.
        ll_launcher_page_default.setVisibility(View.VISIBLE);
        ll_launcher_page_online.setVisibility(View.GONE);
    }

    /**
     * Called only after the online addresses have been applied, so the launcher page request uses
     * the new addresses.
     */
    @Override
    public void iRequestOnlineParamsSuccess() {

        // 请求线上启动页
        mCtrl.iRequestLauncherPage();
    }

    @Override
    public void iRequestLauncherSuccess(LauncherDataBean launcherPageBean,
                                        LauncherDataBean guideBean) {
        
        this.launcherPageBean = launcherPageBean;

        // The guide opens only when preferences report a new version and the guide bean has a
        // non-null image list. For example, an existing version that has guide data takes the else
        // branch. Setting mainPageHandled first stops the pending timer from also opening the main
        // page.
        if (PreferencesDataManager.getInstance().isNewVersion(this)//判断是否新版本
                && guideBean != null
                && guideBean.getImageList() != null) {//判断是否存在引导页数据
            
            // 传递引导页数据到引导页
            mainPageHandled = true;
            Bundle guide = new Bundle();
            guide.putSerializable(
                    "KEY_LAUNCHER_GUIDE_DATA", guideBean);
            openActivity(AcSwitchBean.obtain()
                    .addBundle(guide)
                    .addActivity(GuideActivity.class));
        } else {

            // Schedules the main page after the short delay; if there is an ad, it stays on screen
            // during that delay.
            mCtrl.iCheckVersion(false);

            if (launcherPageBean != null) {

                // 显示广告图
                ll_launcher_page_online.setVisibility(View.VISIBLE);
                // The activity itself receives the tap through onClick below.
                ll_launcher_page_online.setOnClickListener(this);
                Glide.with(this).load(launcherPageBean.getImageURL()).into(iv_launcher_page_online_image);

                // 隐藏默认图
                ll_launcher_page_default.setVisibility(View.GONE);

            }
        }

    }

    @Override
    public void iRequestLauncherFailure() {
        mCtrl.iCheckVersion(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A tap only stores the ad link. Navigation still waits for the timer, and openMainPage
        // then passes the link on.
        switch (v.getId()) {
            case R.id.ll_launcher_page_online:
                // 记录点击的广告链接
                if (launcherPageBean != null) {
                    clickedLauncherAdUrl = launcherPageBean.getImageLinkURL();
                }
                break;
        }
    }

    @Override
    public void openMainPage() {
        // Stops repeated calls, and stops the main page from opening after the guide was chosen.
        if (mainPageHandled) {
            return;
        }
        mainPageHandled = true;
        Bundle bundle = new Bundle();
        bundle.putString("KEY_LAUNCHER_AD", clickedLauncherAdUrl);
        // Earlier activities are closed, and the tapped ad URL reaches MainActivity under
        // KEY_LAUNCHER_AD; if no ad was tapped, the field keeps its initial value.
        openActivity(AcSwitchBean.obtain()
                .addActivity(MainActivity.class)
                .setCloseFront(true)
                .addBundle(bundle)
                .addRequestCode(ConstantValue.ACTIVITY_REQUEST_CODE_LAUNCHER));
    }
}
