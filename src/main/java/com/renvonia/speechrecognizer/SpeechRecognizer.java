/*
 * Wraps the speech SDK's EventManager together with a progress dialog. The constructor creates the
 * engine and registers a listener. start() checks runtime permissions, shows either the full or
 * the simple dialog, and sends asr.start with JSON parameters. Engine status comes back as Handler
 * messages, and handleMsg turns them into dialog volume updates or, on exit, into dialog dismissal
 * and release(). The static isInited flag allows only one live instance until release() clears it,
 * and after release start() rebuilds the engine.
 */
package com.renvonia.speechrecognizer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.renvonia.speechrecognizer.recognization.IRecogListener;
import com.renvonia.speechrecognizer.recognization.MessageStatusRecogListener;
import com.renvonia.speechrecognizer.recognization.RecogEventAdapter;
import com.renvonia.speechrecognizer.recognization.offline.OfflineRecogParams;
import com.renvonia.speechrecognizer.util.AudioLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 语音识别工具类
 * <br>
 * Activity中继承{@link SpeechRecognizer.ISpeechRecognizer}接口
 * <br>
 * 具体结果由其回调返回给对应的Activity
 * */
public class SpeechRecognizer {

    private static final String TAG = "SpeechRecognizer";
    private Context context;
    private FragmentManager fragmentManager;
    private EventManager asr;
    private EventListener eventListener;
    /**
     * Request code for the permission prompt; the host activity compares against it before
     * forwarding results here.
     */
    public static final int RECORD_AUDIO_PERMISSON_REQUESTCODE = 12345;
    /**
     * 是否启用离线识别
     */
    private boolean enableOffline = false;
    /**
     * 离线识别是否完成加载
     */
    private static boolean isOfflineEngineLoaded;
    /**
     * Static, so it is shared by every instance. initRecog sets it and release clears it, and a
     * constructor called while it is true throws.
     */
    private static boolean isInited;
    /**
     * 是否是简洁模式
     * <p>
     * 为true时使用简洁弹框，为false时使用原版的大弹框
     */
    public boolean isSimpleSayingMode = false;
    /**
     * 简洁模式下，是否添加暗淡背景
     */
    public boolean isSimpleModeDarkBackgound = false;
    /**
     * 语音输入过程对话框
     */
    private SpeechSayingDialog sayingDialog;
    /**
     * The dialog field that start uses is chosen by isSimpleSayingMode at the time start runs.
     */
    private SpeechSayingSimpleDialog sayingSimpleDialog;

    /**
     * 构造函数
     *
     * @param context         Activity
     * @param fragmentManager fragment
     * @param eventListener   监听回调
     */
    public SpeechRecognizer(Context context, FragmentManager fragmentManager, EventListener eventListener) {
        constrocter(context, fragmentManager, eventListener);
    }

    /**
     * 构造函数
     *
     * @param context         Activity
     * @param fragmentManager fragment
     * @param iSpeechCallback 自定义状态监听回调
     */
    public SpeechRecognizer(Context context, FragmentManager fragmentManager, ISpeechRecognizer iSpeechCallback) {
        // The handler is created before the listener because MessageStatusRecogListener receives
        // it here. constrocter then assigns a new handler, and both handlers route to this
        // instance's handleMsg.
        initHandleMsg();
        MessageStatusRecogListener listener = new MessageStatusRecogListener(handler, iSpeechCallback);
        constrocter(context, fragmentManager, listener);
    }

    /**
     * 构造函数
     *
     * @param context         Activity
     * @param fragmentManager fragment
     * @param iRecogListener  百度状态监听回调接口
     */
    public SpeechRecognizer(Context context, FragmentManager fragmentManager, IRecogListener iRecogListener) {
        // Adapts the IRecogListener callbacks to the SDK's EventListener, then continues through
        // the EventListener constructor.
        this(context, fragmentManager, new RecogEventAdapter(iRecogListener));
    }

    private void constrocter(Context context, FragmentManager fragmentManager, IRecogListener iRecogListener) {
        constrocter(context, fragmentManager, new RecogEventAdapter(iRecogListener));
    }

    private void constrocter(Context context, FragmentManager fragmentManager, EventListener eventListener) {
        // Refuses a second engine while an earlier instance has not called release(). The flag is
        // static, so the check spans instances.
        if (isInited) {
            AudioLogger.error(TAG, "还未调用release()，请勿新建一个新类");
            throw new RuntimeException("还未调用release()，请勿新建一个新类");
        }
        initHandleMsg();
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.eventListener = eventListener;
        initRecog();
    }

    private void initRecog() {
        // Set here rather than in the constructor because start() also calls initRecog after
        // release() has cleared asr.
        isInited = true;
        //1.初始化
        asr = EventManagerFactory.create(context, "asr");
        //2.注册监听回调
        asr.registerListener(eventListener);
        //3.加载离线识别模块
        if (enableOffline) {
            // Skipped by default because enableOffline starts false. When it runs,
            // loadOfflineEngine sets the offline flag, so release() later sends the unload.
            loadOfflineEngine(OfflineRecogParams.fetchOfflineParams());
        }
    }

