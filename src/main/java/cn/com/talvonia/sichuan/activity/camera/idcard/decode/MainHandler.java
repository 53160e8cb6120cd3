/*
 * Runs on the camera activity's thread and drives the scan loop between the camera and a
 * DecodeThread. A three-value state tracks it: PREVIEW while a frame is out for decoding, SUCCESS
 * after a frame has decoded, and DONE once shutdown starts. A failed decode immediately requests
 * the next frame. A successful decode hands the text to the activity and waits for a restart
 * message before requesting another frame. quitSynchronously stops the camera and the decode
 * thread and drops pending results.
 */
package cn.com.talvonia.sichuan.activity.camera.idcard.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.camera.certify.CameraCertifyActivity;
import cn.com.talvonia.sichuan.activity.camera.idcard.CameraIDCardActivity;
import cn.com.talvonia.sichuan.activity.camera.idcard.camera.MyCameraManager;

public class MainHandler extends Handler {
    private static final String TAG = MainHandler.class.getSimpleName();

    private final Activity activity;
    private final DecodeThread decodeThread;
    private State state;
    private final MyCameraManager myCameraManager;

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    public MainHandler(Activity activity, MyCameraManager myCameraManager) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity);
        decodeThread.start();
        // The state starts as SUCCESS so that the guard in restartPreviewAndDecode passes and the
        // first frame is requested.
        state = State.SUCCESS;

        // Start ourselves capturing previews and decoding.
        this.myCameraManager = myCameraManager;
        myCameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.scanbundle_decode_succeeded) {
            state = State.SUCCESS;
            String result = (String) message.obj;
            // A null or empty result is ignored, and no new frame is requested for it.
            if (!TextUtils.isEmpty(result)) {
                if (activity instanceof CameraIDCardActivity)
                    ((CameraIDCardActivity) activity).checkResult(result);
                else if (activity instanceof CameraCertifyActivity)
                    ((CameraCertifyActivity) activity).checkResult(result);
            }

        } else if (message.what == R.id.scanbundle_restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.scanbundle_decode_failed) {
            state = State.PREVIEW;
            // The next frame goes straight to the decode thread, which keeps scanning until a
            // result is decoded.
            myCameraManager.requestPreviewFrame(
                    decodeThread.getHandler(), R.id.scanbundle_decode);
        }
    }

    private void restartPreviewAndDecode() {
        // Frames are requested only from SUCCESS. A restart message that arrives while a frame is
        // already out, or after DONE, does nothing.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            myCameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.scanbundle_decode);
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        myCameraManager.stopPreview();
        // The quit message goes through the decode thread's queue, so its handler sees it after
        // any decode messages already queued.
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.scanbundle_quit);
        quit.sendToTarget();
        // An interrupt only ends the wait early, and shutdown carries on.
        try {
            // Wait at most half a second
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }

        // Be absolutely sure we don't send any queued up messages
        removeMessages(R.id.scanbundle_decode_succeeded);
        removeMessages(R.id.scanbundle_decode_failed);
    }

}
