package com.renvonia.speechrecognizer.recognization;

import android.os.Handler;
import android.os.Message;

import com.renvonia.speechrecognizer.SpeechRecognizer;

/**
 * Hands the recognised text to an {@link SpeechRecognizer.ISpeechRecognizer} and the recogniser's
 * status to a Handler: msg.what is the status, msg.arg2 the input volume (0-100), or
 * {@link #ARG_NO_LEVEL} on a status without volume; on {@link #STATUS_FINISHED} arg2 is
 * {@link #ARG_EXIT} once the engine has exited.
 */
public class MessageStatusRecogListener implements IRecogListener {

    public static final int STATUS_READY = 2;
    public static final int STATUS_SPEAKING = 3;
    public static final int STATUS_RECOGNITION = 4;
    public static final int STATUS_FINISHED = 6;

    public static final int ARG_NO_LEVEL = -1;
    public static final int ARG_EXIT = 1;

    private final Handler handler;
    private final SpeechRecognizer.ISpeechRecognizer callback;

    public MessageStatusRecogListener(Handler handler, SpeechRecognizer.ISpeechRecognizer callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onAsrReady() {
        sendStatus(STATUS_READY, ARG_NO_LEVEL);
    }

    @Override
    public void onAsrBegin() {
        sendStatus(STATUS_SPEAKING, ARG_NO_LEVEL);
    }

    @Override
    public void onAsrEnd() {
        sendStatus(STATUS_RECOGNITION, ARG_NO_LEVEL);
    }

    @Override
    public void onAsrPartialResult(String[] results) {
        if (callback != null && results.length > 0) {
            callback.iSaying(results[0]);
        }
    }

    @Override
    public void onAsrFinalResult(String[] results) {
        if (callback != null) {
            callback.iResult(results.length > 0 ? results[0] : "");
        }
    }

    @Override
    public void onAsrFinish() {
        sendStatus(STATUS_FINISHED, 0);
    }

    @Override
    public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage) {
        // Nothing was recognised: the final result is empty.
        if (callback != null) {
            callback.iResult("");
        }
        sendStatus(STATUS_FINISHED, 0);
    }

    @Override
    public void onAsrVolume(int volumePercent) {
        sendStatus(STATUS_SPEAKING, volumePercent);
    }

    @Override
    public void onAsrExit() {
        sendStatus(STATUS_FINISHED, ARG_EXIT);
    }

    private void sendStatus(int status, int arg2) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(status);
        msg.arg2 = arg2;
        handler.sendMessage(msg);
    }
}
