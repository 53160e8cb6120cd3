/*
 * Callback contract that receives a single object when a dismissal is reported to it.
 */
package cn.com.talvonia.gstandard.common.view.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
