/*
 * Stand-in for the UnionPay payment plug-in (com.unionpay; no registry serves it): the screen that UPPayAssistEx.startPay opens.
 * Stand-in: it shows nothing and at once hands back pay_result "cancel": the order stays unpaid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UPPayCancelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", "cancel");
        setResult(RESULT_OK, result);
        finish();
    }
}
