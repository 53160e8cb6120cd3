/*
 * Decides how to offer an app update and carries it out. Given a version and a download address,
 * it shows a forced update dialog, shows an optional reminder, or downloads the package quietly on
 * Wi-Fi and then prompts to install it. Each public handleUpdateApk overload first checks that the
 * address is a network URL. It then builds or reuses the shared DownloadApkHandler for that
 * address and file name, removes a broken earlier file, and hands over to doUpdateApk. Addresses
 * ending in ".apk" are downloaded and installed inside the app once install permission is granted;
 * any other address is opened with an ACTION_VIEW intent. Configure through the chained setters
 * before calling handleUpdateApk, and forward onActivityResult so a refused install is reported.
 */
package cn.com.talvonia.update.imps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import cn.com.talvonia.update.define.IDownloadApkListener;
import cn.com.talvonia.update.define.IForceUpdateExitListener;
import cn.com.talvonia.update.define.IUpdateApkListener;
import cn.com.talvonia.update.plugin.ApkUpdateUtil;
import cn.com.talvonia.update.plugin.DownloadApkPreference;
import cn.com.talvonia.update.remind.OnNegativeButtonClick;
import cn.com.talvonia.update.remind.OnPositiveButtonClick;
import cn.com.talvonia.update.remind.RemindUpdateDialog;
import cn.com.talvonia.update.remind.UpdateDialog;

import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.NetUtil;
import com.talvonia.permission.SmgPermission;
import com.talvonia.permission.callback.GrantedCallBack;

import java.io.File;
import java.io.FilenameFilter;
import java.math.BigInteger;

public class UpdateApkHandler {
    /**
     * onActivityResult matches this request code; any result other than
     * ACTIVITY_RESULT_CODE_INSTALL_APK_ENABLED calls currentApkDisabled.
     */
    public static final int ACTIVITY_REQUEST_CODE_INSTALL_APK = 10009;       //更新APK文件请求码
    public static final int ACTIVITY_RESULT_CODE_INSTALL_APK_ENABLED = 0;    //更新APK文件结果码

    /**
     * obtain sets this to the newest instance, and onDestroy clears it only while it still points
     * to the instance being destroyed.
     */
    public static UpdateApkHandler updateApkHandler;
    private Context context;
    private FragmentManager manager;

    private boolean isWifiAutoDownload = true;    //Wifi是否自动下载APK文件
    private boolean isCheckUpdateAuto = true;     //是否自动检查更新

    private String APK_PATH_TALVONIA;              //APK存放路径
    private String apkNameTitle = "ETax";         //APK文件名称
    private int notificationIconResId = 0;        //通知栏小图标ID
    private String updateDescription = "";        //更新描述
    /**
     * Passed as the last argument of handleDownloadApk when the user confirms an in-app download
     * in update.
     */
    private boolean notifyType = false;           //下载进度提示方式：true通知栏，false对话框

    private DownloadApkHandler downloadApkHandler = null;  //下载APK处理类
    /**
     * lastDownloadAddress and lastApkName together decide whether prepareDownloadApkHandler can
     * reuse downloadApkHandler or must replace it.
     */
    private String lastDownloadAddress;                    //下载APK处理类对应的下载地址
    private String lastApkName;                            //下载APK处理类对应的APK文件名称
    private RemindUpdateDialog remindUpdateDialog = null;  //APK更新提醒对话框
    private IForceUpdateExitListener exitListener;         //强制更新退出回调监听器
    private IUpdateApkListener updateApkListener;          //用户行为回调监听器

    public UpdateApkHandler(Context context, FragmentManager manager) {
        this.context = context;
        this.manager = manager;
        // The package folder sits under the app's external cache directory, so that directory must
        // be available when the handler is built.
        this.APK_PATH_TALVONIA = context.getExternalCacheDir().getAbsolutePath() + "/ETax/apk/";
    }

    /**
     * Each call replaces the static instance with a new one; the previous instance is not
     * destroyed here.
     */
    public static UpdateApkHandler obtain(Context context, FragmentManager manager){
        updateApkHandler = new UpdateApkHandler(context, manager);
        return updateApkHandler;
    }

