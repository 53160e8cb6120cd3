/*
 * Hosts the main screen with four bottom tabs: home, tax, service and my. Every tab switch passes
 * through selectIndex, which can block the tax tab behind a login and logs an analytics event
 * before the base class shows the tab. onCreate drops fragments left from a saved state, builds
 * the tabs, loads dynamic layout data, starts notices and may check for an update. Tab jump
 * requests arrive either as a CheckTabEvent on the event bus or inside a new intent, and both end
 * in eventCheckTab, which hands the target to the tax or service fragment. The flags isPaused,
 * isLoginToTabTax and loginToTabTaxTargetId link the lifecycle callbacks to these paths, and two
 * back presses within two seconds end the process.
 */
package cn.com.talvonia.gstandard.activity.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.dynamiclayout.page.DynamicPageEditActivity;
import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.gstandard.common.dynamic.mapping.DynamicMappingRouterFuncLocation;
import cn.com.talvonia.gstandard.common.event.CheckTabEvent;
import cn.com.talvonia.gstandard.common.event.FinishLauncherEvent;
import cn.com.talvonia.gstandard.common.event.FuncLocationEvent;
import cn.com.talvonia.gstandard.common.event.TokenExpireEvent;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil;
import cn.com.talvonia.gstandard.common.utils.GStandardUpdateManager;
import cn.com.talvonia.gstandard.common.utils.MyDynamicAllUtil;
import cn.com.talvonia.gstandard.common.view.statusbar.StatusBarUtil;
import cn.com.talvonia.gstandard.fragment.homefragment.imps.StandardHomeFragment;
import cn.com.talvonia.gstandard.fragment.magicdynamic.StandardMagicDynamicServiceFragment;
import cn.com.talvonia.gstandard.fragment.magicdynamic.StandardMagicDynamicTaxFragment;
import cn.com.talvonia.gstandard.fragment.my.StandardMyFragment;
import cn.com.talvonia.gstandard.fragment.tabwebfragment.FuncLocationBean;
import cn.com.talvonia.smganalytics.SMGAnalyticsManager;
import cn.com.talvonia.update.define.IForceUpdateExitListener;
import cn.com.talvonia.update.imps.UpdateApkHandler;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.common.base.WrapperFragmentActivity;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;
import com.talvonia.notice.NoticeManager;
import com.talvonia.notice.bean.NoticeBean;
import com.talvonia.notice.interfaces.INoticeResultListener;
import com.talvonia.smgrouter.SMGRouterManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 标准版
 */

public abstract class MainStandardActivity extends WrapperFragmentActivity implements View.OnClickListener,GStandardUpdateManager.ICheckUpdateListener, IForceUpdateExitListener {

    /**
     * Assigned in onCreate before initViews, because initConfig already calls selectIndex, which
     * passes this to the analytics call.
     */
    private Context context;


    /**
     * 扫一扫功能入口类型，0 一扫，1 拍照，2登录
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScanTypeMode {
    }

    /**
     * Values accepted by setScanType, stored in the static functionScanType and so shared by every
     * instance of this activity.
     */
    public static final int SCAN_TYPE_STANDARD = 0;
    public static final int SCAN_TYPE_PHOTO = 1;
    public static final int SCAN_TYPE_LOGIN = 2;
    /**
     * 扫一扫功能入口类型，0 一扫，1 拍照，2登录
     */
    private static int functionScanType;

    //tab 顺序
    public static final String FRAGMENT_HOMEPAGE_CODE = "HOMEPAGE";
    /**
     * The code and name constants are passed in pairs to addFragment, and the codes are the keys
     * that selectIndex switches on.
     */
    public static final String FRAGMENT_HOMEPAGE_NAME = "首页";
    public static final String FRAGMENT_MY_CODE = "PUBLICMY";
    public static final String FRAGMENT_MY_NAME = "我的";
    public static final String FRAGMENT_TAXQUERY_CODE = "TAXQUERY";
    public static final String FRAGMENT_TAXQUERY_NAME = "公众查询";
    public static final String FRAGMENT_PUBLICSERVICE_CODE = "PUBLICSERVICE";
    public static final String FRAGMENT_PUBLICSERVICE_NAME= "服务";
    public static final String FRAGMENT_TAXSERVICE_CODE = "TAXSERVICE";
    public static final String FRAGMENT_TAXSERVICE_NAME= "办税";


