/*
 * Contract for a tab's two visual states: selected and badge shown.
 */
package com.cn.talvonia.taxtemplatebase.common.base.bean;

public abstract class BaseViewStatusChange {

	public abstract void pointStatusChange(boolean show) ;
	
	public abstract void selectStatusChange(boolean select) ;
}