    public UpdateApkHandler setWifiAutoDownload(boolean wifiAutoDownload) {
        isWifiAutoDownload = wifiAutoDownload;
        return this;
    }

    public UpdateApkHandler setCheckUpdateAuto(boolean checkUpdateAuto) {
        isCheckUpdateAuto = checkUpdateAuto;
        return this;
    }

    public UpdateApkHandler setUpdateApkListener(IUpdateApkListener updateApkListener) {
        this.updateApkListener = updateApkListener;
        return this;
    }

    public UpdateApkHandler setApkNameTitle(String apkNameTitle) {
        this.apkNameTitle = apkNameTitle;
        return this;
    }

    public UpdateApkHandler setNotificationIconRes(int notificationIconResId) {
        this.notificationIconResId = notificationIconResId;
        return this;
    }

    public UpdateApkHandler setUpdateDescription(String updateDescription) {
        this.updateDescription = updateDescription;
        return this;
    }

    public UpdateApkHandler setNotifyType(boolean notifyType) {
        this.notifyType = notifyType;
        return this;
    }

    public UpdateApkHandler setForceUpdateExitListener(IForceUpdateExitListener exitListener){
        this.exitListener = exitListener;
        return this;
    }

    /**
     * Keeps the handler only when both the address and the file name match. For example, the same
     * URL with newVersion changing from "2.1" to "2.2" gives "ETax-2.2.apk" instead of
     * "ETax-2.1.apk", so the old handler is destroyed and a new one is built. Both arguments must
     * be non-null because equals is called on them.
     */
    private void prepareDownloadApkHandler(String downloadFileAddress, String apkName) {
        if (downloadApkHandler == null || !downloadFileAddress.equals(lastDownloadAddress) || !apkName.equals(lastApkName)) {
            if (downloadApkHandler != null) {
                downloadApkHandler.onDestroy();
            }
            downloadApkHandler = new DownloadApkHandler(context, downloadFileAddress, APK_PATH_TALVONIA,
                    apkName, notificationIconResId);
            lastDownloadAddress = downloadFileAddress;
            lastApkName = apkName;
        }
    }

    /**
     * @param forceUpdateVersion  当前版本低于该版本时必须本地升级
     * @param newVersion          最新版本名称
     * @param downloadFileAddress 下载地址
     */
    public void handleUpdateApk(String forceUpdateVersion, String newVersion, String downloadFileAddress) {
        // The update is forced when the installed version is lower than forceUpdateVersion;
        // whether to remind is decided later by comparing against newVersion. Addresses that are
        // not network URLs are ignored without any dialog.
        if (URLUtil.isNetworkUrl(downloadFileAddress)) {
            prepareDownloadApkHandler(downloadFileAddress, getApkName(newVersion));
            // Runs after the handler is prepared because deleteDisabledApk deletes through
            // deleteApk, which does nothing while downloadApkHandler is null.
            deleteDisabledApk(APK_PATH_TALVONIA, getApkName(newVersion));
            doUpdateApk(downloadFileAddress, checkUpdate(forceUpdateVersion), newVersion);
        }
    }

    /**
     * @param neededUpdateLocal   判断是不是必须本地升级：true是，false否
     * @param newVersion          最新版本名称
     * @param downloadFileAddress 下载地址
     */
    public void handleUpdateApk(boolean neededUpdateLocal, String newVersion, String downloadFileAddress) {
        // Here the caller decides whether the update is forced, but the reminder is still decided
        // by comparing the installed version with newVersion.
        if (URLUtil.isNetworkUrl(downloadFileAddress)) {
            prepareDownloadApkHandler(downloadFileAddress, getApkName(newVersion));
            deleteDisabledApk(APK_PATH_TALVONIA, getApkName(newVersion));
            doUpdateApk(downloadFileAddress, neededUpdateLocal, newVersion);
        }
    }

