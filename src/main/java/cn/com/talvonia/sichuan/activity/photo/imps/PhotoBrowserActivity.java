/*
 * Full-screen photo viewer: the activity creates the presenter, which parses the launch extras and
 * calls back displayDeleteButton and displayPhoto. Each photo becomes an ImageView in a
 * ViewFlipper, horizontal flings step through them, and the title shows position over count. When
 * deleting is enabled, confirming returns the shown index with the photo-delete result code.
 * Launching without extras, or with an empty list, finishes the activity.
 */
package cn.com.talvonia.sichuan.activity.photo.imps;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.photo.define.ICtrlPhotoBrowser;
import cn.com.talvonia.sichuan.activity.photo.define.IViewPhotoBrowser;
import cn.com.talvonia.sichuan.common.bean.PhotoBean;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.constant.ConstantValue;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog;
import com.talvonia.imageloader.ImageLoader;

import java.util.ArrayList;

@ActivityFinder(R.layout.activity_photo_browser)
public class PhotoBrowserActivity extends AppBaseActivity implements IViewPhotoBrowser, View.OnTouchListener {
	private ICtrlPhotoBrowser mCtrl;
	@ViewFinder(R.id.vf_photo_browser)
	private ViewFlipper viewFlipper;

	private GestureDetector mDetector;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCtrl = new CtrlPhotoBrowserImps(this);

		// Title and touch handling are set up before parsing, since parsing calls
		// displayDeleteButton and displayPhoto straight away.
		if (getIntent().getExtras() != null) {
			initTitle();
			initView();
			mCtrl.iStartParserBundle(getIntent().getExtras());
		} else {
			finishActivity(AcFinishBean.obtain());
		}
	}

	private void initTitle() {
		onSetTitleColor(R.color.transparent);
		onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
	}

	/**
	 * Shows a 1-based position, so the third of five photos gives 3/5.
	 */
	private void changeTitle() {
		int index = viewFlipper.getDisplayedChild();
		onShowCenterTitle((viewFlipper.getDisplayedChild() + 1) + "/" + viewFlipper.getChildCount());
	}

	private void initView() {
		viewFlipper.setOnTouchListener(this);
		mDetector = new GestureDetector(this, new simpleGestureListener());
	}

	@Override
	public void onMenuClick(String menu) {
		super.onMenuClick(menu);
		// This menu exists only when displayDeleteButton ran, that is when the bundle set
		// photoIsDetele.
		if (menu.equals("delete")) {
			new TalvoniaAlertDialog(PhotoBrowserActivity.this, TalvoniaAlertDialog.CONFIRM).setContent("是否删除图片").setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
				@Override
				public void onClickPositive() {
					Intent intent = new Intent();
					// Children were added in list order, so this index is the position of the
					// photo in the caller's list.
					intent.putExtra("photoSelected", viewFlipper.getDisplayedChild());
					finishActivity(AcFinishBean.obtain().addResultIntent(intent).addResultCode(ConstantValue.ACTIVITY_RESULT_CODE_PHOTO_DELETE));
				}

				@Override
				public void onClickNegative() {

				}
			}).show();
		}
	}

	@Override
	public void displayPhoto(ArrayList<PhotoBean> photoBeanList, int selected) {
		if (photoBeanList.size() > 0) {
			for (int i = 0; i < photoBeanList.size(); i++) {
				ImageView filpperIv = new ImageView(this);
				ImageLoader.getInstance().load(photoBeanList.get(i).getUrl()).into(filpperIv);
				viewFlipper.addView(filpperIv, i);
			}
			// An out-of-range start falls back to the first photo: with 3 photos and selected 5,
			// child 0 is shown.
			viewFlipper.setDisplayedChild((photoBeanList.size() > selected) ? selected : 0);
			changeTitle();
		} else {
			// An empty list shows a toast and closes the browser.
			iShowToast("图片为空");
			finishActivity(AcFinishBean.obtain());
		}

	}

	@Override
	public void displayDeleteButton() {
		onShowTitleButton(R.drawable.ic_bar_delete, TitleDirect.RIGHT, TitleType.IMG, "delete");

	}

	private class simpleGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent event) {
			// Returning true on down lets the detector keep following the gesture so that it can
			// report flings.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// A fling counts when it moves over 100 pixels sideways at over 200 pixels per second;
			// leftward shows the next photo and rightward the previous one, wrapping at either
			// end.
			if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200) {
				viewFlipper.setInAnimation(PhotoBrowserActivity.this, R.anim.left_in);
				viewFlipper.setOutAnimation(PhotoBrowserActivity.this, R.anim.left_out);
				viewFlipper.showNext();// 下一个图片
				changeTitle();
			} else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200) {
				viewFlipper.setInAnimation(PhotoBrowserActivity.this, R.anim.right_in);
				viewFlipper.setOutAnimation(PhotoBrowserActivity.this, R.anim.right_out);
				viewFlipper.showPrevious();// 上一个图片
				changeTitle();
			}
			return true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mDetector.onTouchEvent(event);
	}
}
