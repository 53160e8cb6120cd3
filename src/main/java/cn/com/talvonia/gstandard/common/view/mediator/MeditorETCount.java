/*
 * Ties an input to a code-request button, which is enabled only while the text has exactly 11
 * characters and no countdown runs. start() posts countRunnable, a small state machine on
 * current_count that shows 60 down to 0 one second apart and then restores the button. stop() sets
 * a force flag that the Runnable checks before anything else.
 */
package cn.com.talvonia.gstandard.common.view.mediator;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.view.MenuItemView;

import com.app.baseframework.base.mvp.define.ICtrlBase;

/**
 * 与EditText绑定业务
 */
@SuppressWarnings("all")
public class MeditorETCount implements TextWatcher {
    private ICtrlBase ctrlBase;

    private static final int MAX_COUNT_NUMBER = 60;

    /**
     * Minus one is idle, 1 to 60 is counting, and 0 means the next run finishes.
     */
    private int current_count = -1;

    private MenuItemView mEditText;

    private Button mView;

    /**
     * Kept apart from current_count so that text edits cannot enable the button mid-countdown.
     */
    private boolean isCounting = false;

    /**
     * Set by stop() and cleared by start(); while it is set, a run either ends the countdown or
     * does nothing.
     */
    private boolean isForceStop = false;

    public static MeditorETCount obtain() {
        return new MeditorETCount();
    }

    /**
     * Private, so instances come only from obtain().
     */
    private MeditorETCount() {
    }

    public void binder(Context context, int editTextId, int viewId) {
        // Both views are looked up on the Activity, so any other Context is rejected.
        if (!(context instanceof Activity))
            throw new IllegalArgumentException(" Context must be instance of Activity");
        Activity activity = (Activity) context;

        mEditText = activity.findViewById(editTextId);
        mView = activity.findViewById(viewId);

        mEditText.setTextWatcherListener(this);

        // Disabled until the bound text reaches 11 characters.
        mView.setEnabled(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Edits during a countdown keep the button disabled; finish re-checks the length itself.
        if (s.toString().length() == 11 && !isCounting) {
            setEnnable();
        } else {
            setDisable();
        }
    }

    private Handler mHandler = new Handler();

    Runnable countRunnable = new Runnable() {
        @Override
        public void run() {
            if (isForceStop) {//是否强制中断
                if (isCounting) {
                    stop();
                }
                return;
            }

            if (current_count < 0) {//开始倒计时
                start();
            } else if (current_count == 0) {//结束倒计时
                finish();
            } else if (current_count > 0 && current_count <= MAX_COUNT_NUMBER && isCounting) {//计时中
                running();
            }
        }

        private void start() {
            current_count = MAX_COUNT_NUMBER;
            setDisable();
            mView.setText(current_count + "");
            isCounting = true;
            mHandler.postDelayed(countRunnable, 1 * 1000);
        }

        private void finish() {
            current_count = -1;
            isCounting = false;
            // The button comes back enabled only if the input still has 11 characters.
            if (mEditText.getEditText().length() == 11)
                setEnnable();
            else
                setDisable();
            mView.setText(R.string.request_sms_code_standard);
        }

        private void running() {
            current_count--;
            mView.setText(current_count + "");
            mHandler.postDelayed(countRunnable, 1 * 1000);
        }

        /**
         * 手动调用停止，不会关闭handler
         */

        public void stop() {
            finish();
        }
    };

    public void start() {
        isForceStop = false;
        // Removing pending runs keeps a single chain; if a countdown is already running, the
        // posted run continues from the current value instead of restarting at 60.
        mHandler.removeCallbacks(countRunnable);
        mHandler.post(countRunnable);
    }

    public void stop() {
        isForceStop = true;
        // A delayed run still queued later finds the flag set and isCounting false, so it returns
        // without reposting.
        mHandler.post(countRunnable);
    }

    public String getText() {
        return mEditText.getEditText();
    }

    public void setText(String text) {
        mEditText.setEditText(text);
    }

    private void setEnnable() {
        mView.setEnabled(true);
        mView.setTextAppearance(mView.getContext(), R.style.count_down_ennable_style);
    }

    private void setDisable() {
        mView.setEnabled(false);
        mView.setTextAppearance(mView.getContext(), R.style.count_down_disable_style);
    }
}
