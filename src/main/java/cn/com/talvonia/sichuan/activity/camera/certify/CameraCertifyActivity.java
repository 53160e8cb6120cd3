/*
 * Reuses the ID-card camera screen and replaces only the tip and the handling of the taken
 * picture.
 */
package cn.com.talvonia.sichuan.activity.camera.certify;

import cn.com.talvonia.sichuan.activity.camera.idcard.CameraIDCardActivity;
import cn.com.talvonia.sichuan.common.constant.ConstantValue;
import cn.com.talvonia.sichuan.common.net.security.Base64;

/**
 * 实名认证拍照（smgsctax://smglocal/camera/certify?hideAlbum=&tips=）：点击拍照（或预览中识别到码）后，
 * 照片的 Base64 写入 ConstantValue.CAMERA_TAKE_PICTURE_RESULT，以结果码 0x9006 返回。
 * The preview, frame and shutter are the ID-card camera's.
 */
public class CameraCertifyActivity extends CameraIDCardActivity {

    public static final int RESULT_CODE_CERTIFY = 0x9006;

    @Override
    protected String defaultTip() {
        return "请将面部置于框内";
    }

    @Override
    protected void onPicture(byte[] data) {
        // The photo is kept in memory as Base64 in a static field rather than written to a file.
        // The result carries no intent, so the caller reads the field.
        ConstantValue.CAMERA_TAKE_PICTURE_RESULT = new String(Base64.encode(data));
        setResult(RESULT_CODE_CERTIFY);
        finish();
    }
}
