/*
 * Shows the NFC payment screen and tracks NFC readiness as a small state machine of PayState codes
 * 16 to 20, held in a static PayStateManager. onCreate restores the last saved code through
 * NfcHelper and registers a listener that saves the target code of each dispatched transition. It
 * then dispatches a move to a code chosen from offline-pay and NFC readiness checks. A broadcast
 * receiver turns the app's online-dialog action into a result dialog, and cancelling that dialog
 * dispatches a move back to code 16, as sendCancelState does; onDestroy releases the dialog and
 * the receiver.
 */
package com.chinaums.pppay;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.pppay.lifecycle.PayLifecycleManager;
import com.chinaums.pppay.nfc.NfcHelper;
import com.chinaums.pppay.state.PayEventDispatcher;
import com.chinaums.pppay.state.PayState;
import com.chinaums.pppay.state.PayStateManager;
import com.chinaums.pppay.util.DeviceUtil;
import com.chinaums.pppay.util.SettingsCallback;

public class ActivityNFCPay extends BasicActivity implements DialogInterface.OnCancelListener, View.OnClickListener {

    /**
     * Static flag set false in onResume and back to true in onPause, onDestroy and onCancel.
     */
    public static boolean paused = true;
    private static Dialog resultDialog;
    /**
     * Static so sendCancelState can reach it without an instance; each onCreate replaces it with a
     * new manager.
     */
    private static PayStateManager payManager;
    public static String nfcOnlineDialogAction = "qmfHceCardServiceShowOnlineDialog";
    private NfcAdapter nfcAdapter;
    private TextView downloadSeedText;
    private ImageView backButton;
    private LinearLayout downloadSeedContainer;
    private TextView downloadTipsText;
    private String merchantUserId;
    private BroadcastReceiver stateReceiver = null;
    private boolean paySuccess = false;
    private int payStatus = 0;

    /**
     * Does nothing until an onCreate has built a manager; otherwise it dispatches a move from the
     * current code to 16, and the listener registered in onCreate saves the target code it
     * receives.
     */
    public static void sendCancelState() {
        if (payManager != null) {
            PayState currentState = payManager.getCurrentState();
            PayState nextState = new PayState(16);
            PayState.PayStateTransition tr = new PayState.PayStateTransition(
                    currentState.getCode(),
                    nextState.getCode(),
                    null);
            payManager.eventDispatcher.dispatch(tr);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        // dismiss may throw; the field is cleared either way just below, so a later broadcast
        // builds a fresh dialog.
        if (resultDialog != null && resultDialog.isShowing()) {
            try {
                resultDialog.dismiss();
            } catch (Exception e) {
                resultDialog = null;
            }
        }
        resultDialog = null;
        paused = true;
        paySuccess = false;
        // Same move to code 16 as sendCancelState.
        PayState currentState = payManager.getCurrentState();
        PayState nextState = new PayState(16);
        PayState.PayStateTransition tr = new PayState.PayStateTransition(
                currentState.getCode(),
                nextState.getCode(),
                null);
        payManager.eventDispatcher.dispatch(tr);
        // payStatus is set to 1 when the online-dialog broadcast arrives; 1 and 2 close the
        // screen, while any other value leaves it open.
        if (1 == payStatus) {
            String message = getResources().getString(ResourceIds.string.pos_pay_status_1019);
            finish();
        } else if (2 == payStatus) {
            String message = getResources().getString(ResourceIds.string.pos_pay_status_0000);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == downloadSeedText) {
            Intent intent = new Intent(ActivityNFCPay.this, IdentityVerifyActivity.class);
            // The extras carry the merchant id read in onCreate, MODE 256, and this class's simple
            // name as pageFrom.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("merchantUserId", merchantUserId);
            intent.putExtra("MODE", 256);
            intent.putExtra("pageFrom", ActivityNFCPay.class.getSimpleName());
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_nfc_pay);
        backButton = (ImageView) findViewById(ResourceIds.id.iv_back);
        downloadSeedText = (TextView) findViewById(ResourceIds.id.tv_download_seed);
        downloadSeedContainer = (LinearLayout) findViewById(ResourceIds.id.download_seed_container);
        downloadTipsText = (TextView) findViewById(ResourceIds.id.tv_tips_download_seed);
        backButton.setOnClickListener(this);
        downloadSeedText.setOnClickListener(this);
        // A missing extra becomes an empty string rather than null.
        merchantUserId = getIntent().hasExtra("merchantUserId") ? getIntent().getStringExtra("merchantUserId") : "";
        int nfcStatus = NfcHelper.getNfcStatus(getApplicationContext());
        payManager = new PayStateManager();
        PayState nfcReadyState = new PayState(16);
        PayState nfcWriteState = new PayState(17);
        PayState secNfcReadyState = new PayState(18);
        PayState secNfcWriteState = new PayState(19);
        PayState nfcSecQmfReady = new PayState(20);
        payManager.addState(nfcReadyState);
        payManager.addState(nfcWriteState);
        payManager.addState(secNfcReadyState);
        payManager.addState(secNfcWriteState);
        payManager.addState(nfcSecQmfReady);
        // The saved code picks the starting state, and any code outside 17 to 20 starts at 16; for
        // example, a saved 18 starts at secNfcReadyState.
        switch (nfcStatus) {
            case 17:
                payManager.setCurrentState(nfcWriteState);
                break;
            case 18:
                payManager.setCurrentState(secNfcReadyState);
                break;
            case 19:
                payManager.setCurrentState(secNfcWriteState);
                break;
            case 20:
                payManager.setCurrentState(nfcSecQmfReady);
                break;
            default:
                payManager.setCurrentState(nfcReadyState);
                break;
        }
        payManager.eventDispatcher.addListener(new PayEventDispatcher.Listener() {

            @Override
            public void onEvent(Object message) {
                // Every dispatch in this class sends a PayStateTransition, which this cast relies
                // on.
                PayState.PayStateTransition st = (PayState.PayStateTransition) message;
                int previous = st.from;
                int current = st.to;
                // every transition stores the new status
                if (current == 16) {
                    NfcHelper.saveNfcStatus(getApplicationContext(), current);
                } else if (previous == 18 && current == 17) {
                    NfcHelper.saveNfcStatus(getApplicationContext(), current);
                } else if (previous == 17 && current == 18) {
                    NfcHelper.saveNfcStatus(getApplicationContext(), current);
                } else if (previous == 20 && current == 19) {
                    NfcHelper.saveNfcStatus(getApplicationContext(), current);
                } else if (previous == 19 && current == 20) {
                    NfcHelper.saveNfcStatus(getApplicationContext(), current);
                } else {
                    NfcHelper.saveNfcStatus(getApplicationContext(), current);
                }
            }
        });
        PayState currentState = payManager.getCurrentState();
        PayState nextState = null;
        // The target code comes from two checks: offline pay enabled with NFC ready gives 19,
        // enabled but not ready 20, disabled and ready 17, disabled and not ready 18. The move
        // starts at the restored code, so a saved 18 on a device now ready without offline pay
        // dispatches 18 to 17.
        if (DeviceUtil.isOfflinePayEnabled(getApplicationContext())) {
            if (DeviceUtil.isNfcReady(getApplicationContext(), false)) {
                nextState = new PayState(19);
            } else {
                nextState = new PayState(20);
            }
        } else {
            if (DeviceUtil.isNfcReady(getApplicationContext(), false)) {
                nextState = new PayState(17);
            } else {
                nextState = new PayState(18);
            }
        }
        PayState.PayStateTransition tr = new PayState.PayStateTransition(
                currentState.getCode(),
                nextState.getCode(),
                null);
        payManager.eventDispatcher.dispatch(tr);

        // The filter takes both the system adapter-state action and the app's own online-dialog
        // action, but onReceive acts only on the latter.
        final IntentFilter s_intentFilter = new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
        s_intentFilter.addAction(nfcOnlineDialogAction);
        stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (!action.equals(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED) && action.equals(nfcOnlineDialogAction)) {
                    paySuccess = true;
                    payStatus = 1;
                    String message = getResources().getString(ResourceIds.string.pay_success_dialog_title);
                    // The static dialog is built once and reused until onCancel or onDestroy
                    // clears it; its text, cancel settings and listener are set again on each
                    // broadcast.
                    if (resultDialog == null) {
                        resultDialog = new Dialog(ActivityNFCPay.this, ResourceIds.style.POSPassportDialog);
                        resultDialog.setContentView(ResourceIds.layout.dialog_seem_toast);
                    }
                    resultDialog.setCanceledOnTouchOutside(true);
                    resultDialog.setCancelable(true);
                    resultDialog.setOnCancelListener(ActivityNFCPay.this);
                    TextView tv = (TextView) resultDialog.findViewById(ResourceIds.id.toast_dialog_content_textview);
                    tv.setText(message);
                    resultDialog.show();
                }
            }
        };

