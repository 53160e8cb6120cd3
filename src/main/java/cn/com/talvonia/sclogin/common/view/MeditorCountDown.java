/*
 * Extends the input-watching button enabler with a countdown: while counting, checkAllView reports
 * false so the bound button stays disabled. startCountDown resets the counter and then ticks once
 * a second through a Handler message, passing the listener each remaining value from maxCountDown
 * down to 1. At 0 it finishes, restoring enablement and calling listener.finish. Setting the
 * destroyed flag stops both ticking and finishing; startCountDown clears it again.
 */
package cn.com.talvonia.sclogin.common.view;

import android.os.Handler;
import android.os.Message;

/**
 * 输入框按钮倒计时
 */
public class MeditorCountDown extends MeditorView {

    private int maxCountDown = 60;
    /**
     * -1 means idle; during a run it holds the next value to report.
     */
    private int coutingdown = -1;

    /**
     * 在页面onDestroy函数中调onDestroyed函数，可以保证页面销毁调后handler不会阻碍其他activity创建后的countDown操作
     */
    private boolean isDestroyed = false;

    private CountDownListener listener;

    public static MeditorCountDown obtain() {
        return new MeditorCountDown();
    }

    public void setMaxCountDown(int maxCountDown) {
        this.maxCountDown = maxCountDown;
    }

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void onDestroyed() {
        isDestroyed = true;
    }

    /**
     * Built on the creating thread's Looper; only message 1 drives ticks.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (isDestroyed) {
                    return;
                }
                if (coutingdown > 0) {
                    countingdown();
                } else if (coutingdown == 0) {
                    finish();
                }
            }
        }
    };

    public void startCountDown() {
        // Drops any pending tick so a restart doesn't run two tick chains at once.
        mHandler.removeMessages(1);
        coutingdown = maxCountDown;
        isDestroyed = false;
        if (mEnableListener != null) {
            // The counter is already non-negative here, so this reports disabled.
            mEnableListener.onEnable(checkAllView());
        }
        countingdown();
    }

    private void countingdown() {
        if (isDestroyed) {
            return;
        }
        if (listener != null) {
            listener.listener(coutingdown);
        }
        coutingdown--;
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    public void finishCountDown() {
        finish();
    }

    private void finish() {
        if (isDestroyed) {
            return;
        }
        coutingdown = -1;
        if (mEnableListener != null) {
            mEnableListener.onEnable(checkAllView());
        }
        if (listener != null) {
            listener.finish();
        }
    }

    @Override
    public boolean checkAllView() {
        // A running countdown (counter >= 0) always disables, whatever the base checks say.
        return super.checkAllView() && coutingdown < 0;
    }

    @Override
    public void setOnMeditorListener(OnCheckViewListener mCheckViewListener, onEnableListener mEnableListener) {
        setOnCheckViewListener(mCheckViewListener);
        setOnEnableListener(mEnableListener);
        if (mEnableListener != null) {
            mEnableListener.onEnable(checkAllView());
        }
    }

    public interface CountDownListener {
        void listener(int time);

        void finish();
    }
}