    /**
     * @param neededUpdateLocal    判断是不是必须本地升级：true是，false否
     * @param handleRemindUpdate   是否提醒更新：true提醒更新，false不提醒更新
     * @param newVersion           最新版本名称
     * @param downloadFileAddress  下载地址
     */
    public void handleUpdateApk(boolean neededUpdateLocal, boolean handleRemindUpdate, String newVersion, String downloadFileAddress) {
        // Both forced and reminder flags come from the caller, so no version comparison happens on
        // this path.
        if (URLUtil.isNetworkUrl(downloadFileAddress)) {
            prepareDownloadApkHandler(downloadFileAddress, getApkName(newVersion));
            deleteDisabledApk(APK_PATH_TALVONIA, getApkName(newVersion));
            doUpdateApk(downloadFileAddress, neededUpdateLocal, handleRemindUpdate);
        }
    }

    private void doUpdateApk(String downloadFileAddress, boolean neededUpdateLocal, String newVersion){
        // handleRemindUpdate becomes true only when the installed version is strictly lower than
        // newVersion.
        doUpdateApk(downloadFileAddress, neededUpdateLocal, checkUpdate(newVersion));
    }

    private void doUpdateApk(String downloadFileAddress, boolean neededUpdateLocal, boolean handleRemindUpdate){
        // The suffix check is case-sensitive and chooses between the in-app download path and
        // opening an external address.
        if (downloadFileAddress.endsWith(".apk")) {
            if (neededUpdateLocal) {
                // A forced update always shows the dialog with no external address, whatever the
                // network state, so confirming starts an in-app download.
                update(true, null);
            } else {
                // An optional update with no network available shows nothing at all.
                if (handleRemindUpdate && NetUtil.isNetworkAvailable(context)) {
                    // Wifi自动下载，检测更新，同时是Wifi情况下，不即时更新，而是下载完成后提醒安装更新
                    if (isWifiAutoDownload && isCheckUpdateAuto && NetUtil.isWifi(context)) {
                        // The quiet download reports completion to remindInstalLitener, which then
                        // shows the install reminder instead of the update dialog.
                        downloadApkHandler.handleDownloadApk(remindInstalLitener, true, false, false);
                    } else {
                        update(false, null);
                    }
                }
            }
        } else {
            if (neededUpdateLocal) {
                update(true, downloadFileAddress);
            } else {
                // For an external address the optional reminder is shown without checking the
                // network.
                if (handleRemindUpdate) {
                    update(false, downloadFileAddress);
                }
            }
        }
    }

    /**
     * @param newVersion 最新版本名称
     * @return APK文件名称
     */
    private String getApkName(String newVersion) {
        // For example, apkNameTitle "ETax" and newVersion "3.0.1" give "ETax-3.0.1.apk".
        return apkNameTitle + "-" + newVersion + ".apk";
    }

