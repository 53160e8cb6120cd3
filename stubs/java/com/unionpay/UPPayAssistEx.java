/*
 * Stand-in for the UnionPay payment plug-in (com.unionpay; no registry serves it): UPPayAssistEx.
 * Stand-in: there is no UnionPay plug-in here, so nothing is ever paid. startPay from an
 * Activity opens UPPayCancelActivity for a result (request code 10), which hands back
 * pay_result "cancel" as the plug-in does when the user leaves it; from another context it
 * starts nothing and answers -1 (no plug-in).
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {

    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        if (!(context instanceof Activity)) {
            return -1;
        }
        Intent intent = new Intent(context, UPPayCancelActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        ((Activity) context).startActivityForResult(intent, 10);
        return 0;
    }
}
