/*
 * A non-cancelable update prompt whose cancel button finishes the host activity, with an inline
 * download progress panel. Text comes from the setters or, when an argument bundle exists, from
 * KEY_TITLE, KEY_MSG and KEY_DESCRIPTION, which override the setters in findView. showProgress
 * needs the view to exist because it fills fl_downloading_container. Until then, setMax and
 * setProgress only store values in mMax and mProgressVal, which showProgress and onStart apply
 * later. Every visible update goes through onProgressChanged, which posts message 0 to a handler
 * that redraws the megabyte counts and the percentage.
 */
package cn.com.talvonia.update.remind;

import com.app.baseframework.view.dialog.BaseDialogFragment;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.talvonia.update.R;

import com.app.baseframework.view.dialog.BaseDialogFragment;
import com.app.baseframework.util.DensityUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ForceUpdateDialog extends BaseDialogFragment {
    private OnNegativeButtonClick mOnNegativeButtonClick;
    private OnPositiveButtonClick mOnPositiveButtonClick;
    private String info;
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_MSG = "key_msg";
    public static final String KEY_DESCRIPTION = "key_description";
    /**
     * Static, so a value set through any instance is seen by every instance and outlives the
     * dialog; the same applies to description.
     */
    private static String msg;
    TextView tvDescription;
    private TextView tvMsg;
    private static String description;
    private Context context;
    private FrameLayout fl_downloading_container;
    private ProgressBar mProgress;
    private TextView mProgressNumberCurrent;
    private TextView mProgressNumberMax;
    private TextView mProgressPercent;
    /**
     * True between onStart or showProgress and onStop. While it is false, setProgress only records
     * the value.
     */
    private boolean mHasStarted;
    private int mMax;
    private int mProgressVal;
    private NumberFormat mProgressPercentFormat;
    private Handler mViewUpdateHandler;

    public void setRemindInfo(String info) {
        this.info = info;
    }

    public void setRemindContent(String msg) {
        this.msg = msg;
    }

    public void setUpdateDescription(String description) {
        this.description = description;
    }

    public void setOnNegativeButtonClick(OnNegativeButtonClick onNegativeButtonClick) {
        mOnNegativeButtonClick = onNegativeButtonClick;
    }

    public void setOnPositiveButtonClick(OnPositiveButtonClick mOnPositiveButtonClick) {
        this.mOnPositiveButtonClick = mOnPositiveButtonClick;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = STYLE_NORMAL;
        setStyle(style, R.style.dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The back key and outside touches cannot dismiss the dialog, so the only ways out are its
        // two buttons.
        dialog.setCancelable(false);
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = dialog.getWindow();
            // Width is 90% of the screen, for example 1080 px gives 972 px. Height follows the
            // content.
            window.setLayout((int) (0.90 * (double) dm.widthPixels), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        mHasStarted = true;
        // Re-applies progress recorded while the dialog was stopped, because setProgress skipped
        // the bar during that time.
        if (mProgress != null) {
            mProgress.setProgress(mProgressVal);
            onProgressChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.dialog_update, container);
        findView(rootView);

        // requestFeature only works before the window's content is set, which for a DialogFragment
        // happens after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    private void findView(View rootView) {
        Bundle argument = getArguments();
        // Missing keys become "", which setText treats as empty, so those text views keep their
        // layout state.
        if (argument != null) {
            info = argument.getString(KEY_TITLE, "");
            msg = argument.getString(KEY_MSG, "");
            description = argument.getString(KEY_DESCRIPTION, "");
        }

        // Hides the normal button pair and shows the forced-update pair, whose buttons are wired
        // below.
        rootView.findViewById(R.id.btn_confirm).setVisibility(View.GONE);
        rootView.findViewById(R.id.ll_button_force).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.btn_cancel).setVisibility(View.GONE);

        Button btnCancel = rootView.findViewById(R.id.btn_cancel_force);
        Button btnConfirm = rootView.findViewById(R.id.btn_confirm_force);
        fl_downloading_container = rootView.findViewById(R.id.fl_downloading_container);
        tvMsg = rootView.findViewById(R.id.tv_msg);
        tvDescription = rootView.findViewById(R.id.tv_content);
        // Long release notes are capped at 200 dp tall and scroll inside the text view.
        tvDescription.setMaxHeight(DensityUtil.dp2px(200));
        tvDescription.setMovementMethod(ScrollingMovementMethod.getInstance());

        ImageView ivUpdateBg = rootView.findViewById(R.id.iv_update_bg);
        // The 0.9 scale matches the 90% dialog width set in onStart, so the banner spans the
        // dialog.
        ForceUpdateDialog.selfFitImage(getActivity(), ivUpdateBg, R.drawable.update_bg, 0.9f);

        setText();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity first and then notifies the listener. The dialog
                // itself is not dismissed here.
                getActivity().finish();
                if (mOnNegativeButtonClick != null) {
                    mOnNegativeButtonClick.onCancel();
                }
            }
        });
        // The confirm listener is attached only if a callback was set before the view was built.
        // Setting one later leaves the button without a handler.
        if (mOnPositiveButtonClick != null) {
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnPositiveButtonClick.onConfirm((Button) v);
                }
            });
        }
    }

    public static void selfFitImage(Context context, ImageView selfFitImageView, int draw_id, float percent) {
        // Assumes the drawable resource decodes to a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(draw_id)).getBitmap();
        imageFit(context, selfFitImageView, bitmap, percent);
    }

    // 按屏幕宽度比例缩放图片高度，宽度充满父布局
    private static void imageFit(Context context, ImageView selfFitImageView, Bitmap bitmap, float percent) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Example: a 1080 px screen at 0.9 with a 600×300 bitmap gives a scale of 1.62 and a
        // height of 486 px.
        float relatex = wm.getDefaultDisplay().getWidth() * percent / bitmap.getWidth();
        int height = (int) (bitmap.getHeight() * relatex);

        ViewGroup.LayoutParams layoutParams = selfFitImageView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        selfFitImageView.setLayoutParams(layoutParams);
    }

    public void showProgress(final Context context) {
        this.context = context;
        // No fraction digits, so 0.456 formats as "46%".
        mProgressPercentFormat = NumberFormat.getPercentInstance();
        mProgressPercentFormat.setMaximumFractionDigits(0);
        // A Handler built with no Looper binds to the calling thread's looper. The redraws
        // therefore run on whichever thread calls showProgress.
        mViewUpdateHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int progress = mProgress.getProgress();
                int max = mProgress.getMax();
                // Progress and max are read as bytes: 5242880 shows as "5.00M".
                String current = new DecimalFormat("0.00").format(progress / (float) (1024 * 1024));
                String maxValue = new DecimalFormat("0.00").format(max / (float) (1024 * 1024));
                mProgressNumberCurrent.setText(current + "M");
                mProgressNumberMax.setText(" / " + maxValue + "M");
                if (mProgressPercentFormat != null) {
                    // Example: 2621440 of 5242880 gives 0.5, shown in bold as "50%".
                    double percent = (double) progress / (double) max;
                    SpannableString tmp = new SpannableString(mProgressPercentFormat.format(percent));
                    tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, tmp.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mProgressPercent.setText(tmp);
                } else {
                    mProgressPercent.setText("");
                }
            }
        };

        // With no context the handler exists but no panel is built. mProgress stays null, so the
        // setters keep storing values.
        if (context == null) {
            return;
        }
        View progress_downloading = LayoutInflater.from(context).inflate(R.layout.layout_force_update_downloading, null);
        mProgress = progress_downloading.findViewById(R.id.progress);
        mProgressNumberCurrent = progress_downloading.findViewById(R.id.progress_number_current);
        mProgressNumberMax = progress_downloading.findViewById(R.id.progress_number_max);
        mProgressPercent = progress_downloading.findViewById(R.id.progress_percent);
        fl_downloading_container.setVisibility(View.VISIBLE);
        // Clearing the container first means repeated calls replace the panel instead of stacking
        // panels.
        fl_downloading_container.removeAllViews();
        fl_downloading_container.addView(progress_downloading);
        // Stored values are applied only when positive. A zero leaves the ProgressBar at its own
        // defaults.
        if (mMax > 0) {
            mProgress.setMax(mMax);
        }
        if (mProgressVal > 0) {
            mProgress.setProgress(mProgressVal);
        }
        mHasStarted = true;
        onProgressChanged();
    }

    private void onProgressChanged() {
        // The hasMessages check merges bursts of updates into one redraw, which reads the latest
        // values from the ProgressBar.
        if (mViewUpdateHandler != null && !mViewUpdateHandler.hasMessages(0)) {
            mViewUpdateHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Reports the live bar's max once the panel exists, otherwise the stored value.
     */
    public int getMax() {
        if (mProgress != null) {
            return mProgress.getMax();
        }
        return mMax;
    }

    public void setMax(int max) {
        if (mProgress != null) {
            mProgress.setMax(max);
            onProgressChanged();
        } else {
            mMax = max;
        }
    }

    /**
     * mProgressVal is updated on both paths so onStart can restore the latest value after a stop.
     */
    public void setProgress(int value) {
        if (mHasStarted && mProgress != null) {
            mProgress.setProgress(value);
            mProgressVal = value;
            onProgressChanged();
        } else {
            mProgressVal = value;
        }
    }

    public int getProgress() {
        if (mProgress != null) {
            return mProgress.getProgress();
        }
        return mProgressVal;
    }

    /**
     * Only hides the panel. mProgress remains, so later setProgress calls still update the hidden
     * bar.
     */
    public void closeProgress() {
        if (fl_downloading_container != null) {
            fl_downloading_container.setVisibility(View.GONE);
        }
    }

    private void setText() {
        // An empty message or description leaves that view with the visibility and text it has in
        // the layout.
        if (!TextUtils.isEmpty(msg)) {
            tvMsg.setText(msg);
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setGravity(Gravity.CENTER);
        }
        if (!TextUtils.isEmpty(description)) {
            tvDescription.setText(description);
            tvDescription.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // From here until the next onStart, setProgress only records values.
        mHasStarted = false;
    }
}
