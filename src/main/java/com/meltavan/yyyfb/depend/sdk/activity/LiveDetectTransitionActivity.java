/*
 * Base class for activities that need a live face capture before a request. Subclasses call
 * detect(), which asks for CAMERA if it is not yet granted and otherwise launches
 * LiveDetectActivity with a randomised action list. The permission callback and onActivityResult
 * turn the outcome into one of two abstract callbacks: liveDetectSuccess with a Base64 image, or
 * liveDetectFail with a code and message. Subclasses supply initIntentData, initData and those
 * callbacks.
 */
package com.meltavan.yyyfb.depend.sdk.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.meltavan.yyyfb.depend.sdk.base.BaseActivity;
import com.meltavan.yyyfb.depend.sdk.enumeration.DependMessage;
import com.meltavan.yyyfb.depend.sdk.util.LiveDetectUtil;
import com.hisign.ivs.easy.app.LiveDetectActivity;
import com.talvonia.booster.instrument.ShadowToast;

public abstract class LiveDetectTransitionActivity extends BaseActivity{
    /**
     * Request code passed to startActivityForResult when LiveDetectActivity is launched. It is
     * distinct from the permission code 4.
     */
    private final int EASY_REQUEST_CODE = 5;
    /**
     * Marks the CAMERA request, so onRequestPermissionsResult ignores results that carry any other
     * code.
     */
    private final int CAMERA_PERMISSION_REQUEST_CODE = 4;

    /**
     * Without CAMERA, this method only asks for the permission and returns. Detection then starts
     * from onRequestPermissionsResult once the user answers.
     */
    public void detect() {
        if (ContextCompat.checkSelfPermission(LiveDetectTransitionActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(LiveDetectTransitionActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
            return;
        }
        startLiveDetect();
    }

    private void startLiveDetect() {
        Intent intent = new Intent(LiveDetectTransitionActivity.this, LiveDetectActivity.class);
        // The action list comes from LiveDetectUtil.randomActions over "2345" with count 2, and
        // "1" is appended so the string ends with it. The list is passed as a String extra.
        intent.putExtra("actionList", LiveDetectUtil.randomActions("2345", 2).append("1").toString());
        startActivityForResult(intent, EASY_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // An empty grant array is treated as a cancel and reported as LIVE_DETECT_CANCEL.
            if (grantResults.length == 0) {
                liveDetectFail(DependMessage.LIVE_DETECT_CANCEL.getCode(), DependMessage.LIVE_DETECT_CANCEL.getMsg());
                return;
            }
            for (int i = 0; i < grantResults.length; i++) {
                // On denial a toast is shown and the failure is reported as LIVE_DETECT_CANCEL.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {// 没有权限
                    ShadowToast.show(Toast.makeText(LiveDetectTransitionActivity.this, permissions[i] + "权限被拒绝了，请手动添加", Toast.LENGTH_SHORT));
                    liveDetectFail(DependMessage.LIVE_DETECT_CANCEL.getCode(), DependMessage.LIVE_DETECT_CANCEL.getMsg());
                    return;
                } else {// 已经赋予权限
                    startLiveDetect();
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK carries a detection bundle. Any other result code, such as the one
        // produced by backing out of the screen, is reported as LIVE_DETECT_CANCEL.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getBundleExtra("result");
            // A missing "result" bundle is reported as LIVE_DETECT_RESULT_NULL rather than as a
            // cancel.
            if (bundle == null) { // 检测结果为空
                liveDetectFail(DependMessage.LIVE_DETECT_RESULT_NULL.getCode(), DependMessage.LIVE_DETECT_RESULT_NULL.getMsg());
                return;
            }

            // Bundle.getInt returns 0 when the key is absent, so the success test also requires
            // liveImage.
            int errorCode = bundle.getInt("errorCode");
            byte[] liveImage = bundle.getByteArray("liveImage");

            // Both conditions are needed. For example, errorCode 0 with no image falls into the
            // else branch and reports parseErrorCode(0).
            if (errorCode == 0 && liveImage != null) { // 活体检测成功
                // NO_WRAP produces a single line with no trailing newline. For example, 3 image
                // bytes become exactly 4 Base64 characters. Subclasses store this string as
                // face_picture.
                liveDetectSuccess(Base64.encodeToString(liveImage, Base64.NO_WRAP));
            } else { // 活体检测失败
                liveDetectFail(errorCode, LiveDetectUtil.parseErrorCode(errorCode));
            }

        } else { // 检测过程取消
            liveDetectFail(DependMessage.LIVE_DETECT_CANCEL.getCode(), DependMessage.LIVE_DETECT_CANCEL.getMsg());
        }
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Empty here. Each subclass overrides it to read its own param extra.
     */
    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initUI() {

    }


    /**
     * 活体失败
     */
    public abstract void liveDetectFail(int errorCode, String errorMsg);

    /**
     * 活体成功
     */
    public abstract void liveDetectSuccess(String face_picture);
}
