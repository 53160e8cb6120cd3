/*
 * Shows the account details screen. onCreate sets the title, shows or hides rows by login state,
 * and asks the presenter to push the current user into initPersonDetail, which fills the texts and
 * portrait. Clicks open login, name, lock pattern, map, about and password screens; phone and
 * online password changes open a web view whose address comes from stored online config entries.
 * Edit and login screens report back through onActivityResult, which redraws the rows. It also
 * drives an APK update check, and run fetches a transaction number over HTTP and hands it through
 * payHandler to handleMessage to start a payment.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.persondetail.imps;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talvonia.gstandard.common.utils.GStandardLogoutUtil;
import cn.com.talvonia.gstandard.common.utils.GStandardUpdateManager;
import cn.com.talvonia.gstandard.common.view.MenuItemView;
import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.about.imps.AboutActivity;
import cn.com.talvonia.sichuan.activity.accountinfo.persondetail.define.ICtrlPersonDetail;
import cn.com.talvonia.sichuan.activity.accountinfo.persondetail.define.IViewPersonDetail;
import cn.com.talvonia.sichuan.activity.accountinfo.resetname.imp.ResetNameActivity;
import cn.com.talvonia.sichuan.activity.accountinfo.resetpassword.person.imps.ResetPasswordActivity;
import cn.com.talvonia.sichuan.activity.accountinfo.setlocker.PatternActivity;
import cn.com.talvonia.sichuan.activity.map.mapview.imp.TaxMapActivity;
import cn.com.talvonia.sichuan.activity.system.login.imps.LoginActivity;
import cn.com.talvonia.sichuan.activity.webview.NBTaxWebviewActivity;
import cn.com.talvonia.sichuan.common.constant.ConstantValue;
import cn.com.talvonia.sichuan.common.preferences.PreferencesDataManager;
import cn.com.talvonia.sichuan.common.user.bean.CompanyBean;
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean;
import cn.com.talvonia.update.define.IForceUpdateExitListener;
import cn.com.talvonia.update.define.IUpdateApkListener;
import cn.com.talvonia.update.imps.UpdateApkHandler;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.manager.ImageCacheManager;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.SwitchController;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog;
import com.talvonia.configlibrary.OnlineConfigBean;
import com.unionpay.UPPayAssistEx;

import static com.cn.talvonia.taxtemplatebase.common.constant.ConstantValue.ACTIVITY_RESULT_CODE_LOGOUT;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * 账户信息
 */

