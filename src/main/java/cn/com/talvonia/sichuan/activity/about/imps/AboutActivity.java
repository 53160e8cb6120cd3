/*
 * Shows an about screen with a centered title, a back button in the title bar and the app version
 * as text. The layout comes from the ActivityFinder annotation and the version label from
 * ViewFinder. The back button carries the CLOSE flag, and onMenuClick matches that flag to finish
 * the screen.
 */
package cn.com.talvonia.sichuan.activity.about.imps;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.about.define.IViewAbout;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.ApkUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;
import com.cn.talvonia.taxtemplatebase.common.updateapk.UpdateApkVersion;

/**
 * 关于我们
 *
 */
@ActivityFinder(R.layout.activity_about_test)
public class AboutActivity extends AppBaseActivity implements IViewAbout, View.OnClickListener {

    /**
     * This flag is attached to the title-bar back button and checked in onMenuClick, so both
     * places must use the same value.
     */
    private static final String CLOSE = "CLOSE";

    @ViewFinder(R.id.tv_about_appcode)
    private TextView tv_about_appcode;

    private UpdateApkVersion updateApkVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        onShowCenterTitle(R.string.title_about);
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, CLOSE);
        // Reads as APP, a space, V and the version name; for example, a name of 2.0 shows as APP
        // V2.0.
        tv_about_appcode.setText("APP " + "V" + ApkUtil.getVersionName());
    }

    @Override
    public void onMenuClick(String flag) {
        super.onMenuClick(flag);
        // Other flags get only the base handling from super.
        if (flag.equals(CLOSE)) {
            finishActivity(AcFinishBean.obtain());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
