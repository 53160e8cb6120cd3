/*
 * A bottom popup with take-photo, choose-photo and cancel buttons. All three buttons report to the
 * single listener given to the constructor, which tells them apart by view id. onShow inflates the
 * layout, binds the buttons and attaches the listener each time it is called. It then dims the
 * background and anchors the popup at the bottom centre.
 */
package cn.com.talvonia.gstandard.activity.scansubmit.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.com.talvonia.gstandard.R;

import com.app.baseframework.view.popupwindow.BasePopupWindow;

/**
 * 
 * 选择图片的源（拍照，相册）
 * 
 */
public class TakePictureWindow extends BasePopupWindow {
	private Button btnTakePhoto;
	private Button btnChoosePhoto;
	private Button btnCancle;
	private View.OnClickListener onClickListener;

	public TakePictureWindow(View.OnClickListener onClickListener, Activity ac) {
		super(ac);
		this.onClickListener = onClickListener;
	}

	@Override
	public void onShow() {
		setAttr();
		setWindowLength(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		setContentView(R.layout.dialog_select_pic_standard);
		initView();
		initOnClickListener();
		mWindow.setBackgroundDrawable(null);
		// With no background drawable and outside touches off, the popup is closed through the
		// buttons or through the back key listener set next.
		mWindow.setOutsideTouchable(false);
		setbackKeyListener();
		backgroundDark();
		showAtLocation(mRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void initView() {
		btnTakePhoto = (Button) mRoot.findViewById(R.id.btn_take_photo);
		btnChoosePhoto = (Button) mRoot.findViewById(R.id.btn_choose_photo);
		btnCancle = (Button) mRoot.findViewById(R.id.btn_cancel);
	}

	private void initOnClickListener() {
		btnTakePhoto.setOnClickListener(onClickListener);
		btnChoosePhoto.setOnClickListener(onClickListener);
		btnCancle.setOnClickListener(onClickListener);
	}
}
