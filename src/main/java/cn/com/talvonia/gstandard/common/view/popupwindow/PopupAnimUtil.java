/*
 * Wraps a float ValueAnimator and forwards each frame's value and the end event to optional
 * listeners. setValueAnimator must run before startAnimator, which otherwise does nothing.
 * Listeners are read at each callback, so they may be set before or after setValueAnimator.
 */
package cn.com.talvonia.gstandard.common.view.popupwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * 弹出窗口背景透明度动画: 起始值到结束值的数值动画, 每帧回调 progress, 结束时回调 endUpdate
 */
public class PopupAnimUtil {

    private ValueAnimator valueAnimator;
    private UpdateListener updateListener;
    private EndListener endListener;

    public void setValueAnimator(float start, float end, long duration) {
        // Each call replaces the stored animator, and startAnimator runs only the newest one.
        valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (updateListener != null) {
                    // Values run from start to end over the duration; e.g. start 1.0 and end 0.5
                    // yield values falling from 1.0 to 0.5.
                    updateListener.progress((Float) animation.getAnimatedValue());
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires after a cancel, so endUpdate runs in both cases.
                if (endListener != null) {
                    endListener.endUpdate(animation);
                }
            }
        });
    }

    public void addUpdateListener(UpdateListener updateListener) {
        // There is one listener slot; a second call replaces the first.
        this.updateListener = updateListener;
    }

    public void addEndListner(EndListener endListener) {
        this.endListener = endListener;
    }

    public void startAnimator() {
        if (valueAnimator != null) {
            valueAnimator.start();
        }
    }

    public interface UpdateListener {
        void progress(float progress);
    }

    public interface EndListener {
        void endUpdate(Animator animator);
    }
}
