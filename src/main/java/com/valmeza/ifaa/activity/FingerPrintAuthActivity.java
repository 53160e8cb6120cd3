/*
 * Drives the fingerprint screen the same way the face screen is driven. updateStatus posts to the
 * main thread, stores the base info, the status and the register flag in static fields, and then
 * updates the live activity, starts one, or finishes it on RESULT_COMPLETED. statusText maps
 * status codes to the text that both screens show. The optional fallback button sets one of two
 * static flags, chosen by whether a registration or an authentication is running, and then cancels
 * the check. The static accessors read and reset those flags.
 */
package com.valmeza.ifaa.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmeza.ifaa.AuthStatusCode;
import com.valmeza.ifaa.IFAABaseInfo;
import com.valmeza.ifaa.IFAAManager;

/**
 * The default fingerprint UI (IFAABaseInfo.usingDefaultAuthUI): the reason title, the state of the
 * check, a cancel button and, with a fallback title, a button to leave for another way. It opens
 * on the first status and closes on RESULT_COMPLETED.
 */
public class FingerPrintAuthActivity extends Activity {

    /** The user chose the fallback during an authentication. */
    private static boolean openActivity = false;
    /** The user chose the fallback during a registration. */
    private static boolean fallbackSelected = false;

    /**
     * Static fields are touched only on the main thread: in the posted runnable and in the
     * activity callbacks.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static FingerPrintAuthActivity current;
    /**
     * Set while an activity start is pending, so repeated statuses before onCreate do not launch
     * duplicates.
     */
    private static boolean starting;
    private static IFAABaseInfo info;
    private static AuthStatusCode lastStatus;
    /**
     * Chooses which of the two fallback flags the fallback button sets.
     */
    private static boolean register;

    private TextView statusView;

    public static boolean isOpenActivity() {
        return openActivity;
    }

    public static void setOpenActivity(boolean open) {
        openActivity = open;
    }

    public static boolean isFallbackSelected() {
        return fallbackSelected;
    }

    public static void setFallbackSelected(boolean selected) {
        fallbackSelected = selected;
    }

    /**
     * Opening and updating share one path; updateStatus starts the activity when none is live.
     */
    public static void openActivity(IFAABaseInfo baseInfo, AuthStatusCode status, boolean isRegister) {
        updateStatus(baseInfo, status, isRegister);
    }

    public static void updateStatus(final IFAABaseInfo baseInfo, final AuthStatusCode status, boolean isRegister) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                info = baseInfo;
                lastStatus = status;
                register = isRegister;
                // Clearing starting lets the next check open a new activity. An activity still
                // being created closes itself in onCreate when it sees RESULT_COMPLETED.
                if (status == AuthStatusCode.RESULT_COMPLETED) {
                    starting = false;
                    if (current != null) {
                        current.finish();
                    }
                    return;
                }
                if (current != null) {
                    current.showStatus(status);
                } else if (!starting) {
                    starting = true;
                    Context context = baseInfo.getContext();
                    Intent intent = new Intent(context, FingerPrintAuthActivity.class);
                    // The base info's context need not be an activity, so the start needs a new
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Also used by the face screen. Null, and statuses not listed such as RESULT_COMPLETED, give
     * empty text. The null check must come first, because a switch on a null enum throws
     * NullPointerException.
     */
    static String statusText(AuthStatusCode status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case STATUS_WAITING_FOR_INPUT:
                return "请验证";
            case STATUS_INPUTTING:
                return "正在验证…";
            case STATUS_NO_MATCH:
                return "不匹配，请重试";
            case RESULT_FAIL:
                return "验证失败";
            case RESULT_TIMEOUT:
                return "验证超时";
            case RESULT_SYSTEMBLOCK:
                return "验证失败次数过多，请稍后再试";
            case RESULT_SUCCESS:
                return "验证成功";
            case RESULT_CANCELED:
                return "已取消";
            default:
                return "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Becoming current lets later statuses reach this instance directly.
        current = this;
        starting = false;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText(info != null && info.getReasionTitle() != null ? info.getReasionTitle() : "指纹验证");
        root.addView(title);
        statusView = new TextView(this);
        root.addView(statusView);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> cancelCheck());
        root.addView(cancel);
        // The fallback button appears only when the base info names a fallback title.
        if (info != null && info.getFallbackTitle() != null) {
            Button fallback = new Button(this);
            fallback.setText(info.getFallbackTitle());
            fallback.setOnClickListener(v -> {
                // Example: during a registration a tap sets fallbackSelected and leaves
                // openActivity as it was; during an authentication it is the reverse.
                if (register) {
                    fallbackSelected = true;
                } else {
                    openActivity = true;
                }
                // Choosing the fallback also cancels the running check and closes the screen.
                cancelCheck();
            });
            root.addView(fallback);
        }
        setContentView(root);
        // Shows a status that arrived before creation, and closes at once if completion came
        // first.
        showStatus(lastStatus);
        if (lastStatus == AuthStatusCode.RESULT_COMPLETED) {
            finish();
        }
    }

    /**
     * Cancels for the current biometric type when base info is known, and closes the screen either
     * way.
     */
    private void cancelCheck() {
        if (info != null) {
            IFAAManager.ifaaCancel(this, info.getAuthType());
        }
        finish();
    }

    void showStatus(AuthStatusCode status) {
        statusView.setText(statusText(status));
    }

    @Override
    protected void onDestroy() {
        // Clears current only while it still points here, so a newer instance is kept.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
