/*
 * Runs on the decode thread, taking camera frames and decoding a cropped region of each one with
 * ZBar. Each decode message holds one frame: the bytes in obj, the width in arg1 and the height in
 * arg2. The frame is rotated by 90 degrees, then cropped to a rectangle the owning camera activity
 * supplies. A success message carrying the decoded text, or a failure message, goes back to that
 * activity's handler. A quit message stops all later work and ends this thread's looper.
 */
package cn.com.talvonia.sichuan.activity.camera.idcard.decode;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.camera.certify.CameraCertifyActivity;
import cn.com.talvonia.sichuan.activity.camera.idcard.CameraIDCardActivity;

import com.dtr.zbar.build.ZBarDecoder;

final class DecodeHandler extends Handler {

    private static final String TAG = DecodeHandler.class.getSimpleName();

    private final Activity activity;
    /**
     * Once the quit message sets this to false, any decode messages still queued are dropped.
     */
    private boolean running = true;

    private ZBarDecoder zBarDecoder;

    DecodeHandler(Activity activity) {
        this.activity = activity;
        zBarDecoder = new ZBarDecoder();
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == R.id.scanbundle_decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.scanbundle_quit) {
            running = false;
            // myLooper() is the decode thread's own looper, because this handler runs on that
            // thread.
            Looper.myLooper().quit();
        }
    }


    private void decode(byte[] binaryData, int width, int height) {
        // Rotate the frame by 90 degrees
        byte[] rawResult = new byte[binaryData.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Source pixel (x, y) becomes row x, column height-1-y of a frame that is height
                // wide and width tall, which is a clockwise turn. For width 4 and height 3, pixel
                // (0,0) goes to index 0*3+3-0-1 = 2. Only the first width*height bytes are
                // written; any remaining bytes stay zero.
                rawResult[x * height + height - y - 1] = binaryData[x + y * width];
            }
        }
        Rect rect;

        /**
         * 进行切片调用
         */
        if (activity instanceof CameraIDCardActivity)
            rect = ((CameraIDCardActivity) activity).initCrop();
        else if (activity instanceof CameraCertifyActivity)
            rect = ((CameraCertifyActivity) activity).initCrop();
        else rect = null;
        // When no crop is available, or the activity is of another type, the method returns
        // without sending any reply.
        if (rect == null)
            return;

        String rawResultStr = null;

        if (zBarDecoder == null)
            zBarDecoder = new ZBarDecoder();

        try {
            // The width and height are swapped to match the rotated frame, and the crop rectangle
            // is given in those rotated coordinates.
            rawResultStr = zBarDecoder.decodeCrop(rawResult, height, width, rect.left, rect.top, rect.width(), rect.height());
        } catch (Exception e) {
            e.printStackTrace();
            // After one decoder exception this frame reports failure. The next frame then
            // gets a new decoder at the null check above.
            zBarDecoder = null;
        }


        Handler handler = null;
        if (activity instanceof CameraIDCardActivity)
            handler = ((CameraIDCardActivity) activity).getHandler();
        else if (activity instanceof CameraCertifyActivity)
            handler = ((CameraCertifyActivity) activity).getHandler();

        if (handler == null)
            return;

        // A non-null result, even an empty one, is reported as success.
        if (rawResultStr != null) {
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.scanbundle_decode_succeeded, rawResultStr);
                message.sendToTarget();
            }
        } else {
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.scanbundle_decode_failed);
                message.sendToTarget();
            }
        }
    }
}
