/*
 * Callbacks that report each result of a version check: no update, update found, update confirmed
 * or cancelled, or failure with a message.
 */
package com.cn.talvonia.taxtemplatebase.common.updateapk.define;

public interface IUpdateApkVersionListener {

    /**
     * 已经是最新的版本
     */
    public void iNoNewVersion();

    /**
     * 当前不是最新版本
     */
    public void iHasNewVersion();

    /**
     * 确认更新
     */
    public void iConfirmUpdate();

    /**
     * 取消更新
     */
    public void iCancleUpdate();

    /**
     * 检查更新失败
     */
    public void iCheckFailure(String msg);
}
