/*
 * A compound view: each constructor inflates the same layout into this RelativeLayout and caches
 * its four text views. Callers then fill in the title, state and button texts and register a
 * listener, and clicks on the upload text are passed to that listener. The preview text view is
 * blanked at setup, and nothing else here touches it.
 */
package cn.com.talvonia.sichuan.activity.car_tax.upload;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talvonia.sichuan.R;

public class UploadView extends RelativeLayout{


	private TextView tvTitle;
	private TextView tvState;
	private TextView tvUpload;
	private TextView preview;
	
	private OnUploadBtnClickListener mOnUploadBtnClickListener;
	
	public UploadView(Context context) {
		super(context);
		init(context);
	}

	public UploadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public UploadView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	private void init(Context mContext){
		// attachToRoot is true, so the layout's views become children of this view, which lets the
		// findViewById calls below find them.
		LayoutInflater.from(mContext).inflate(R.layout.layout_upload_view, this, true);
	
		tvTitle = (TextView)findViewById(R.id.title);
		tvState = (TextView)findViewById(R.id.state);
		tvUpload = (TextView)findViewById(R.id.upload);
		preview = (TextView)findViewById(R.id.preview);
		preview.setText("");
		tvUpload.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// With no listener registered, clicks on the upload text are ignored.
				if(mOnUploadBtnClickListener != null){
					mOnUploadBtnClickListener.onUploadClick();
				}
			}
		});
		
	}

	public void initValue(String title , String state ,String btnText){
		tvTitle.setText(title);
		tvState.setText(state);
		tvUpload.setText(btnText);
	}
	
	public void setTitleText(String title){
		tvTitle.setText(title);
	}
	
	public void setStateText(String state,String color){
		tvState.setText(state);
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, and by
		// then the state text has already been changed.
		tvState.setTextColor(Color.parseColor(color));
	}
	
	public void setBtnText(String text){
		tvUpload.setText(text);
	}
	
	
	public interface OnUploadBtnClickListener{
		void onUploadClick();
	}
	
	public void setOnUploadBtnClickListener(OnUploadBtnClickListener mListener){
		this.mOnUploadBtnClickListener = mListener;
	}
}
