package com.app.baseframework.view.dialog;

import java.util.List;

/**
 * @desc 对话框按钮/列表的点击回调
 */
public interface ICtrlDialogListener {

	/**
	 * @param btnType    "yes" / "yes2" for the positive / neutral button, or the chosen list item
	 * @param moreChoice the items checked in a multi-choice list, else null
	 */
	void dialogOnClick(String btnType, List<String> moreChoice);
}
