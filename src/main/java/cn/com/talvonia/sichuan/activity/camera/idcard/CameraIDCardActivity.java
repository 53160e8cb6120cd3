/*
 * Builds its screen in code: a full-screen preview, a tip taken from the "tips" extra and a
 * shutter button. The camera opens once the preview surface exists, and a MainHandler is then
 * created around this activity and the camera manager. onPause quits that handler and releases the
 * camera. Both the button and checkResult go to takePicture, whose bytes reach onPicture;
 * subclasses override onPicture to change what happens to the photo.
 */
package cn.com.talvonia.sichuan.activity.camera.idcard;

import android.app.Activity;
import android.content.Intent;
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

import com.app.baseframework.view.toast.ToastTools;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 身份证拍照（smgsctax://smglocal/camera/idcard?hideAlbum=&tips=）：预览中识别到证件码或点击拍照后，
 * 照片存入缓存目录，以结果码 36869 带回路径 KEY_TAKE_IDCARD_LOCAL_PATH。
 */
@SuppressWarnings("deprecation")
public class CameraIDCardActivity extends Activity implements SurfaceHolder.Callback {

    public static final int RESULT_CODE_ID_CARD = 36869;
    public static final String KEY_TAKE_IDCARD_LOCAL_PATH = "KEY_TAKE_IDCARD_LOCAL_PATH";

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
        // Only a null extra falls back to defaultTip, which subclasses override.
        tips.setText(tip == null ? defaultTip() : tip);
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
        // Without a camera, the screen shows a toast and closes with RESULT_CANCELED. No handler
        // is created, so getHandler keeps returning null.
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
            // The handler is stopped and dropped before the camera is released.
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
     * The card's frame within the preview frame once it is turned upright (width and height swapped).
     */
    public Rect initCrop() {
        Camera.Size size = myCameraManager.getPreviewSize();
        if (size == null) {
            return null;
        }
        // The preview size comes in sensor orientation, while the manager turns the display 90
        // degrees, so width and height are swapped. For example, a 1280x720 preview gives width
        // 720 and height 1280, a crop 576 wide and 361 high (integer division), and Rect(72, 459,
        // 648, 820).
        int width = size.height;
        int height = size.width;
        int cropWidth = width * 8 / 10;
        int cropHeight = cropWidth * 54 / 86;
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }

    /**
     * A code was read in the card's frame: the card is in place, the picture is taken.
     */
    public void checkResult(String result) {
        // The decoded text is not used; any code read in the frame triggers the shot.
        takePicture();
    }

    /** The tip shown when the opener gives none. */
    protected String defaultTip() {
        return "请将身份证置于框内";
    }

    /** The picture is saved in the cache directory and its path handed back. */
    protected void onPicture(byte[] data) {
        // The timestamped name gives each shot its own file. If writing fails, a toast is shown
        // and the activity stays open with no result set.
        File file = new File(getCacheDir(), "idcard_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (Exception e) {
            ToastTools.showToast("保存照片失败");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(KEY_TAKE_IDCARD_LOCAL_PATH, file.getAbsolutePath());
        setResult(RESULT_CODE_ID_CARD, intent);
        finish();
    }

    private void takePicture() {
        myCameraManager.takePicture(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                onPicture(data);
            }
        });
    }
}
