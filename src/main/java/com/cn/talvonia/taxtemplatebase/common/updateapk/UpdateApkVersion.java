/*
 * Checks for a newer app version and offers to download it. checkVersion fetches versionUrl, and
 * iResultSuccess parses the first entry of the JSON array returned. When that entry's verCode
 * exceeds the installed version code, a confirmation dialog can start a DownloadApk using apkUrl,
 * path and apkName. Every outcome is reported through IUpdateApkVersionListener, which should be
 * set before checkVersion. The isClickedToCheck value stored by checkVersion is read later in the
 * response callback.
 */
package com.cn.talvonia.taxtemplatebase.common.updateapk;

import android.content.Context;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.ApkUtil;
import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.common.updateapk.define.IUpdateApkVersionListener;
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateApkVersion implements INetResultListener {

    private Context context;
    private IUpdateApkVersionListener iUpdateApkVersionListener;
    private String path;
    private String apkName;
    private String versionUrl;
    private String apkUrl;
    /**
     * Passed to DownloadApk as downloadTipsMode: true shows notification progress, false shows a
     * dialog.
     */
    private boolean isNotifyMode = true;
    private String tag = "checkVersion";
    /**
     * Set by each checkVersion call; true skips the server's isAutoCheck setting.
     */
    boolean isClickedToCheck;

    public UpdateApkVersion(Context context, String path, String apkName, String apkUrl, String versionUrl, boolean isNotifyMode) {
        this.context = context;
        this.path = path;
        this.apkName = apkName;
        this.apkUrl = apkUrl;
        this.versionUrl = versionUrl;
        this.isNotifyMode = isNotifyMode;

    }

    public void checkVersion(boolean isClickedToCheck) {

        this.isClickedToCheck = isClickedToCheck;
        NetRequest ntRequest = NetRequest.obtain();
        ntRequest.setRequestMethod(RequestMethod.Get);
        ntRequest.setBaseUrl(versionUrl);
        ntRequest.setClazz(null);
        // The tag is handed back to the result callbacks but is not examined there.
        ntRequest.setTag(tag);
        ntRequest.setTimeout(10000);
        ntRequest.setINetResultListener(this);
        ntRequest.doRequestAsyn();
    }

    public void setICheckVersionListener(
            IUpdateApkVersionListener iUpdateApkVersionListener) {
        this.iUpdateApkVersionListener = iUpdateApkVersionListener;
    }

    @Override
    public void iResultStart(String tag) {

    }

    @Override
    public void iResultSuccess(NetResponse response, String tag) {
        try {
            // The result is cast to String and parsed as a JSON array. A non-string or malformed
            // body throws and ends in iCheckFailure.
            JSONArray data = new JSONArray((String) response.getResult());
            // An empty array produces no listener callback at all.
            if (data.length() > 0) {
                JSONObject obj = data.getJSONObject(0);
                // verCode arrives as a string. A non-numeric value, or a missing verName or
                // isForce, throws and is reported as a check failure.
                int verCode = Integer.parseInt(obj.getString("verCode"));
                String verName = obj.getString("verName");
                String isForce = obj.getString("isForce");
                String isAutoCheck = obj.has("isAutoCheck") ? obj.getString("isAutoCheck") : null;
                String description = obj.has("description") ? obj.getString("description") : null;
                // A manual check always compares versions. An automatic check compares only when
                // isAutoCheck is absent or "1"; with "0" it reports no new version without
                // comparing.
                if (isClickedToCheck || isAutoCheck == null || StringUtil.equals(isAutoCheck, "1")) {
                    checkVersionResult(verCode, verName, isForce, description);
                } else {
                    iUpdateApkVersionListener.iNoNewVersion();
                }
            }
        } catch (Exception e) {
            if (iUpdateApkVersionListener != null) {
                iUpdateApkVersionListener.iCheckFailure(e.getMessage());
            }
        }
    }

    @Override
    public void iResultFailure(NetException e, String tag) {
        if (iUpdateApkVersionListener != null) {
            iUpdateApkVersionListener.iCheckFailure(e.getMsgInfo());
        }
    }


    private void checkVersionResult(int verCode, String verName, String isForce, String description) {
        // Strictly greater, so an equal version code counts as no new version.
        if (verCode > ApkUtil.getVersionCode()) {
            if (iUpdateApkVersionListener != null) {
                iUpdateApkVersionListener.iHasNewVersion();
            }
            // When isForce is "1", only iHasNewVersion is reported: no dialog is shown and no
            // download starts here.
            if (StringUtil.equals(isForce, "1")) {
                return;
            }
            // The dialog cannot be cancelled, so the user must pick one button. With no
            // description and verName "2.1", it shows "是否升级到最新版V2.1 ？".
            new TalvoniaAlertDialog(context, TalvoniaAlertDialog.CONFIRM).setTitle("更新").setCancelble(false)
                    .setContent(StringUtil.isEmpty(description) ? "是否升级到最新版V" + verName + " ？" : description)
                    .setOnTalvoniaDialogClickListener(
                            new TalvoniaAlertDialog.OnTalvoniaDialogClick() {

                                @Override
                                public void onClickPositive() {
                                    // Icon id 0; isNotifyMode chooses notification or dialog
                                    // progress.
                                    DownloadApk downApk = new DownloadApk(context, apkUrl, path, apkName, 0, isNotifyMode);
                                    downApk.startDownloadApk();
                                    if (iUpdateApkVersionListener != null) {
                                        iUpdateApkVersionListener.iConfirmUpdate();
                                    }
                                }

                                @Override
                                public void onClickNegative() {
                                    if (iUpdateApkVersionListener != null) {
                                        iUpdateApkVersionListener.iCancleUpdate();
                                    }
                                }
                            }
                    ).show();

        } else {
            if (iUpdateApkVersionListener != null) {
                iUpdateApkVersionListener.iNoNewVersion();
            }
        }
    }
}
