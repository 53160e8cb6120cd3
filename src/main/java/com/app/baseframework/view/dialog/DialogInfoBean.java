/*
 * A plain holder for the settings of one dialog: CreateDialog's setters fill it, and the dialog is
 * built from its getters. Arrays and the list are kept as the same objects passed in, not copied.
 * Unset fields stay 0 or null.
 */
package com.app.baseframework.view.dialog;

import java.util.List;

/**
 * @desc 对话框的配置: what BaseAchieveDialog builds its dialog from
 */
public class DialogInfoBean {
	/**
	 * Icon resource id; 0 means no icon, as CreateDialog's setDialogStyle documents.
	 */
	private int dialogIcon;
	/**
	 * Layout id of a custom content view; 0 means none.
	 */
	private int dialogViewId;
	private String dialogTitle;
	private String dialogMessage;
	/** "singleChoiceNoBtn", "singleChoice" or "multiChoice" */
	private String dialogListType;
	private String[] dialogListItems;
	/**
	 * Button labels, matched by position with dialogBtnTypes.
	 */
	private String[] dialogBtnNames;
	/** "positive", "neutral" or "negative" for each button */
	private String[] dialogBtnTypes;
	/**
	 * Null until setMultiChoiceItems is called.
	 */
	private List<String> multiChoiceItems;

	public int getDialogIcon() {
		return dialogIcon;
	}

	public void setDialogIcon(int dialogIcon) {
		this.dialogIcon = dialogIcon;
	}

	public int getDialogViewId() {
		return dialogViewId;
	}

	public void setDialogViewId(int dialogViewId) {
		this.dialogViewId = dialogViewId;
	}

	public String getDialogTitle() {
		return dialogTitle;
	}

	public void setDialogTitle(String dialogTitle) {
		this.dialogTitle = dialogTitle;
	}

	public String getDialogMessage() {
		return dialogMessage;
	}

	public void setDialogMessage(String dialogMessage) {
		this.dialogMessage = dialogMessage;
	}

	public String getDialogListType() {
		return dialogListType;
	}

	public void setDialogListType(String dialogListType) {
		this.dialogListType = dialogListType;
	}

	public String[] getDialogListItems() {
		return dialogListItems;
	}

	public void setDialogListItems(String[] dialogListItems) {
		this.dialogListItems = dialogListItems;
	}

	public String[] getDialogBtnNames() {
		return dialogBtnNames;
	}

	public void setDialogBtnNames(String[] dialogBtnNames) {
		this.dialogBtnNames = dialogBtnNames;
	}

	public String[] getDialogBtnTypes() {
		return dialogBtnTypes;
	}

	public void setDialogBtnTypes(String[] dialogBtnTypes) {
		this.dialogBtnTypes = dialogBtnTypes;
	}

	public List<String> getMultiChoiceItems() {
		return multiChoiceItems;
	}

	public void setMultiChoiceItems(List<String> multiChoiceItems) {
		this.multiChoiceItems = multiChoiceItems;
	}
}
