/*
 * Recognizes scanned text shaped like an invoice QR payload and shows its fields in a plain alert
 * dialog. fit is the filter and doAction the handler; doAction indexes fields without its own
 * checks and relies on fit having checked the prefix and field count.
 */
package cn.com.talvonia.gstandard.common.scan;

import android.app.AlertDialog;
import android.content.Context;

import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;

/**
 * 发票二维码（01,发票种类,发票代码,发票号码,金额,开票日期,校验码,…）：显示发票信息
 */
public class ScanInvoiceInterceptor implements IScanInterceptor {

    private static final String INVOICE_PREFIX = "01,";
    private static final int INVOICE_MIN_FIELDS = 7;

    @Override
    public boolean fit(String data) {
        // The split limit of -1 keeps trailing empty fields, so "01,a,b,c,d,e," counts as 7 fields
        // and fits, which is enough for doAction's indexes up to 6.
        return data != null && data.startsWith(INVOICE_PREFIX)
                && data.split(",", -1).length >= INVOICE_MIN_FIELDS;
    }

    @Override
    public void doAction(Context context, String data) {
        String[] fields = data.split(",", -1);
        // fields[0] is the "01" prefix, and fields[1], the invoice kind, is not shown.
        String message = "发票代码：" + fields[2]
                + "\n发票号码：" + fields[3]
                + "\n金额：" + fields[4]
                + "\n开票日期：" + fields[5]
                + "\n校验码：" + fields[6];
        new AlertDialog.Builder(context)
                .setTitle("发票信息")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}
