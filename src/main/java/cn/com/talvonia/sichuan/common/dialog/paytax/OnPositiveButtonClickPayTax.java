/*
 * Callback for PayTaxDialog's confirm press; it receives the text typed into the SMS code field.
 */
package cn.com.talvonia.sichuan.common.dialog.paytax;

public interface OnPositiveButtonClickPayTax {
    void onConfirm(String smsvalue);
}