    private void initHandleMsg() {
        // Handler() with no Looper binds to the calling thread's Looper. In the demo the
        // constructor runs from onCreate, so messages are handled on the main thread there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleMsg(msg);
            }
        };
    }

    private void loadOfflineEngine(Map<String, Object> offlineParams) {
        String json = new JSONObject(offlineParams).toString();
        AudioLogger.info("SpeechRecognizer.Debug", "loadOfflineEngine params:" + json);
        // asr.kws.load takes the offline parameters as one JSON string. The loaded flag is set
        // right after sending, without waiting for a reply.
        asr.send("asr.kws.load", json, null, 0, 0);
        isOfflineEngineLoaded = true;
    }

    private Handler handler;

    private void handleMsg(Message msg) {
        // Message codes come from MessageStatusRecogListener, and arg2 is compared with that
        // class's marker constants.
        switch (msg.what) {
            // 音量相关的状态：更新对话框的音量显示
            case MessageStatusRecogListener.STATUS_READY:
            case MessageStatusRecogListener.STATUS_SPEAKING:
            case MessageStatusRecogListener.STATUS_RECOGNITION:
                // When arg2 is ARG_NO_LEVEL the message is skipped. Any other value is passed to the
                // current mode's dialog as the volume level.
                if (msg.arg2 != MessageStatusRecogListener.ARG_NO_LEVEL) {
                    if (isSimpleSayingMode) {
                        if (sayingSimpleDialog != null) {
                            sayingSimpleDialog.setLevel(msg.arg2);
                        }
                    } else {
                        if (sayingDialog != null) {
                            sayingDialog.setLevel(msg.arg2);
                        }
                    }
                }
                break;
            // 识别结束：关闭对话框并释放
            case MessageStatusRecogListener.STATUS_FINISHED: {
                // Only when arg2 is ARG_EXIT is the dialog of the current mode closed and cleared before
                // the engine is released.
                if (msg.arg2 == MessageStatusRecogListener.ARG_EXIT) {
                    if (isSimpleSayingMode) {
                        if (sayingSimpleDialog != null) {
                            // Dismissing the simple dialog also reaches release() through its
                            // onDismiss listener. release() returns early once asr is null, so the
                            // repeated call does nothing further.
                            sayingSimpleDialog.dismiss();
                            sayingSimpleDialog = null;
                        }
                    } else {
                        if (sayingDialog != null) {
                            sayingDialog.dismiss();
                            sayingDialog = null;
                        }
                    }
                    // Releasing after each finished session frees the engine and clears isInited;
                    // the next start() recreates the engine through initRecog.
                    release();
                }
            }
        }
    }

    /**
     * 开启简洁模式
     *
     * @param isSimpleSayingMode 是否是简洁模式
     *                           <br>
     *                           为true时使用简洁弹框，为false时使用原版的大弹框
     */
    public void setIsSimpleSayingMode(boolean isSimpleSayingMode) {
        this.isSimpleSayingMode = isSimpleSayingMode;
    }

    /**
     * 开启简洁模式时，是否添加暗淡背景
     * <br>
     * 只有在 简洁模式下才有效
     *
     * @param isSimpleModeDarkBackgound 是否添加暗淡背景
     */
    public void setIsSimpleModeDarkBackgound(boolean isSimpleModeDarkBackgound) {
        this.isSimpleModeDarkBackgound = isSimpleModeDarkBackgound;
    }

    /**
     * 手机中的权限检测，缺少的权限会被申请
     *
     * @return 是否已拥有全部权限
     */
    private boolean initPermission() {
        // All five permissions are checked, and only the ones not yet granted are requested.
        String permissions[] = {Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        ArrayList<String> toApplyList = new ArrayList<String>();

        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, perm)) {
                // 进入到这里代表没有权限.
                toApplyList.add(perm);
            }
        }
        String tmpList[] = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            // The context is cast to Activity, so the recognizer must be built with an Activity
            // context. The request is asynchronous: start() stops here and resumes from
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions((Activity) context, toApplyList.toArray(tmpList), RECORD_AUDIO_PERMISSON_REQUESTCODE);
            return false;
        }
        return true;
    }

    /**
     * 权限检测结果
     *
     * @param grantResults 授权结果
     * @return 是否全部授权
     */
    private boolean verifyPermissions(int[] grantResults) {
        // An empty grantResults array returns true because the loop never runs. start() then
        // rechecks with initPermission and prompts again if anything is still missing.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限的回调，需在Activity的onRequestPermissionsResult中调用
     * <p>
     * 全部授权后开始录音
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If any permission is denied, recognition does not start and no further prompt is made.
        if (requestCode == RECORD_AUDIO_PERMISSON_REQUESTCODE && verifyPermissions(grantResults)) {
            start();
        }
    }

    public void release() {
        // A call after the engine is gone returns here. Repeated calls from dialogs, handleMsg and
        // onDestroy therefore stop at this check.
        if (asr == null) {
            return;
        }
        if (sayingDialog != null) {
            sayingDialog.dismiss();
            sayingDialog = null;
        }
        // Cancel is sent while asr is still set, before the offline unload and listener removal,
        // so the running session stops first.
        cancel();
        if (isOfflineEngineLoaded) {
            asr.send("asr.kws.unload", null, null, 0, 0);
            isOfflineEngineLoaded = false;
        }
        if (asr != null) {
            // Unregistering the listener passed at construction stops later SDK events from
            // reaching this instance. Clearing asr is what makes start() build a fresh engine.
            asr.unregisterListener(eventListener);
            asr = null;
        }
        // Clearing the static flag lets a new SpeechRecognizer be constructed.
        isInited = false;
    }

    /**
     * 取消录音识别
     */
    public void cancel() {
        AudioLogger.info(TAG, "取消识别");
        if (asr != null) {
            asr.send("asr.cancel", "{}", null, 0, 0);
        }
    }

    /**
     * 开始录音。对返回结果的处理，在回调方法中
     */
    public void start() {
        // Permissions come first. When some are missing, the request is sent and this call ends;
        // onRequestPermissionsResult calls start() again later.
        if (!initPermission()) {
            return;
        }
        // When no engine is set, this creates and registers one before asr.start is sent.
        if (asr == null) {
            initRecog();
        }
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        // LinkedHashMap keeps insertion order for the JSON. This key is put again two lines below,
        // and that later true replaces false while the key keeps this first position.
        params.put("accept-audio-volume", false);
        params.put("vad.endpoint-timeout", 1500);
        params.put("accept-audio-volume", true);
        start(params);
    }


    /**
     * 显示对话框并开始录音
     *
     * @param params 识别参数
     */
    private void start(Map<String, Object> params) {
        // An existing dialog of the selected mode is dismissed if still attached and then dropped,
        // so each start shows a fresh dialog. This also covers iRestart, where start is called
        // from inside the old dialog.
        if (isSimpleSayingMode) {
            if (sayingSimpleDialog != null) {
                if (sayingSimpleDialog.isAdded()) {
                    sayingSimpleDialog.dismiss();
                }
                sayingSimpleDialog = null;
            }
            //开始说的对话框
            sayingSimpleDialog = new SpeechSayingSimpleDialog();
            Bundle bundle = new Bundle();
            // The dark-background flag travels in the arguments Bundle because the dialog reads it
            // in its own onCreate, before its style is set.
            bundle.putBoolean(SpeechSayingSimpleDialog.IS_SIMPLEDIALOG_DARK_BACKGROUND, isSimpleModeDarkBackgound);
            sayingSimpleDialog.setArguments(bundle);
            sayingSimpleDialog.setIAudioSayingListener(new SpeechSayingSimpleDialog.IAudioSayingListener() {
                @Override
                public void iRelease() {
                    // The simple dialog calls this from onDismiss, so any way of closing it,
                    // including back or an outside tap, releases the engine.
                    SpeechRecognizer.this.release();
                }
            });
            sayingSimpleDialog.show(fragmentManager, sayingSimpleDialog.getClass().getName());
        } else {
            if (sayingDialog != null) {
                if (sayingDialog.isAdded()) {
                    sayingDialog.dismiss();
                }
                sayingDialog = null;
            }

            //开始说的对话框
            sayingDialog = new SpeechSayingDialog();
            sayingDialog.setIAudioSayingListener(new SpeechSayingDialog.IAudioSayingListener() {
                @Override
                public void iRestart() {
                    // Restart cancels the current session before start() creates a new dialog and
                    // sends a new asr.start.
                    cancel();
                    start();
                }

                @Override
                public void iStop() {
                    // Stop asks the engine to recognize the audio already captured; the dialog
                    // dismisses itself right after this call.
                    stop();
                }

                @Override
                public void iRelease() {
                    SpeechRecognizer.this.release();
                }
            });
            sayingDialog.show(fragmentManager, sayingDialog.getClass().getName());
        }
        String json = new JSONObject(params).toString();
        AudioLogger.info("SpeechRecognizer.Debug", "asr params(识别参数，反馈请带上此行日志):" + json);
        // The start command is sent after the dialog is queued for display, with all parameters as
        // one JSON string.
        asr.send("asr.start", json, null, 0, 0);
    }

    /**
     * 开始录音后，手动停止录音。SDK会识别在此过程中的录音。点击“停止”按钮后调用。
     */
    public void stop() {
        AudioLogger.info(TAG, "停止录音");
        // Unlike cancel, this has no null check on asr, so it needs an engine that has not been
        // released.
        asr.send("asr.stop", "{}", null, 0, 0);
    }

    /**
     * 识别内容回调接口
     */
    public interface ISpeechRecognizer {
        /**
         * 收到说的内容
         *
         * @param message 正在说的内容
         */
        void iSaying(String message);

        /**
         * 处理最后的结果
         *
         * @param message 识别结果
         */
        void iResult(String message);
    }
}
