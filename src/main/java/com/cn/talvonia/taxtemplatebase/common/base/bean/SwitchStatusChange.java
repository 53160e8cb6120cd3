/*
 * Restyles one tab. Selecting swaps the icon between the two drawable ids and sets the label color
 * to colorPrimary or tab_select_un, and the badge view is shown or made invisible. Select styling
 * is skipped when the image view is null, and badge changes are skipped when the badge view is
 * null.
 */
package com.cn.talvonia.taxtemplatebase.common.base.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.talvonia.taxtemplatebase.R;

public class SwitchStatusChange extends BaseViewStatusChange{
	
	public ImageView ivLinkImageView = null ;
	public TextView tvLinkTextView = null ;
	public TextView tvLinkPoint = null ;
	
	public Integer selectRes = -1,unselectRes = -1 ;
	
	public SwitchStatusChange(ImageView ivLinkImageView,TextView tvLinkTextView,TextView tvLinkPoint,Integer selectRes,Integer unselectRes) {
		this.ivLinkImageView = ivLinkImageView ;
		this.tvLinkTextView = tvLinkTextView ;
		this.tvLinkPoint = tvLinkPoint ;
		this.selectRes = selectRes ;
		this.unselectRes = unselectRes ;
	}

	@Override
	public void selectStatusChange(boolean select) {
		// Both ids must be positive or nothing changes, so the -1 defaults leave a tab unstyled.
		if( ivLinkImageView!=null && selectRes>0 && unselectRes >0 ){
			if( select ){
				ivLinkImageView.setImageResource(selectRes) ;
				tvLinkTextView.setTextColor(tvLinkTextView.getContext().getResources().getColor(R.color.colorPrimary)) ;
				// Selecting a tab clears its own badge, consistent with setPointIndex never
				// badging the current tab.
				pointStatusChange(false) ;
			}else{
				ivLinkImageView.setImageResource(unselectRes) ;
				tvLinkTextView.setTextColor(tvLinkTextView.getContext().getResources().getColor(R.color.tab_select_un)) ;
			}
		}
	}

	@Override
	public void pointStatusChange(boolean show) {
		if(tvLinkPoint!=null){
			if(show){
				tvLinkPoint.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE rather than GONE keeps the badge's space, so the tab layout does not
				// shift.
				tvLinkPoint.setVisibility(View.INVISIBLE);
			}
		}
	}
	
}
