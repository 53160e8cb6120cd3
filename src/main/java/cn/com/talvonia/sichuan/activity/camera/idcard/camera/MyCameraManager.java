package cn.com.talvonia.sichuan.activity.camera.idcard.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The back camera of the ID-card and certify screens: opens it on a surface, runs the preview,
 * hands single preview frames to a handler and takes the picture.
 */
@SuppressWarnings("deprecation")
public class MyCameraManager {

    private Camera camera;
    private boolean previewing;

    /**
     * @return false when there is no camera to open
     */
    public boolean openDriver(SurfaceHolder holder) {
        try {
            if (camera == null) {
                camera = Camera.open();
                if (camera == null) {
                    return false;
                }
                camera.setDisplayOrientation(90);
            }
            camera.setPreviewDisplay(holder);
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            closeDriver();
            return false;
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to the handler as message what: obj = the YUV bytes,
     * arg1 = width, arg2 = height.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing && handler != null) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    Message message = handler.obtainMessage(what, size.width, size.height, data);
                    message.sendToTarget();
                }
            });
        }
    }

    /**
     * @return the preview size (width, height as the sensor gives them), or null without camera
     */
    public Camera.Size getPreviewSize() {
        return camera == null ? null : camera.getParameters().getPreviewSize();
    }

    public void takePicture(Camera.PictureCallback callback) {
        if (camera != null && previewing) {
            camera.takePicture(null, null, callback);
            previewing = false;
        }
    }
}