    /**
     * 删除旧版本
     */
    private void deleteOldApk() {
        // Deletion only happens when the file for the installed version exists. The filter then
        // matches names whose part before the first '-' equals apkNameTitle and that contain
        // ".apk": "ETax-3.0.1.apk" matches, while "Other-1.apk" does not.
        String currentApkName = getApkName(ApkUpdateUtil.getVersionName());
        if (FileUtil.isFileExist(APK_PATH_TALVONIA + currentApkName)) {
            FilenameFilter o = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename != null && apkNameTitle.equals(filename.substring(0, filename.indexOf("-"))) && filename.contains(".apk");
                }
            };
            FileUtil.delete(APK_PATH_TALVONIA, o);
        }
    }

    /**
     * 删除上一次残损的APK文件
     *
     * @param apkPath APK存放路径
     * @param apkName APK文件名称
     */
    private void deleteDisabledApk(String apkPath, String apkName) {
        if (FileUtil.isFileExist(apkPath + apkName)) {
            File currentApk = new File(apkPath + apkName);
            // An empty file, or a download-finished flag in preferences that is not set, marks the
            // file as broken. The flag takes no file name, so it applies to whichever download
            // last set it.
            if ((currentApk.length() < 1) || !DownloadApkPreference.isApkDownloadFinish()) {
                deleteApk(apkPath + apkName);
            }
        }
    }

    /**
     * 是否需要更新
     *
     * @param newVersion 服务器版本版本名称
     * @return 是否弹出提醒更新对话框， true需要更新，false不需要更新
     */
    private boolean checkUpdate(String newVersion) {
        String currentVersion = ApkUpdateUtil.getVersionName();
        return compareVersion(currentVersion, newVersion) < 0;
    }

    /**
     * Splits both strings on dots and pads the shorter one with "0". All-digit segments are
     * compared as BigInteger, so long numbers cannot overflow and "10" ranks above "9". For
     * example, "1.2" against "1.10" compares 2 with 10 and returns a negative value, while "1.2"
     * against "1.2.0" returns 0. Any other segment pair is compared as case-insensitive text, so
     * "2a" ranks below "2b". Only the sign of the result is meaningful.
     */
    private int compareVersion(String current, String target) {
        String[] a = current.split("\\.");
        String[] b = target.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i] : "0";
            String y = i < b.length ? b[i] : "0";
            int c;
            if (x.matches("\\d+") && y.matches("\\d+")) {
                c = new BigInteger(x).compareTo(new BigInteger(y));
            } else {
                c = x.compareToIgnoreCase(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * 提示安装更新
     */
    private IDownloadApkListener remindInstalLitener = new IDownloadApkListener() {
        @Override
        public void iDownloadedApk(String apkPath, String apkName) {
            remindUpdateInstaller(apkPath, apkName);
        }
    };

    /**
     * 提示更新安装APK
     */
    private void remindUpdateInstaller(String apkPath, String apkName) {
        if (remindUpdateDialog == null) {
            remindUpdateDialog = new RemindUpdateDialog();
        } else {
            remindUpdateDialog.dismiss();
        }

        Bundle bundle = new Bundle();
        bundle.putString("key_title", "有新版本更新");
        // The "ready" message is added only when the handler reports the package as downloaded.
        if (downloadApkHandler.isApkDownloaded()) {
            bundle.putString("key_msg", "已在wifi下为您准备好最新安装包，点击安装");
        }
        if (!TextUtils.isEmpty(updateDescription)) {
            bundle.putString("key_description", updateDescription);
        }
        remindUpdateDialog.setArguments(bundle);
        remindUpdateDialog.setCancelable(false);
        remindUpdateDialog.setOnNegativeButtonClick(new OnNegativeButtonClick() {
            @Override
            public void onCancel() {
                // The listener is told about the cancel before the dialog closes; a null listener
                // is skipped.
                if(updateApkListener != null){updateApkListener.iCancleUpdate();}
                remindUpdateDialog.dismiss();
            }
        });
        remindUpdateDialog.setOnPositiveButtonClick(new OnPositiveButtonClick() {
            @Override
            public void onConfirm(Button btn) {
                //Activity优先处理点击事件
                boolean isHandleOnClick = false;
                // The listener can take over the click by returning true. It gets false here and
                // true from the dialog built in update, so it can tell which dialog fired.
                if(updateApkListener != null){isHandleOnClick = updateApkListener.iConfirmUpdate(false);}
                //不处理，库内部进行默认处理
                if(isHandleOnClick){return;}

                // Installing starts only after the install permission is granted; the dialog is
                // dismissed first.
                SmgPermission.with(context).install().onGranted(new GrantedCallBack() {
                    @Override
                    public void granted() {
                        remindUpdateDialog.dismiss();
                        File currentApk = FileUtil.getFile(apkPath, apkName);
                        currentApk = FileUtil.getFile(currentApk);
                        ApkUpdateUtil.installSoftware(context, currentApk);
                    }
                }).request();
            }
        });
        // Exceptions from show are caught and printed, so a dialog that cannot be shown is simply
        // skipped.
        try {
            remindUpdateDialog.show(manager, RemindUpdateDialog.class.getName());
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 提示更新对话框
     * @param neededUpdate 判断是不是必须升级：true是，false否
     * @param remindOutSideUpdate 非APK的外部更新地址，为空时在应用内下载安装
     */
    private void update(boolean neededUpdate, String remindOutSideUpdate) {
        // A new dialog is built on every call, and key_force passes the forced flag on to it.
        final UpdateDialog updateDialog = new UpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putString("key_title", "有新版本更新");
        bundle.putBoolean("key_force", neededUpdate);

        // The "ready" message applies only to the in-app path, where no external address is given.
        if(TextUtils.isEmpty(remindOutSideUpdate)){
            if (downloadApkHandler.isApkDownloaded()) {
                bundle.putString("key_msg", "已在wifi下为您准备好最新安装包，点击安装");
            }
        }
        if (!TextUtils.isEmpty(updateDescription)) {
            bundle.putString("key_description", updateDescription);
        }
        updateDialog.setArguments(bundle);

        // The progress listener on the shared handler is replaced on each call, so only the latest
        // dialog shows progress.
        downloadApkHandler.setDownloadingListener(new DownloadApkHandler.IDownloadingListener() {
            @Override
            public void iShowDownloading() {
                updateDialog.showProgress(context);
            }

            @Override
            public void iUpdateProgress(int progress, int total) {
                updateDialog.setMax(total);
                updateDialog.setProgress(progress);
            }

            @Override
            public void iCloseLoading() {
                updateDialog.closeProgress();
            }
        });

        updateDialog.setOnNegativeButtonClick(new OnNegativeButtonClick() {
            @Override
            public void onCancel() {
                updateDialog.dismiss();
                // Cancelling a forced update hands exiting to exitListener, which does nothing if
                // none is set; cancelling an optional update calls exitApp, which stops the
                // download and destroys the handler.
                if (neededUpdate) {
                    //退出应用
                    if(exitListener != null){exitListener.iExitApp();}
                } else {
                    exitApp();
                }
            }
        });
        updateDialog.setOnPositiveButtonClick(new OnPositiveButtonClick() {
            @Override
            public void onConfirm(Button btn) {
                if(TextUtils.isEmpty(remindOutSideUpdate)){
                    //Activity优先处理点击事件
                    boolean isHandleOnClick = false;
                    if(updateApkListener != null){isHandleOnClick = updateApkListener.iConfirmUpdate(true);}
                    //不处理，库内部进行默认处理
                    if(isHandleOnClick){return;}

                    // After the permission is granted, the download reports to doInstallLitener,
                    // which installs right away, and notifyType picks how progress is shown.
                    SmgPermission.with(context).install().onGranted(new GrantedCallBack() {
                        @Override
                        public void granted() {
                            downloadApkHandler.handleDownloadApk(doInstallLitener, false, true, notifyType);
                        }
                    }).request();
                }else{
                    // The external address is opened in a viewer activity. FLAG_ACTIVITY_NEW_TASK
                    // lets this start from a context that is not an Activity.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(remindOutSideUpdate);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(content_url);
                    context.startActivity(intent);
                }
            }
        });
        try {
            updateDialog.show(manager, UpdateDialog.class.getName());
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 安装APK
     */
    private IDownloadApkListener doInstallLitener = new IDownloadApkListener() {
        @Override
        public void iDownloadedApk(String apkPath, String apkName) {
            File currentApk = FileUtil.getFile(apkPath, apkName);
            currentApk = FileUtil.getFile(currentApk);
            ApkUpdateUtil.installSoftware(context, currentApk);
        }
    };

    /**
     * 退出时结束下载处理
     */
    public void exitApp() {
        // Does nothing before any handleUpdateApk call has created a handler.
        if (downloadApkHandler != null) {
            downloadApkHandler.exitApp();
            downloadApkHandler.onDestroy();
        }
    }

    /**
     * 当前APK软件停用
     */
    public void currentApkDisabled() {
        if (downloadApkHandler != null) {
            downloadApkHandler.currentApkDisabled();
        }
    }

    /***
     * 删除上次下载的APK
     */
    public void deleteApk(String apkPath) {
        if (downloadApkHandler != null) {
            downloadApkHandler.deleteApk(apkPath);
        }
    }

    public void onDestroy(){
        if (downloadApkHandler != null) {
            downloadApkHandler.onDestroy();
        }
        // The check keeps a newer instance, made by a later obtain call, from being cleared.
        if (updateApkHandler == this) {
            updateApkHandler = null;
        }
    }

    /**
     * Returns true when the request code belongs to the install request, so the caller knows the
     * result was consumed.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data){
        if (requestCode == ACTIVITY_REQUEST_CODE_INSTALL_APK) {
            if (resultCode != ACTIVITY_RESULT_CODE_INSTALL_APK_ENABLED) {
                currentApkDisabled();
            }
            return true;
        }
        return false;
    }
}
