/*
 * Callback contract that receives the integer index of the item that was selected.
 */
package cn.com.talvonia.gstandard.common.view.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