    private LinearLayout linear_toggle_bar;

    /**
     * Stays null until iUpdate runs, so every use below checks it for null first.
     */
    private UpdateApkHandler updateApkHandler;
    private final String DYNAMIC_FUNCTION_ID_KEY = "F_I";
    /**
     * 首页
     */
    private StandardHomeFragment homeFragment;
    /**
     * 办税
     */
    private StandardMagicDynamicTaxFragment taxFragment;
    /**
     * 服务
     */
    private StandardMagicDynamicServiceFragment serviceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initConfig adds new tabs, otherwise fragments the manager restored from
        // saved state would sit beside the fresh ones.
        removeLastSaveFragment();
        setContentView(R.layout.activity_main_standard);
        // Registered before initViews so that bus events posted while the tabs are being built
        // already reach the subscribers below.
        EventBus.getDefault().register(this);
        context = this;
        StatusBarUtil.getInstance().setStatusBar(this, R.color.transparent, false);
        initViews();
        // Posted last, once the tabs exist.
        EventBus.getDefault().post(new FinishLauncherEvent());
    }

    /**
     * Removes every fragment the manager currently holds in one transaction.
     * commitNowAllowingStateLoss applies the removal at once, so the list is empty before
     * addFragment runs, and it does not fail if state was already saved.
     */
    private void removeLastSaveFragment() {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragmentList = fm.getFragments();
        if (fragmentList != null && !fragmentList.isEmpty()) {
            FragmentTransaction ft = fm.beginTransaction();
            Iterator<Fragment> iterator = fragmentList.iterator();
            while (iterator.hasNext()) {
                Fragment fragment = (Fragment) iterator.next();
                ft.remove(fragment);
            }
            ft.commitNowAllowingStateLoss();
        }
    }


    /**
     * Reads the same two keys that handleEventCheckTab puts in its router URL. Only an
     * isCheckTabEvent value of "1" triggers a tab jump, with the CheckTabEvent JSON parsed back
     * into an event. setIntent makes later getIntent calls return this intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String isCheckTabEvent = intent.getStringExtra("isCheckTabEvent");
        if (isCheckTabEvent != null && TextUtils.equals(isCheckTabEvent, "1")) {
            String checkTabEventMap = intent.getStringExtra("CheckTabEvent");
            CheckTabEvent event = (CheckTabEvent) JsonUtil.getClazzByGson(checkTabEventMap, CheckTabEvent.class);
            eventCheckTab(event);
        }
    }

    private void initViews() {
        // Tabs are built first, and only then are layout data, notices and the update check
        // started.
        initConfig();
        initDynamic();
        initNotice();
        checkUpdate();
    }

    private void initDynamic() {
        // Layout data on disk is wiped on every start. The bundled asset is loaded only when the
        // "dynamic_layout_list" preference is empty and an asset file name is configured, and
        // checkViewUpdate runs afterwards either way.
        new MyDynamicAllUtil().clearLayoutAllDataInDisk();
        String defaultDynamicDataAssetFileName = GStandardManager.INSTANCE.getDefaultDynamicDataAssetFileName();
        //默认配置的首页定制页
        if (TextUtils.isEmpty(PreferencesUtil.getString("dynamic_layout_list", "")) &&
                !TextUtils.isEmpty(defaultDynamicDataAssetFileName)) {
            DynamicUtil.initDynamicLocalData(this, defaultDynamicDataAssetFileName);
        }
        getDymicData();
    }

    private void getDymicData() {
        // Any exception from the update check is printed and swallowed, so onCreate still
        // finishes.
        try {
            GStandardManager.INSTANCE.checkViewUpdate(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initNotice() {
        NoticeManager.INSTANCE.setDebugMode(false);
        // The notice endpoint is the simple base URL, the context path and the notice method
        // joined in that order with no separator added.
        NoticeManager.INSTANCE.setUrl(
                GStandardConstantValue.EnvironmUrl.getSmgSimpleBaseUrl() +
                        GStandardConstantValue.EnvironmUrl.getSmgContextUrl() +
                        GStandardConstantValue.EnvironmUrl.getMethodUrlNotice());
        NoticeManager.INSTANCE.start(
                this, GStandardConstantValue.ConfigPlatform.getSmgAppId(),
                new INoticeResultListener() {
                    // The notice result is not used here.
                    @Override
                    public void success(NoticeBean result) {
                    }
                });
    }

    /**
     * 是否登录返回
     */
    private boolean isLoginToTabTax = false;
    /**
     * isLoginToTabTax is set by selectIndex when it sends the user to log in instead of opening
     * the tax tab. This target id is set by eventCheckTab for the same case, and onResume uses
     * both to replay the jump.
     */
    private String loginToTabTaxTargetId = "";

    @Override
    protected void onResume() {
        super.onResume();
        // 处理未登录跳转定制页的标识
        if (isLoginToTabTax) {
            // If the user came back still logged out, both fields are kept and the replay is tried
            // again on the next resume. After a login, the saved target id goes to eventCheckTab
            // and both fields are cleared.
            if (UserManager.getInstance().isLoginStatus()) {
                eventCheckTab(new CheckTabEvent(DynamicMappingRouterFuncLocation.Companion.getBUSINESS_TYPE_TAX(), loginToTabTaxTargetId));
                isLoginToTabTax = false;
                loginToTabTaxTargetId = "";
            }
        }
        isPaused = false;
    }

    /**
     * 页面是否暂停，即不是处于活动状态
     */
    private boolean isPaused = false;

    @Override
    protected void onPause() {
        super.onPause();
        // handleEventCheckTab reads this flag to decide whether to switch tabs here or to route
        // through the main page.
        isPaused = true;
    }


    private void initConfig() {
        linear_toggle_bar = (LinearLayout) findViewById(R.id.linear_toggle_bar);

        // The tax and service fragments are kept in fields because eventCheckTab hands them target
        // data. The my fragment is not kept.
        homeFragment = new StandardHomeFragment();
        taxFragment = StandardMagicDynamicTaxFragment.Companion.newInstance("Tab_Tax", "办税");
        serviceFragment = StandardMagicDynamicServiceFragment.Companion.newInstance("Tab_Service", "服务");
        addFragment(FRAGMENT_HOMEPAGE_CODE, FRAGMENT_HOMEPAGE_NAME,
                homeFragment, linear_toggle_bar,
                R.drawable.tab_homepage_selected_standard, R.drawable.tab_homepage_unselected_standard);

        addFragment(FRAGMENT_TAXSERVICE_CODE, FRAGMENT_TAXSERVICE_NAME,
                taxFragment, linear_toggle_bar,
                R.drawable.tab_taxservice_selected_standard, R.drawable.tab_taxservice_unselected_standard);

        addFragment(FRAGMENT_PUBLICSERVICE_CODE, FRAGMENT_PUBLICSERVICE_NAME,
                serviceFragment, linear_toggle_bar,
                R.drawable.tab_publicservice_selected_standard, R.drawable.tab_publicservice_unselected_standard);

        addFragment(FRAGMENT_MY_CODE, FRAGMENT_MY_NAME,
                new StandardMyFragment(), linear_toggle_bar,
                R.drawable.tab_my_selected_standard, R.drawable.tab_my_unselected_standard);
        // The home tab is selected at start.
        selectIndex(FRAGMENT_HOMEPAGE_CODE);
    }

    @Override
    public void selectIndex(String code) {
        // The login gate applies only when the configuration asks for it and only to the tax tab.
        // For example, with the gate on, code "TAXSERVICE" and no login, the flag is set, the
        // login screen opens and the method returns before the analytics event and
        // super.selectIndex, so the tab does not change.
        if (GStandardManager.INSTANCE.getTaxServiceNeedLogin()) {
            if (TextUtils.equals(code, FRAGMENT_TAXSERVICE_CODE)) { //切换到定制页，未登录状态。要登录
                if (!UserManager.getInstance().isLoginStatus()) {
                    isLoginToTabTax = true;
                    GStandardLoginUtil.showLogin(this);
                    return;
                }
            }
        }
        //添加事件统计
        switch (code) {
            case FRAGMENT_HOMEPAGE_CODE:
                SMGAnalyticsManager.INSTANCE.onEvent(context, "gstandard_click_tab_home");
                break;
            case FRAGMENT_PUBLICSERVICE_CODE:
                SMGAnalyticsManager.INSTANCE.onEvent(context, "gstandard_click_tab_service");
                break;
            case FRAGMENT_TAXSERVICE_CODE:
                SMGAnalyticsManager.INSTANCE.onEvent(context, "gstandard_click_tab_tax");
                break;
            case FRAGMENT_MY_CODE:
                SMGAnalyticsManager.INSTANCE.onEvent(context, "gstandard_click_tab_me");
                break;
        }

        super.selectIndex(code);
    }

    /**
     * 设置扫一扫类型：0 一扫，1 拍照，2登录
     */
    public static void setScanType(int scanType) {
        functionScanType = scanType;
    }


    private int INSTALL_PACKAGES_REQUESTCODE = 1; // 更新时候用的code
    private int GET_UNKNOWN_APP_SOURCES = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 自动更新 需要 安装的activityResult
        if ((updateApkHandler != null && updateApkHandler.onActivityResult(requestCode, resultCode, data))) {
            return;
        }
        // 返回时需要刷新首页动态数据
        if (resultCode == DynamicPageEditActivity.DYNAMIC_KEY_EDIT_FINISH) {
            if (homeFragment != null) {
                homeFragment.updateDynamic();
            }
        } else {
            // 扫一扫调用
            ScanResultManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
        }
    }


    /**
     * 是否打开标准版 更新功能
     */
    public abstract boolean isStandardUpdateEnable();

    /**
     * 版本监测更新
     */
    private void checkUpdate() {
        // The subclass decides whether the check runs. When it does, this activity gets the answer
        // through iUpdate.
        if (isStandardUpdateEnable()) {
            GStandardUpdateManager.INSTANCE.setICheckUpdateListener(this).checkUpdate();
        }
    }


    @Override
    public void iUpdate(boolean isMustUpdate, boolean isNewVersion, String packageSize, String packageUrl, String content) {
        // A new handler is obtained on each call and replaces the previous one in the field.
        updateApkHandler = UpdateApkHandler.obtain(this, getSupportFragmentManager());
        // Falls back to "ETax" unless a configuration exists and its English area name is
        // non-empty.
        String apkName = "ETax";
        if (GStandardManager.INSTANCE.getConfig() != null && !TextUtils.isEmpty(GStandardManager.INSTANCE.getConfig().getAppInfo().getAreaEnglish())) {
            apkName = GStandardManager.INSTANCE.getConfig().getAppInfo().getAreaEnglish();
        }
        updateApkHandler.setApkNameTitle(apkName)
                .setNotificationIconRes(R.mipmap.ic_launcher)// app icon 定制
                // 这里设置了是否wifi自动下载 开始弹框询问更新，否 则 直接下载
                .setWifiAutoDownload(false)
                // 进入页面开始检测 否 则 点击更新检测
                .setCheckUpdateAuto(false)
                .setForceUpdateExitListener(this)
                .setUpdateDescription(content)
                .handleUpdateApk(isNewVersion, isMustUpdate, packageSize, packageUrl);
    }

    @Override
    public void iExitApp() {
        try {
            // Nothing happens when BaseApplication.app is null. Otherwise the steps run in this
            // order: stop the update handler, cancel the pending counter reset, finish, run the
            // application's exit hook, then kill the process, with any exception printed and
            // swallowed.
            if (BaseApplication.app != null) {
                if (updateApkHandler != null) {
                    updateApkHandler.exitApp();
                }
                mHandler.removeCallbacks(mExitRunnable);
                finish();
                BaseApplication.onExitApplication();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back presses counted since the last reset. For example, a press at 0 ms makes it 1, shows
     * the toast and schedules a reset at 2000 ms. A second press at 1500 ms makes it 2 and exits,
     * while a second press at 2500 ms finds it reset to 0 and only shows the toast again.
     */
    private int pressExitNum = 0;

    @Override
    public void onBackPressed() {
        pressExitNum++;
        if (pressExitNum >= 2) {
            iExitApp();
        } else {
            mHandler.postDelayed(mExitRunnable, 2000);
            ToastTools.showLazzToast(getResources().getString(R.string.again_press_exit));
        }
    }

    /**
     * Clears the back-press count two seconds after a first press.
     */
    private Runnable mExitRunnable = new Runnable() {

        @Override
        public void run() {
            pressExitNum = 0;
        }

    };

    @Override
    public void onDestroy() {
        // The bus subscription is removed before the base teardown, so no CheckTabEvent or
        // TokenExpireEvent reaches the activity while it is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (updateApkHandler != null) {
            updateApkHandler.onDestroy();
        }
    }

    /**
     * 核心框架发起的tab跳转事件,添加了判断页面状态
     *
     * @param event
     */
    @Subscriber
    public void handleEventCheckTab(CheckTabEvent event) {
        // Events are dropped once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // While resumed, the switch happens directly. While paused, the event is encoded into the
        // configured main page URL as "?isCheckTabEvent=1&CheckTabEvent=" plus the URI-encoded
        // JSON, and the router navigates to that URL. If no main page is configured, the event is
        // lost.
        if (!isPaused)  //页面是活动状态
        {
            eventCheckTab(event);
        } else {
            String mainPage = GStandardManager.INSTANCE.getConfig().getRouter().getMainPage();
            if(!TextUtils.isEmpty(mainPage)){
                String param = "?isCheckTabEvent=1&CheckTabEvent=" + Uri.encode(JsonUtil.getJsonStringByGson(event));
                String url = mainPage + param;
                SMGRouterManager.Companion.getInstance().onAction(Uri.parse(url)).navigation();
            }
        }
    }

    private void eventCheckTab(CheckTabEvent event) {
        // For tax, the target goes to the tax fragment first, and the id is saved when the user is
        // logged out so onResume can replay it after selectIndex shows the login screen. For
        // service, no login is checked.
        if (TextUtils.equals(event.getBusinessType(), DynamicMappingRouterFuncLocation.Companion.getBUSINESS_TYPE_TAX())) {
            if (taxFragment != null) {
                taxFragment.setFuncLocationInitData(new FuncLocationBean(event.getBusinessType(), event.getTargetDataId()));
            }
            if (!UserManager.getInstance().isLoginStatus()) {
                loginToTabTaxTargetId = event.getTargetDataId();
            }
            selectIndex(FRAGMENT_TAXSERVICE_CODE);
        } else if (TextUtils.equals(event.getBusinessType(), DynamicMappingRouterFuncLocation.Companion.getBUSINESS_TYPE_SERVICE())) {
            if (serviceFragment != null) {
                serviceFragment.setFuncLocationInitData(new FuncLocationBean(event.getBusinessType(), event.getTargetDataId()));
            }
            selectIndex(FRAGMENT_PUBLICSERVICE_CODE);
        }
        // Posted for every event, including business types that match neither branch and switch no
        // tab.
        EventBus.getDefault().post(new FuncLocationEvent(event.getBusinessType(), event.getTargetDataId()));
    }


    /**
     * 核心框架发起的 token过期通知
     *
     * @param event
     */
    @Subscriber
    public void handleTokenExpireEvent(TokenExpireEvent event) {
        // A token expiry opens the login screen without changing the current tab or the saved jump
        // state.
        GStandardLoginUtil.showLogin(this);
    }


}