@ActivityFinder(R.layout.activity_person_detail)
public class PersonDetailActivity extends AppBaseActivity implements Handler.Callback
        , GStandardUpdateManager.ICheckUpdateListener, IViewPersonDetail, IForceUpdateExitListener, Runnable {

    /**
     * Field initializers run before a constructor body wherever they sit in the source, so
     * mPresent's null initializer below runs first and this assignment is the one that stays; the
     * presenter exists before onCreate uses it.
     */
    public PersonDetailActivity() {
        mPresent = new CtrlPersonDetailImps(this);
    }

    private ICtrlPersonDetail mPresent = null;

    @ViewFinder(R.id.person_detail_name)
    private TextView person_detail_name;
    @ViewFinder(value = R.id.person_detail_name_rl, value2 = true)
    private View person_detail_name_rl;
    @ViewFinder(R.id.person_detail_rol)
    private TextView person_detail_rol;
    @ViewFinder(R.id.person_detail_name_tv)
    private TextView person_detail_name_tv;
    @ViewFinder(R.id.person_detail_idno)
    private TextView person_detail_idno;
    @ViewFinder(R.id.person_detail_tel)
    private TextView person_detail_tel;

    @ViewFinder(R.id.iv_detail_potrait)
    private ImageView iv_detail_potrait;

    @ViewFinder(value = R.id.person_detail_head_ll, value2 = true)
    private View person_detail_head_ll;

    @ViewFinder(value = R.id.person_detail_role_rl, value2 = true)
    private View person_detail_role_rl;
    @ViewFinder(value = R.id.person_detail_idno_rl, value2 = true)
    private View person_detail_idno_rl;
    @ViewFinder(value = R.id.person_detail_tel_rl, value2 = true)
    private View person_detail_tel_rl;
    @ViewFinder(value = R.id.person_detail_setlock, value2 = true)
    private View person_detail_setlock;

    @ViewFinder(value = R.id.btn_person_detail_ll, value2 = true)
    private View btn_person_detail_ll;
    @ViewFinder(value = R.id.btn_person_detail_logout, value2 = true)
    private Button btn_person_detail_logout;

    @ViewFinder(value = R.id.div_detail_portrait, value2 = true)
    private View div_detail_portrait;
    @ViewFinder(value = R.id.div_detail_setpassword, value2 = true)
    private MenuItemView div_detail_setpassword;
    @ViewFinder(R.id.div_detail_nickname)
    private MenuItemView div_detail_nickname;

    @ViewFinder(value = R.id.person_detail_taxmap, value2 = true)
    private View person_detail_taxmap;

    @ViewFinder(value = R.id.person_detail_update, value2 = true)
    private View person_detail_update;

    @ViewFinder(value = R.id.person_detail_about, value2 = true)
    private View person_detail_about;

    @ViewFinder(value = R.id.person_detail_changepwd, value2 = true)
    private View person_detail_changepwd;

    @ViewFinder(R.id.person_detail_iv)
    private ImageView person_detail_iv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initViewLogin();

        // Loads the current user into the view through the presenter, which calls
        // initPersonDetail; initViewLogin has already done the same once just above.
        mPresent.iStartParserBundle(null);
        // Built on the main thread with this activity as callback, so messages that run() sends
        // from another thread arrive in handleMessage on the main thread; run needs this
        // assignment to have happened first.
        payHandler = new Handler(this);
    }

    private void initView() {
        onShowCenterTitle(R.string.title_person_info);
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
    }

    private void initViewLogin() {
        // Logged in: show the role, ID number and phone rows, the logout button and the web
        // password row; the name row stays hidden in both states.
        if (UserManager.getInstance().isLoginStatus()) {
            person_detail_role_rl.setVisibility(View.VISIBLE);
            person_detail_idno_rl.setVisibility(View.VISIBLE);
            person_detail_tel_rl.setVisibility(View.VISIBLE);
            btn_person_detail_ll.setVisibility(View.VISIBLE);

            person_detail_name_rl.setVisibility(View.GONE);
            person_detail_changepwd.setVisibility(View.VISIBLE);

            UserCommonBean mUserCommonBean = (UserCommonBean) UserManager.getInstance().getCurrentUser();
            // The gesture-lock row needs a current user with a non-null ssoLoginInfo.userInfo; a
            // null anywhere in that chain hides it.
            if (mUserCommonBean == null || mUserCommonBean.ssoLoginInfo == null || mUserCommonBean.ssoLoginInfo.userInfo== null) {
                person_detail_setlock.setVisibility(View.GONE);
            } else {
                person_detail_setlock.setVisibility(View.VISIBLE);
            }

        } else {
            person_detail_role_rl.setVisibility(View.GONE);
            person_detail_idno_rl.setVisibility(View.GONE);
            person_detail_tel_rl.setVisibility(View.GONE);
            btn_person_detail_ll.setVisibility(View.GONE);

            person_detail_name_rl.setVisibility(View.GONE);
            person_detail_changepwd.setVisibility(View.GONE);
            person_detail_setlock.setVisibility(View.GONE);
        }

        // Refreshes the texts after every visibility change, which is why onActivityResult can
        // simply call this method when a login or edit screen returns.
        mPresent.iStartParserBundle(null);
    }


    @Override
    public void onMenuClick(String tag) {
        super.onMenuClick(tag);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle;
        List<OnlineConfigBean> onlineConfigBeanList;
        switch (v.getId()) {
            case R.id.person_detail_name_rl:
                // Request code 10011; onActivityResult redraws only when the name screen answers
                // with result 10011 as well.
                startActivityForResult(new Intent(this, ResetNameActivity.class), 10011);
                break;
            case R.id.person_detail_taxmap:
                startActivity(new Intent(this, TaxMapActivity.class));
                break;
            case R.id.person_detail_about:
                openActivity(AcSwitchBean.obtain().addActivity(AboutActivity.class));
                break;
            case R.id.btn_person_detail_logout:
                // Confirm dialog: the positive button runs the logout utility, and the negative
                // button closes it with no further action.
                new TalvoniaAlertDialog(this, TalvoniaAlertDialog.CONFIRM).setContent("是否退出登录？").setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                    @Override
                    public void onClickPositive() {
                        GStandardLogoutUtil.INSTANCE.logout(PersonDetailActivity.this, true, new GStandardLogoutUtil.ILogoutListener() {
                            @Override
                            public void iLogoutResult(boolean isSuccess) {
                                // Only a successful logout closes this screen, passing
                                // ACTIVITY_RESULT_CODE_LOGOUT back to the caller; on failure the
                                // screen stays open.
                                if (isSuccess == true) {
                                    finishActivity(AcFinishBean.obtain().addResultCode(ACTIVITY_RESULT_CODE_LOGOUT));
                                }
                            }
                        });
                    }

                    @Override
                    public void onClickNegative() {

                    }
                }).show();

                break;
            case R.id.person_detail_head_ll:
                // The header reacts only when logged out, opening login with code 10009; once
                // logged in, a tap here does nothing.
                if (!UserManager.getInstance().isLoginStatus()) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 10009);
                }
                break;
            case R.id.person_detail_setlock:
                // Returns with request code 10013, which onActivityResult passes only to super and
                // the presenter without redrawing.
                startActivityForResult(new Intent(this, PatternActivity.class), 10013);
                break;
            case R.id.div_detail_setpassword:
                openActivity(AcSwitchBean.obtain().addActivity(ResetPasswordActivity.class));
                break;
            case R.id.person_detail_changepwd:
                // Chooses the personal or enterprise page by the label initPersonDetail wrote:
                // with no current company the name ends in "(个人)" and the personal key is used,
                // while "(企业)" leads to the else branch.
                if (person_detail_name.getText().toString().contains("个人")) {
                    bundle = new Bundle();
                    onlineConfigBeanList = PreferencesDataManager.getInstance().getOnlineConfigs();
                    String url = "";
                    if (onlineConfigBeanList != null) {
                        // Scans the whole list without breaking, so if the key occurs twice the
                        // later entry's value wins; a null list or no match leaves url empty.
                        for (OnlineConfigBean bean : onlineConfigBeanList) {
                            if (TextUtils.equals("Modify_PresonalPwd", bean.getOnlineParamKey())) {
                                url = bean.getOnlineParamValue();
                            }
                        }
                    }
                    // Replaces the #serveraddress# placeholder with the current environment base
                    // URL, so a value "#serveraddress#/pwd" becomes the base URL followed by
                    // "/pwd"; an empty url is handed to the web view as it is.
                    if (!TextUtils.isEmpty(url)) {
                        url = url.replace("#serveraddress#", ConstantValue.EnvironmUrl.getBaseUrl());
                    }
                    bundle.putString("title", getString(R.string.modify_pwd_personal));
                    bundle.putString("url", url);
                    SwitchController.switchActivity(AcSwitchBean.obtain(this).addActivity(NBTaxWebviewActivity.class).addBundle(bundle));
                } else {
                    // Same lookup as the personal branch, but with the key Modify_FirmPassword and
                    // the enterprise title.
                    bundle = new Bundle();
                    onlineConfigBeanList = PreferencesDataManager.getInstance().getOnlineConfigs();
                    String url = "";
                    if (onlineConfigBeanList != null) {
                        for (OnlineConfigBean bean : onlineConfigBeanList) {
                            if (TextUtils.equals("Modify_FirmPassword", bean.getOnlineParamKey())) {
                                url = bean.getOnlineParamValue();
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(url)) {
                        url = url.replace("#serveraddress#", ConstantValue.EnvironmUrl.getBaseUrl());
                    }
                    bundle.putString("title", getString(R.string.modify_pwd_enterprise));
                    bundle.putString("url", url);
                    SwitchController.switchActivity(AcSwitchBean.obtain(this).addActivity(NBTaxWebviewActivity.class).addBundle(bundle));
                }
                break;
            case R.id.person_detail_tel_rl:
                bundle = new Bundle();
                // Phone change uses the same config lookup with the key Modify_MobileNumber: the
                // last match wins, and the placeholder is replaced only when a value was found.
                onlineConfigBeanList = PreferencesDataManager.getInstance().getOnlineConfigs();
                String url = "";
                if (onlineConfigBeanList != null) {
                    for (OnlineConfigBean bean : onlineConfigBeanList) {
                        if (TextUtils.equals("Modify_MobileNumber", bean.getOnlineParamKey())) {
                            url = bean.getOnlineParamValue();
                        }
                    }
                }
                if (!TextUtils.isEmpty(url)) {
                    url = url.replace("#serveraddress#", ConstantValue.EnvironmUrl.getBaseUrl());
                }
                bundle.putString("title", getString(R.string.modify_mobile));
                bundle.putString("url", url);
                SwitchController.switchActivity(AcSwitchBean.obtain(this).addActivity(NBTaxWebviewActivity.class).addBundle(bundle));
                break;

            case R.id.person_detail_update:
                // Starts the update check; its answer arrives in iUpdate.
                checkUpdate();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 10009 (login) redraws whatever the result; 10010, 10011 and 10012 redraw only on
        // result 10011, and 10014 only on result 10088. For example, returning from the name
        // screen with request 10011 and result 10011 calls initViewLogin, while result 0 skips it.
        if (requestCode == 10009) {
            initViewLogin();
        } else if (requestCode == 10010) {
            if (resultCode == 10011) {
                initViewLogin();
            }
        } else if (requestCode == 10011) {
            if (resultCode == 10011) {
                initViewLogin();
            }
        } else if (requestCode == 10012) {
            if (resultCode == 10011) {
                initViewLogin();
            }
        } else if (requestCode == 10014) {
            if (resultCode == 10088) {
                initViewLogin();
            }
        }

        // super and the presenter are called for every request code, after any redraw above.
        super.onActivityResult(requestCode, resultCode, data);
        mPresent.iStartParserResult(requestCode, resultCode, data);
    }

    @Override
    public void initPersonDetail(UserCommonBean userCommonBean) {
        // A null user only sets the login prompt "点击登录" and leaves the other fields as they were.
        if (userCommonBean != null) {
            // The current company decides the label: with one, the name gets "(企业)" and the role
            // shows the company name; without one, the name gets "(个人)" and the role repeats the
            // user's name.
            CompanyBean currentCompany = (CompanyBean) UserManager.getInstance().getCurrentCompany();
            ImageCacheManager.getInstance().loadImageUrl(person_detail_iv, userCommonBean.getImageUrl(), R.drawable.ic_user_tint_portrait);
            if (currentCompany != null) {
                person_detail_name.setText(userCommonBean.getName() + "(企业)");
                person_detail_rol.setText(currentCompany.getCompanyName());
            } else {
                person_detail_name.setText(userCommonBean.getName() + "(个人)");
                person_detail_rol.setText(userCommonBean.getName());
            }
            person_detail_name_tv.setText(userCommonBean.getUserName());
            person_detail_idno.setText(userCommonBean.getIdentityCardNo());
            person_detail_tel.setText(userCommonBean.getMobile());
        } else {
            person_detail_name.setText("点击登录");
        }
    }

    @Override
    public void changDetailPotrait(String url) {
        // Shows the new portrait in person_detail_iv, the same view that initPersonDetail fills.
        ImageCacheManager.getInstance().loadImageUrl(person_detail_iv, url, R.drawable.default_portrait);
        // Reads the current user and stores the same object back through setCurrentUser; none of
        // its fields is changed here.
        UserCommonBean common = (UserCommonBean) UserManager.getInstance().getCurrentUser();
        UserManager.getInstance().setCurrentUser(common);
    }


    /**
     * Read once at class load from the system property unionpay.tn.url, using the literal default
     * when the property is unset.
     */
    private static final String TN_URL_01 = System.getProperty("unionpay.tn.url", "http://127.0.0.1:18080/sim/getacptn");
    /**
     * Mode string passed unchanged to UPPayAssistEx.startPay in handleMessage.
     */
    private final String mMode = "01";
    /**
     * Assigned in onCreate; run() dereferences it, so run must not execute before onCreate.
     */
    private Handler payHandler = null;

    /**
     * 获取流水号
     */
    @Override
    public void run() {
        // 产生订单号
        String tn = null;
        // Any exception below leaves tn null, which handleMessage turns into the error dialog; the
        // finally block closes the stream only if it was opened.
        InputStream is = null;

        try {
            String url = TN_URL_01;
            URL myURL = new URL(url);
            URLConnection ucon = myURL.openConnection();
            // Connection timeout of 120000 ms, that is two minutes.
            ucon.setConnectTimeout(120000);
            is = ucon.getInputStream();
            int i = -1;

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Copies the response one byte at a time until read returns -1 at end of stream.
            while ((i = is.read()) != -1) {
                byteArrayOutputStream.write(i);
            }

            // Decodes the collected bytes with the platform default charset; an empty response
            // gives "", which handleMessage treats like null.
            tn = byteArrayOutputStream.toString();
            is.close();
            byteArrayOutputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Posts a message whether tn is null or not, so the main thread hears of both success and
        // failure.
        Message msg = payHandler.obtainMessage();
        msg.obj = tn;
        payHandler.sendMessage(msg);
    }

    @Override
    public boolean handleMessage(Message message) {
        // A null or zero-length obj means no transaction number was obtained and shows a
        // dismiss-only error dialog; any other string starts the payment with it.
        if (message.obj == null||((String) message.obj).length() == 0 ) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("错误提示");
            builder.setMessage("网络连接失败,请重试!");
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {  // 如果拿到了订单号，开始接下来的支付流程
            UPPayAssistEx.startPay(this, null, null, (String) message.obj, mMode);

        }
        // Returning false lets the Handler's own handleMessage run too; the plain Handler built in
        // onCreate does nothing there.
        return false;
    }

    /**
     * Created on the first iUpdate and reused after that; released in onDestroy.
     */
    private UpdateApkHandler updateApkHandler;

    @Override
    public void iUpdate(boolean isUpdate, boolean isForceUpdate, String updateUrl, String versionName, String updateContent) {
        // With neither flag set, tells the user the app is up to date, then still passes the
        // result to the update handler below.
        if (!isUpdate && !isForceUpdate) {
            ToastTools.showToast("当前已是最新版");
        }
        if (updateApkHandler == null)
            updateApkHandler = UpdateApkHandler.obtain(this, getSupportFragmentManager());
        updateApkHandler.setWifiAutoDownload(true)
                .setApkNameTitle("SiChuanTax")
                .setNotificationIconRes(R.mipmap.ic_launcher_sichuan)
                .setNotifyType(true)
                .setForceUpdateExitListener(this)
                .setUpdateDescription(updateContent)
                .setUpdateApkListener(new IUpdateApkListener() {
                    @Override
                    public boolean iConfirmUpdate(boolean isClickConfirm) {
                        // True only when checkIsAndroidO had to ask for the install-packages
                        // permission; false when installs are already allowed or the device is
                        // below Android O.
                        return checkIsAndroidO();
                    }

                    @Override
                    public boolean iCancleUpdate() {
                        return false;
                    }
                })
                .handleUpdateApk(isForceUpdate, isUpdate, updateUrl, versionName);
    }

    @Override
    public void iExitApp() {
        try {
            // Exits only when the application instance is set; any exception is printed and
            // swallowed.
            if (BaseApplication.app != null) {
                BaseApplication.onExitApplication();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkUpdate() {
        GStandardUpdateManager.INSTANCE.setICheckUpdateListener(this).checkUpdate(true, this);
    }

    private boolean checkIsAndroidO() {
        // From API 26 on, installing an APK needs the unknown-sources grant; below 26 nothing is
        // asked and false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                return false;
            } else {
                //请求安装未知应用来源的权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_PACKAGES_REQUESTCODE);
                return true;
            }
        }
        return false;
    }

    /**
     * Request code for the install permission, matched in onRequestPermissionsResult.
     */
    private int INSTALL_PACKAGES_REQUESTCODE = 1;
    /**
     * Request code for the unknown-sources settings screen that opens when that permission is
     * refused.
     */
    private int GET_UNKNOWN_APP_SOURCES = 2;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == INSTALL_PACKAGES_REQUESTCODE) {
            // If the permission is granted, nothing more happens. A refusal, or an empty result
            // array such as after a cancelled request, opens the system page for this package's
            // unknown-sources setting.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                //不允许安装未知来源
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler exists only if iUpdate has run, hence the null check.
        if (updateApkHandler != null) updateApkHandler.onDestroy();
    }
}
