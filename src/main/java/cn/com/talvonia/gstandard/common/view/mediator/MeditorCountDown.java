/*
 * Extends the button-check mediator with a countdown shown in a TextView. Starting it reports a
 * failed check to the enable listener, then a Handler re-posts a one-second message that shows and
 * decrements the counter. Reaching zero restores the fixed text and reports the combined check
 * again. The destroyed flag stops every later step.
 */
package cn.com.talvonia.gstandard.common.view.mediator;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import cn.com.talvonia.gstandard.R;

/**
 * 倒计时中介者
 */
public class MeditorCountDown extends MeditorView {
    private TextView destinyView;//倒计时所在的view

    private int maxCountDown = 60;//最大倒计时时间

    /**
     * Minus one means idle; checkAllView fails for any value of zero or more.
     */
    private int coutingdown = -1;

    private boolean isDestroyed = false;

    public static MeditorCountDown obtain() {
        return new MeditorCountDown();
    }

    public void setCountDownView(TextView destinyView, int maxCountDown) {
        this.destinyView = destinyView;
        this.maxCountDown = maxCountDown;
    }

    /**
     * 当context退出时停止倒计时
     */
    public void onDestroyed() {
        isDestroyed = true;
    }

    public void startCountDown() {
        coutingdown = maxCountDown;
        isDestroyed = false;
        // checkAllView is false now that the counter is not negative, so the listener can disable
        // the button before the first tick.
        if (mEnableListener != null) mEnableListener.onEnable(checkAllView());
        // Drops a tick left from an earlier run so that two message chains do not decrement the
        // same counter.
        mHandler.removeMessages(1);
        countingdown();
    }

    public void finishCountDown() {
        finish();
    }

    /**
     * Example with max 3: it shows 3, 2 and 1 a second apart; the tick after 1 sees 0 and calls
     * finish.
     */
    private void countingdown() {
        if (isDestroyed) {
            return;
        }
        destinyView.setText(coutingdown + "");
        coutingdown--;
        mHandler.sendEmptyMessageDelayed(1, 1 * 1000);
    }

    private void finish() {
        if (isDestroyed)
            return;
        // Once reset, a tick still queued matches neither handler branch and is ignored.
        coutingdown = -1;
        if (mEnableListener != null) mEnableListener.onEnable(checkAllView());
        destinyView.setText(R.string.sms_confirm_standard);
    }

    /**
     * The no-argument constructor binds it to the looper of the thread that builds this object.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (isDestroyed) {
                        return;
                    }
                    if (coutingdown > 0) {
                        countingdown();
                    } else if (coutingdown == 0) {
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    public boolean checkAllView() {
        return super.checkAllView() && coutingdown < 0;
    }

    @Override
    public void setOnMeditorListener(OnCheckViewListener mCheckViewListener, onEnableListener mEnableListener) {
        setOnCheckViewListener(mCheckViewListener);
        setOnEnableListener(mEnableListener);
        // Reports the state at once, so the button starts right.
        if (mEnableListener != null)
            this.mEnableListener.onEnable(checkAllView());
    }
}
