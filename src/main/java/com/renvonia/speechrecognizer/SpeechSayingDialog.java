/*
 * Full-width DialogFragment shown while speech is being recorded. Its volume image's drawable
 * level follows setLevel. The close, cancel and stop controls report to an IAudioSayingListener
 * supplied by the recognizer. The show overloads flush pending fragment transactions and skip
 * showing when the fragment is already added, and the two-argument form makes the dialog
 * non-cancelable.
 */
package com.renvonia.speechrecognizer;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * 语音过程提示对话框
 */

public class SpeechSayingDialog extends DialogFragment implements View.OnClickListener {

    private IAudioSayingListener sayingListener;

    public void setIAudioSayingListener(IAudioSayingListener iAudioSayingListener) {
        this.sayingListener = iAudioSayingListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is applied in onCreate, before the Dialog is created from it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
    }

    /**
     * 设置宽度等
     */
    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            //获取屏幕宽、高用
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is the full screen width from the display metrics (factor 1), and height wraps
            // the content. This is done in onStart because the dialog window is available there.
            dialog.getWindow().setLayout(dm.widthPixels * 1, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.dialog_speechrecognizer_saying, container);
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

        iv_audio_saying = root.findViewById(R.id.iv_audio_saying);
        ImageView iv_audio_saying_close = root.findViewById(R.id.iv_audio_saying_close);
        Button btn_audio_saying_cancel = root.findViewById(R.id.btn_audio_saying_cancel);
        Button btn_audio_saying_stop = root.findViewById(R.id.btn_audio_saying_stop);

        iv_audio_saying_close.setOnClickListener(this);
        btn_audio_saying_cancel.setOnClickListener(this);
        btn_audio_saying_stop.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Close releases the engine and dismisses. Cancel only restarts, and the recognizer's
        // start() then replaces this dialog with a new one. Stop ends the recording so the
        // captured audio is recognized, then dismisses.
        if (view.getId() == R.id.iv_audio_saying_close) {
            if (sayingListener != null) {
                sayingListener.iRelease();
            }
            dismiss();
        } else if (view.getId() == R.id.btn_audio_saying_cancel) {
            if (sayingListener != null) {
                sayingListener.iRestart();
            }
        } else if (view.getId() == R.id.btn_audio_saying_stop) {
            if (sayingListener != null) {
                sayingListener.iStop();
            }
            dismiss();
        }
    }

    /**
     * 根据音量设置iv_audio_saying图片的等级
     */
    public void setLevel(int level) {
        if (iv_audio_saying == null) {
            return;
        }
        // Maps volume 0 to 100 onto drawable levels 6000 to 10000: 0 gives 6000, 50 gives 8000,
        // 100 gives 10000. With integer division, 3 gives 12000/100 = 120, so 6120.
        iv_audio_saying.getDrawable().setLevel(level * 4000 / 100 + 6000);
    }

    public void show(@NonNull FragmentManager manager, String tag, boolean cancelable) {
        //先执行挂起的事务，避免重复添加
        manager.executePendingTransactions();
        if (isAdded()) {
            return;
        }
        //是否可取消由外部指定
        setCancelable(cancelable);
        // Exceptions from show are printed and swallowed, so a failed show leaves the dialog
        // unshown without the caller seeing an error.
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
        //默认不可被点击消失
        setCancelable(false);
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented inline in SpeechRecognizer.start: iRestart maps to cancel plus start, iStop to
     * stop, and iRelease to release.
     */
    public interface IAudioSayingListener {
        void iRestart();

        void iStop();

        void iRelease();
    }
}