        // The receiver is registered as not exported (before Android 13 through the app's own
        // signature permission), so apart from system broadcasts such as the adapter change,
        // only this app's broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(stateReceiver, s_intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stateReceiver, s_intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // The settings prompt appears only when offline pay is enabled, at least one offline card
        // exists, the device has an NFC adapter and that adapter is off; confirming opens the
        // system NFC settings.
        if (DeviceUtil.isOfflinePayEnabled(getApplicationContext()) && DeviceUtil.getOfflineCardList(this).size() > 0 && nfcAdapter != null && !nfcAdapter.isEnabled()) {
            String title = getResources().getString(ResourceIds.string.offline_nfc_prompt);
            String tips = getResources().getString(ResourceIds.string.open_nfc_prompt);
            DeviceUtil.showConfirmDialog(this, title, tips, Gravity.CENTER, 0.0F, true, new SettingsCallback() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                    startActivity(intent);
                }
            });
        }

        // Paired with detach in onDestroy.
        PayLifecycleManager.getInstance().attach(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        paused = true;
        // dismiss may throw; the exception is ignored and the static reference is dropped, so a
        // later instance starts without this dialog.
        if (resultDialog != null) {
            try {
                resultDialog.dismiss();
            } catch (Exception e) {
            }
            resultDialog = null;
        }
        // Unregistering the receiver from onCreate and nulling the field stops further broadcasts
        // from reaching this finished activity.
        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
        PayLifecycleManager.getInstance().detach();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // A downloaded seed hides the download option and shows the downloaded tip; otherwise the
        // option and its tip appear only when sessionInfo is present with seedFlag equal to "0",
        // and both are hidden in every other case.
        if (NfcHelper.isSeedDownloaded(this)) {
            downloadSeedContainer.setVisibility(View.INVISIBLE);
            downloadTipsText.setText(ResourceIds.string.tips_nfc_has_downloaded);
        } else {
            if (sessionInfo != null && sessionInfo.seedFlag != null && sessionInfo.seedFlag.equals("0")) {
                downloadTipsText.setVisibility(View.VISIBLE);
                downloadTipsText.setText(ResourceIds.string.text_nfc_pay_01);
                downloadSeedContainer.setVisibility(View.VISIBLE);
            } else {
                downloadSeedContainer.setVisibility(View.INVISIBLE);
                downloadTipsText.setVisibility(View.INVISIBLE);
            }
        }
    }

}
