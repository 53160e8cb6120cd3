/*
 * Small wrap-content DialogFragment used in the recognizer's simple mode. It shows only a volume
 * image, plus an optional dark backing layer and a dialog style chosen from a Bundle argument read
 * in onCreate. It has no buttons. Closing it in any way runs onDismiss, which calls the listener's
 * iRelease so the recognizer shuts down. The show overloads flush pending transactions and skip
 * when already added, and the two-argument form leaves the dialog cancelable.
 */
package com.renvonia.speechrecognizer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * 简洁讲话过程的弹框
 */

public class SpeechSayingSimpleDialog extends DialogFragment {

    private IAudioSayingListener sayingListener;

    public void setIAudioSayingListener(IAudioSayingListener iAudioSayingListener) {
        this.sayingListener = iAudioSayingListener;
    }

    /**
     * 简洁式弹框是否显示深色背景
     */
    private boolean isSimpleModeDarkBackgound = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments, or arguments without the key, leave the default false, which
            // selects the style without a dim background.
            isSimpleModeDarkBackgound = bundle.getBoolean(IS_SIMPLEDIALOG_DARK_BACKGROUND, false);
        }
        // The style is set here in onCreate, before the Dialog is built from it, so the flag must
        // already be known.
        if (isSimpleModeDarkBackgound) {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
        } else {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_no_darkbg);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.dialog_speechrecognizer_saying_simply, container);
        //去除标题栏
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //设置显示键盘的模式
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initViews(root);
        return root;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private ImageView iv_audio_saying;

    private void initViews(final RelativeLayout root) {
        iv_audio_saying = (ImageView) root.findViewById(R.id.iv_audio_saying);
        // The backing layer is made visible only when the flag is true; otherwise it keeps the
        // visibility set in the layout.
        if (isSimpleModeDarkBackgound) {
            FrameLayout fl_audio_saying_simple_bg = (FrameLayout) root.findViewById(R.id.fl_audio_saying_simple_bg);
            fl_audio_saying_simple_bg.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 根据音量设置iv_audio_saying图片的等级
     */
    public void setLevel(int level) {
        if (null != iv_audio_saying) {
            Drawable drawable = iv_audio_saying.getDrawable();
            if (null != drawable) {
                // Same mapping as the full dialog: level 0 gives 6000, 50 gives 8000, 100 gives
                // 10000. Unlike the full dialog, a null drawable is skipped.
                drawable.setLevel(level * 4000 / 100 + 6000);
            }
        }
    }

    public void show(@NonNull FragmentManager manager, String tag, boolean cancelable) {
        //先执行挂起的事务，避免重复添加
        manager.executePendingTransactions();
        if (isAdded()) {
            return;
        }
        //是否可取消由外部指定
        setCancelable(cancelable);
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        //先执行挂起的事务，避免重复添加
        manager.executePendingTransactions();
        if (isAdded()) {
            return;
        }
        //默认可点击消失
        setCancelable(true);
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (sayingListener != null) {
            // onDismiss runs for dismiss() calls, back presses and outside taps alike, so every
            // way of closing the dialog ends the recognition session through iRelease.
            sayingListener.iRelease();
        }
    }

    /**
     * 是否需要添加深色的背景
     */
    public static final String IS_SIMPLEDIALOG_DARK_BACKGROUND = "isSimpleDialogDarkBackground";

    public interface IAudioSayingListener {
        /**
         * The only callback, sent when the dialog is dismissed; SpeechRecognizer answers it with
         * release().
         */
        void iRelease();
    }
}
