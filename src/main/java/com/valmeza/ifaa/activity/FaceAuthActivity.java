/*
 * Drives a face-check screen from static state. updateStatus posts each status to the main thread.
 * There it stores the base info and the status, plus the register processor or the auth session,
 * in static fields. It then shows the status on the live activity, starts the activity once, or
 * finishes it on RESULT_COMPLETED. onCreate builds its view from those fields, and the posted
 * runnable sets them before it starts the activity. Retry resends through whichever of processor
 * or session was stored, and cancel asks IFAAManager to cancel the check.
 */
package com.valmeza.ifaa.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmeza.ifaa.AuthStatusCode;
import com.valmeza.ifaa.IFAABaseInfo;
import com.valmeza.ifaa.IFAAManager;
import com.valmeza.ifaa.auth.AuthSession;
import com.valmeza.ifaa.auth.RegisterProcessor;
import com.valmeza.ifaa.biz.IFAACallback;

/**
 * The default face UI (IFAABaseInfo.usingDefaultAuthUI): the reason title, the state of the check,
 * a retry button after a failed match (the registration or the authentication is sent to the TEE
 * again) and a cancel button. It opens on the first status and closes on RESULT_COMPLETED.
 */
public class FaceAuthActivity extends Activity {

    /**
     * Static fields are written only in the posted runnable and in the activity callbacks, all on
     * the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static FaceAuthActivity current;
    /**
     * True between startActivity and onCreate, so statuses arriving in that gap update lastStatus
     * without launching a second activity.
     */
    private static boolean starting;
    private static IFAABaseInfo info;
    private static AuthStatusCode lastStatus;
    /**
     * At most one of these two is set after an update: the processor for a registration, the
     * session for an authentication.
     */
    private static RegisterProcessor registerProcessor;
    private static AuthSession authSession;

    private TextView statusView;
    private Button retry;

    /**
     * Opening and updating share one path, since updateStatus starts the activity when none is
     * live.
     */
    public static void openActivity(boolean isRegister, RegisterProcessor register, AuthSession auth,
                                    IFAABaseInfo baseInfo, AuthStatusCode status, IFAACallback callback) {
        updateStatus(isRegister, register, auth, baseInfo, status, callback);
    }

    public static void updateStatus(final boolean isRegister, final RegisterProcessor register, final AuthSession auth,
                                    final IFAABaseInfo baseInfo, final AuthStatusCode status, IFAACallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                info = baseInfo;
                lastStatus = status;
                registerProcessor = isRegister ? register : null;
                authSession = isRegister ? null : auth;
                // Clearing starting lets the next check open a fresh activity. An activity not yet
                // created sees RESULT_COMPLETED in lastStatus and finishes itself in onCreate.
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
                    Intent intent = new Intent(context, FaceAuthActivity.class);
                    // The base info's context need not be an activity, so a new task flag is
                    // needed for the start to work.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering as current lets later updateStatus calls reach this instance directly.
        current = this;
        starting = false;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText(info != null && info.getReasionTitle() != null ? info.getReasionTitle() : "人脸验证");
        root.addView(title);
        statusView = new TextView(this);
        root.addView(statusView);
        retry = new Button(this);
        retry.setText("重试");
        // This button is only visible after a no-match or failed result; see showStatus.
        retry.setOnClickListener(v -> {
            if (registerProcessor != null) {
                registerProcessor.processStoredMessage();
            } else if (authSession != null) {
                authSession.resumeAuth();
            }
        });
        root.addView(retry);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            if (info != null) {
                IFAAManager.ifaaCancel(this, info.getAuthType());
            }
            finish();
        });
        root.addView(cancel);
        setContentView(root);
        // Shows a status that arrived before creation, and closes at once if completion already
        // came.
        showStatus(lastStatus);
        if (lastStatus == AuthStatusCode.RESULT_COMPLETED) {
            finish();
        }
    }

    void showStatus(AuthStatusCode status) {
        statusView.setText(FingerPrintAuthActivity.statusText(status));
        // Example: STATUS_NO_MATCH shows the retry button, and STATUS_INPUTTING hides it.
        boolean failed = status == AuthStatusCode.STATUS_NO_MATCH || status == AuthStatusCode.RESULT_FAIL;
        retry.setVisibility(failed ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Clears current only while it still points here, so a newer instance that registered
        // itself is kept.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
