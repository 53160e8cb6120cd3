/*
 * Shows an update dialog that can switch to a forced-update button row and later show download
 * progress inside the same window. The texts and the force flag are instance fields, filled by the
 * setters or, when arguments exist, replaced from them as the view is created. showProgress
 * inflates the progress panel and creates a Handler that redraws the byte counts and the
 * percentage. setMax and setProgress either store pending values or update the bar and queue one
 * coalesced redraw. mHasStarted follows onStart and onStop, so progress set while stopped is only
 * stored and is applied on the next start.
 */
package cn.com.talvonia.update.remind;

import com.app.baseframework.view.dialog.BaseDialogFragment;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Display;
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

/**
 * 更新提示弹窗，可显示下载进度
 */
public class UpdateDialog extends BaseDialogFragment {

    private String info;    //标题
    private String msg;     //提示
    private String description; //描述
    /**
     * When true, findView uses the force button row instead of the normal pair; it is read only
     * from the KEY_FORCE argument.
     */
    private boolean force;

    private OnNegativeButtonClick mOnNegativeButtonClick;
    private OnPositiveButtonClick mOnPositiveButtonClick;

    TextView tvDescription;
    private TextView tvMsg;

    /**
     * Either the normal cancel view or the force-row cancel button, depending on force.
     */
    private View viewCancel;

    public static final String KEY_TITLE = "key_title";
    public static final String KEY_MSG = "key_msg";
    public static final String KEY_DESCRIPTION = "key_description";
    public static final String KEY_FORCE = "key_force";
    private FrameLayout fl_downloading_container;
    private Context context;
    /**
     * True from onStart or showProgress until onStop; setProgress touches the bar only while it is
     * true.
     */
    private boolean mHasStarted;
    private TextView mProgressPercent;
    private NumberFormat mProgressPercentFormat;
    private TextView mProgressNumberCurrent;
    private TextView mProgressNumberMax;
    private Handler mViewUpdateHandler;
    private ProgressBar mProgress;
    /**
     * Pending max and progress kept while the bar does not exist yet; showProgress and onStart
     * apply them.
     */
    private int mMax;
    private int mProgressVal;

    /**
     * 设置标题内容
     *
     * @param remindInfo
     */
    public void setRemindInfo(String remindInfo) {
        // Replaced in findView when the fragment has arguments, as are msg and description.
        info = remindInfo;
    }

    /**
     * 设置内容提示信息
     *
     * @param remindContent
     */
    public void setRemindContent(String remindContent) {
        msg = remindContent;
    }

    /**
     * 设置升级描述信息
     *
     * @param description
     */
    public void setUpdateDescription(String description) {
        this.description = description;
    }

    /**
     * 设置取消监听
     *
     */
    public void setOnNegativeButtonClick(OnNegativeButtonClick onNegativeButtonClick) {
        this.mOnNegativeButtonClick = onNegativeButtonClick;
    }

