/*
 * Pairs a tab's fragment with the object that restyles its tab view; the container activity keeps
 * one per code and reads both public fields directly.
 */
package com.cn.talvonia.taxtemplatebase.common.base.bean;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

public class FragmentSwitchBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public Fragment fLinkFragment = null ;
	
	public BaseViewStatusChange switchStatusChange;
	
	public FragmentSwitchBean(Fragment fLinkFragment,BaseViewStatusChange switchStatusChange) {
		this.fLinkFragment = fLinkFragment ;
		this.switchStatusChange = switchStatusChange ;
	}
}
