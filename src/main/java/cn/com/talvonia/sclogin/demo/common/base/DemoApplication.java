/*
 * Starts the demo host application. After the base class's onCreate, it initializes the standard
 * framework from two JSON file names and a build bean, runs three init hooks that are currently
 * empty, and then tells the user manager which account and company classes to use. Multidex is
 * installed in attachBaseContext, which runs before onCreate.
 */
package cn.com.talvonia.sclogin.demo.common.base;

import android.app.Application;
import android.content.Context;
import androidx.multidex.MultiDex;

import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.init.bean.GStandardBuildBean;
import cn.com.talvonia.sclogin.demo.common.user.bean.DemoAccountBean;
import cn.com.talvonia.sclogin.demo.common.user.bean.DemoCompanyBean;
import cn.com.talvonia.smganalytics.SMGAnalyticsManager;

import com.cn.talvonia.taxtemplatebase.common.base.AppBaseApplication;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

/**
 * 在Demo宿主APP的Application中 使用 {@link GStandardManager#init(Application, String, String, GStandardBuildBean)}
 * 进行init、映射配置文件的解析与存储。
 */
public final class DemoApplication extends AppBaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        initGStandard();
        initDynamic();
        initWeb();
        initRouter();

        // Registers the demo classes as the user manager's default account and company types.
        UserManager.getInstance().setDefaultAccoutBean(DemoAccountBean.class);
        UserManager.getInstance().setDefaultCompamyBean(DemoCompanyBean.class);
    }

    /**
     * 使用 {@link GStandardManager#init(Application, String, String, GStandardBuildBean)}
     * 进行init、映射配置文件的解析与存储。
     */
    private void initGStandard() {
        // The first two strings are empty and the flag is false; the last argument takes its
        // analytics type from the analytics manager.
        GStandardBuildBean gStandardBuildBean = new GStandardBuildBean("", "", false, SMGAnalyticsManager.INSTANCE.getANALYTICS_TYPE_UM());
        GStandardManager.INSTANCE.init(this,
                "GStandardDemoSMG.json",
                "GStandardDemoDynamicData.json",
                gStandardBuildBean);
    }

    private void initDynamic() {
    }

    private void initWeb() {
    }

    private void initRouter() {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs multidex right after the base context is attached, so secondary dex files are
        // available before onCreate.
        MultiDex.install(this);
    }
}