    /**
     * 设置确定监听
     *
     */
    public void setOnPositiveButtonClick(OnPositiveButtonClick onPositiveButtonClick) {
        this.mOnPositiveButtonClick = onPositiveButtonClick;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加style
        setStyle(STYLE_NORMAL, R.style.dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Back presses and outside taps cannot dismiss this dialog.
        dialog.setCancelable(false);
        if (dialog != null) {
            // 改变窗口大小需要在onStart中设置
            DisplayMetrics outMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            // Width is 90% of the screen width; height wraps the content.
            dialog.getWindow().setLayout((int) (outMetrics.widthPixels * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Applies progress stored while stopped, then queues a redraw so the labels match the bar.
        mHasStarted = true;
        if (mProgress != null) {
            mProgress.setProgress(mProgressVal);
            onProgressChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rl = (ViewGroup) inflater.inflate(R.layout.dialog_update, container);
        findView(rl);
        //隐藏title
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return rl;
    }

    private void findView(View viewContainer) {
        Bundle bundle = this.getArguments();
        if (null != bundle) {
            info = bundle.getString(KEY_TITLE, "");
            msg = bundle.getString(KEY_MSG, "");
            description = bundle.getString(KEY_DESCRIPTION, "");
            force = bundle.getBoolean(KEY_FORCE, false);
        }
        Button btnConfirm;
        // Force mode shows the force row, hides the normal pair and takes both buttons from that
        // row.
        if (force) {//强制更新
            viewContainer.findViewById(R.id.ll_button_force).setVisibility(View.VISIBLE);
            viewContainer.findViewById(R.id.btn_confirm).setVisibility(View.GONE);
            viewContainer.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            viewCancel = (Button) viewContainer.findViewById(R.id.btn_cancel_force);
            btnConfirm = (Button) viewContainer.findViewById(R.id.btn_confirm_force);
        } else {//提示更新
            viewContainer.findViewById(R.id.ll_button_force).setVisibility(View.GONE);
            viewCancel = viewContainer.findViewById(R.id.btn_cancel);
            btnConfirm = (Button) viewContainer.findViewById(R.id.btn_confirm);
        }

        fl_downloading_container = (FrameLayout) viewContainer.findViewById(R.id.fl_downloading_container);

        tvMsg = (TextView) viewContainer.findViewById(R.id.tv_msg);
        tvDescription = (TextView) viewContainer.findViewById(R.id.tv_content);
        tvDescription.setMaxHeight(DensityUtil.dp2px(200.0f));
        tvDescription.setMovementMethod(ScrollingMovementMethod.getInstance());

        ImageView ivBg = (ImageView) viewContainer.findViewById(R.id.iv_update_bg);
        selfFitImage(getActivity(), ivBg, R.drawable.update_bg, 0.9f);

        setText();

        // No fallback here: without a negative listener the cancel control gets no handler, so it
        // does not dismiss the dialog.
        if (mOnNegativeButtonClick != null) {
            viewCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOnNegativeButtonClick.onCancel();
                }
            });
        }

        if (mOnPositiveButtonClick != null) {
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnPositiveButtonClick.onConfirm((Button) v);
                }
            });
        }
    }


    /**
     * 图片自适应大小
     *
     * @param context
     * @param id
     * @param resId         资源id
     * @param multiplier    倍数
     */
    public static void selfFitImage(Context context, final ImageView id, final int resId, final float multiplier) {
        BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(resId);
        Bitmap bitmap = bd.getBitmap();
        imageFit(context, id, bitmap, multiplier);
    }

    /**
     * 根据图片大小等比例放大缩小图片
     *
     * @param activityContext Activity上下文
     * @param bitmap          待缩放的图像
     */
    private static void imageFit(Context activityContext, ImageView id,
                                 Bitmap bitmap, final float multiplier) {
        WindowManager wm = (WindowManager) activityContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        float width = bitmap.getWidth();
        float screeWidth = display.getWidth();
        // Scales the bitmap width to screen width times multiplier and lets the height follow,
        // e.g. 1080 × 0.9 / 600 = 1.62, so a 300 px tall image becomes 486 px.
        float ratio = screeWidth * multiplier / width;
        int newHeight = (int) (bitmap.getHeight() * ratio);
        ViewGroup.LayoutParams layoutParams = id.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = newHeight;
        id.setLayoutParams(layoutParams);
    }

    /**
     * 显示下载进度
     *
     * @param context
     */
    public void showProgress(Context context) {
        // Must be called after onCreateView, since the panel goes into fl_downloading_container,
        // which findView looks up.
        this.context = context;
        mProgressPercentFormat = NumberFormat.getPercentInstance();
        // Whole percentages only, e.g. 0.456 shows as 46%.
        mProgressPercentFormat.setMaximumFractionDigits(0);
        // This Handler binds to the calling thread's Looper, so showProgress must run on a thread
        // that has one, normally the main thread. Each message reads the bar's current values, so
        // one queued message covers any number of changes.
        mViewUpdateHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int progress = mProgress.getProgress();
                int max = mProgress.getMax();

                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                // Values are treated as bytes and shown in MiB with two decimals: progress
                // 5,242,880 shows 5.00M, max 10,485,760 shows / 10.00M, and the percent label
                // reads 50%.
                String curProgress = decimalFormat.format((float) progress / (1024 * 1024));

                decimalFormat = new DecimalFormat("0.00");
                String maxProgress = decimalFormat.format((float) max / (1024 * 1024));
                mProgressNumberCurrent.setText(curProgress + "M");
                mProgressNumberMax.setText(" / " + maxProgress + "M");
                if (mProgressPercentFormat != null) {
                    double percent = (double) progress / (double) max;
                    SpannableString tmp = new SpannableString(mProgressPercentFormat.format(percent));
                    tmp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mProgressPercent.setText(tmp);
                } else {
                    mProgressPercent.setText("");
                }
            }
        };


        // With a null context the Handler exists but no panel is built, so mProgress stays null
        // and no redraw is ever queued.
        if (context == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_force_update_downloading, null);
        mProgress = (ProgressBar) view.findViewById(R.id.progress);
        mProgressNumberCurrent = (TextView) view.findViewById(R.id.progress_number_current);
        mProgressNumberMax = (TextView) view.findViewById(R.id.progress_number_max);
        mProgressPercent = (TextView) view.findViewById(R.id.progress_percent);
        // Only positive pending values are applied; zero leaves the values from the inflated
        // layout.
        if (mMax > 0) {
            mProgress.setMax(mMax);
        }
        if (mProgressVal > 0) {
            mProgress.setProgress(mProgressVal);
        }

        fl_downloading_container.setVisibility(View.VISIBLE);
        // Removing old children keeps repeated calls from stacking progress panels.
        fl_downloading_container.removeAllViews();
        fl_downloading_container.addView(view);

        // Marks the dialog started so that setProgress updates the bar at once.
        mHasStarted = true;

        onProgressChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        // From here setProgress only records the value until onStart applies it.
        mHasStarted = false;
    }

    /**
     * 进度变化时通知Handler刷新进度显示，已有待处理消息时不重复发送
     */
    private void onProgressChanged() {
        // Message 0 is the only redraw signal; skipping it while one is queued merges bursts of
        // updates into a single redraw.
        if (mViewUpdateHandler != null && !mViewUpdateHandler.hasMessages(0)) {
            mViewUpdateHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Both getters read the bar once it exists and fall back to the pending value before that.
     */
    public int getMax() {
        if (mProgress != null) {
            return mProgress.getMax();
        }
        return mMax;
    }

    /**
     * 进度条设置最大值
     *
     * @param max
     */
    public void setMax(int max) {
        // Unlike setProgress, this updates an existing bar even while the dialog is stopped.
        if (mProgress != null) {
            mProgress.setMax(max);
            onProgressChanged();
        } else {
            mMax = max;
        }
    }

    /**
     * 设置当前进度
     *
     * @param value
     */
    public void setProgress(int value) {
        // Every branch records the value, so onStart and showProgress can apply it later.
        if (mHasStarted) {
            if (mProgress != null) {
                mProgress.setProgress(value);
                mProgressVal = value;
                onProgressChanged();
            } else {
                mProgressVal = value;
            }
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
     * 关闭进度栏和背景
     */
    public void closeProgress() {
        // Only hides the panel; the bar and the Handler remain, so later progress calls keep
        // updating the hidden views.
        if (null != fl_downloading_container) {
            fl_downloading_container.setVisibility(View.GONE);
        }
    }

    /**
     * 设置显示信息
     */
    private void setText() {
        // An empty message or description leaves that view as the layout defines it.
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
}
