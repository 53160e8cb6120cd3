package cn.com.talvonia.sichuan.activity.camera.certify;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.talvonia.sichuan.activity.camera.idcard.camera.MyCameraManager;
import cn.com.talvonia.sichuan.activity.camera.idcard.decode.MainHandler;
import cn.com.talvonia.sichuan.common.constant.ConstantValue;
import cn.com.talvonia.sichuan.common.net.security.Base64;

import com.app.baseframework.view.toast.ToastTools;


/**
 * 实名认证拍照（smgsctax://smglocal/camera/certify?hideAlbum=&tips=）：点击拍照（或预览中识别到码）后，
 * 照片的 Base64 写入 ConstantValue.CAMERA_TAKE_PICTURE_RESULT，以结果码 0x9006 返回。
 */
@SuppressWarnings("deprecation")
public class CameraCertifyActivity extends Activity implements SurfaceHolder.Callback {

    public static final int RESULT_CODE_CERTIFY = 0x9006;

    private final MyCameraManager myCameraManager = new MyCameraManager();
    private MainHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        SurfaceView preview = new SurfaceView(this);
        root.addView(preview);
        TextView tips = new TextView(this);
        String tip = getIntent().getStringExtra("tips");
        tips.setText(tip == null ? "请将面部置于框内" : tip);
        root.addView(tips, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        Button take = new Button(this);
        take.setText("拍照");
        take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        root.addView(take, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (myCameraManager.openDriver(holder)) {
            handler = new MainHandler(this, myCameraManager);
        } else {
            ToastTools.showToast("无法打开相机");
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        myCameraManager.closeDriver();
        super.onPause();
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * The face's frame within the preview frame once it is turned upright (width and height swapped).
     */
    public Rect initCrop() {
        Camera.Size size = myCameraManager.getPreviewSize();
        if (size == null) {
            return null;
        }
        int width = size.height;
        int height = size.width;
        int cropWidth = width * 8 / 10;
        int cropHeight = cropWidth * 54 / 86;
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }

    /**
     * A code was read in the frame: the picture is taken.
     */
    public void checkResult(String result) {
        takePicture();
    }

    private void takePicture() {
        myCameraManager.takePicture(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                ConstantValue.CAMERA_TAKE_PICTURE_RESULT = new String(Base64.encode(data));
                setResult(RESULT_CODE_CERTIFY);
                finish();
            }
        });
    }
}
