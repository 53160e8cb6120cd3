package cn.com.talvonia.sclogin.common.dialog;

/**
 * Callback for the positive button of the login dialogs. TipsDialog hands in the clicked view,
 * FaceSelectDialog the chosen face type (FACE_TYPE_SCSW / FACE_TYPE_ZFB / FACE_TYPE_WX). When it
 * is set, the dialog does not dismiss itself, so the implementation decides whether to close it.
 */
public interface OnPositiveButtonClick {
    void onConfirm(Object obj);
}
