/*
 * Contract for data objects that supply the text a picker view shows for them.
 */
package cn.com.talvonia.gstandard.common.view.pickerview.model;

public interface IPickerViewData {

    String getPickerViewText();
}
