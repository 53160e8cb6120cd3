/*
 * Lets the user collect photos in a grid, add more from the camera or the gallery through a bottom
 * popup, open one in a browser screen, and submit them. The presenter built in the field
 * initialiser does the non-UI work. It reads the launch intent, makes the capture file path,
 * handles every activity result and submits. It reports back through iShowGridView, which
 * refreshes the grid, and iSwitchToFronPage, which swaps the layouts or closes the screen. The
 * popup is created on first use and reused after that.
 */
package cn.com.talvonia.gstandard.activity.scansubmit.imps;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import androidx.core.content.FileProvider;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.activity.photo.imps.PhotoBrowserActivity;
import cn.com.talvonia.gstandard.activity.scansubmit.adapter.PhotoSubmitAdapter;
import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;
import cn.com.talvonia.gstandard.activity.scansubmit.define.ICtrlScanSubmit;
import cn.com.talvonia.gstandard.activity.scansubmit.define.IViewScanSubmit;
import cn.com.talvonia.gstandard.activity.scansubmit.view.TakePictureWindow;

import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog;
import com.talvonia.permission.SmgPermission;
import com.talvonia.permission.callback.GrantedCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照提交验证图片
 *
 */

public class ScanSubmitActivity extends AppBaseActivity implements
		IViewScanSubmit {

	/**
	 * Created on the first non-null list; later lists go through onResetData so the GridView keeps
	 * the same adapter.
	 */
	private PhotoSubmitAdapter mAdapter = null;

	private GridView gv_scansubmit_pics;
	private View btn_scansubmit_submit;
	private View btn_scansubmit_continue_add;
	private View layout_upload;
	private View layout_continue_add;

	/**
	 * 用于选择拍照方式
	 */
	private TakePictureWindow mTaskPicWindow = null;

	/**
	 * Built at field initialisation with this activity as its view, so it exists before onCreate
	 * asks it to parse the intent.
	 */
	private ICtrlScanSubmit mPresent = new CtrlScanSubmitImps(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_scansubmit_standard);
		super.onCreate(savedInstanceState);
		// Views must be bound before the presenter parses the intent, because parsing may call
		// back into iShowGridView, which uses the grid and the submit button.
		initView();

		mPresent.parserExtra(getIntent());
	}

	private void initView() {
		gv_scansubmit_pics = (GridView) findViewById(R.id.gv_scansubmit_pics);
		btn_scansubmit_submit = findViewById(R.id.btn_scansubmit_submit);
		btn_scansubmit_submit.setOnClickListener(this);
		btn_scansubmit_continue_add = findViewById(R.id.btn_scansubmit_continue_add);
		btn_scansubmit_continue_add.setOnClickListener(this);
		layout_upload = findViewById(R.id.layout_upload);
		layout_continue_add = findViewById(R.id.layout_continue_add);

		onShowCenterTitle(R.string.title_scan_submit_standard);
		onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT,
				TitleType.IMG, "return");
		// Starts in upload mode: the upload layout is visible and the continue-add layout is
		// hidden.
		setViewVisble(true);
	}

	@Override
	public void onMenuClick(String tag) {
		super.onMenuClick(tag);
		if (tag.equals("return")) {
			finishActivity(AcFinishBean.obtain());
		}
	}

	/**
	 * Shows exactly one of the two bottom layouts; passing true shows the upload layout and hides
	 * the continue-add one.
	 */
	private void setViewVisble(boolean isUpload) {
		layout_upload.setVisibility(isUpload ? View.VISIBLE : View.GONE);
		layout_continue_add.setVisibility(isUpload ? View.GONE : View.VISIBLE);
	}

	/**
	 * One handler serves this activity's two buttons and the three popup buttons, because the
	 * popup is given this activity as its click listener; the view id decides the action.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_take_photo) {// 拍照
			// The camera is launched only inside the granted callback, so nothing happens while
			// the CAMERA permission is withheld.
			SmgPermission.with(this).runTime()
					.needRequestPermissions(Manifest.permission.CAMERA)
					.onGranted(new GrantedCallBack() {
						@Override
						public void granted() {
							// 创建文件
							File file = FileUtil.getFile(mPresent.createUidPath());
							// 调用系统相机
							Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// 设置自动对焦
							cameraIntent.putExtra("autofocus", true);
							// 隐藏周围图片
							cameraIntent.putExtra("showActionIcons", false);
							// 横屏显示
							cameraIntent.putExtra("orientation", 0);

							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								Uri contentUri = FileProvider.getUriForFile(
										ScanSubmitActivity.this, getPackageName() + ".fileProvider",
										file);
								cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
							} else {
								// 设置拍照保存地址
								cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
							}
							// 打开相机
							startActivityForResult(cameraIntent, 0x9002);
							mTaskPicWindow.dismiss();
						}
					}).request();
		} else if (v.getId() == R.id.btn_choose_photo) {// 从相册选
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Request code 0x9003 marks a gallery pick.
			startActivityForResult(intent, 0x9003);
			mTaskPicWindow.dismiss();
		} else if (v.getId() == R.id.btn_cancel) {// 取消
			if (mTaskPicWindow.isShowing()) {
				mTaskPicWindow.dismiss();
			}
		} else if (v.getId() == R.id.btn_scansubmit_submit) {
			mPresent.sumbitPhotos(this);
		} else if (v.getId() == R.id.btn_scansubmit_continue_add) {// 继续添加
			setViewVisble(true);
		}
	}

	@Override
	public void showTip(String msg) {
		new TalvoniaAlertDialog(this,
				TalvoniaAlertDialog.TIP).setContent(msg).show();
	}

	@Override
	public void iSwitchToFronPage(int resultCode){
		// Any callback first switches to continue-add mode; result code 1 also returns 100 to the
		// calling screen and closes this one.
		setViewVisble(false);
		if (resultCode == 1) {
			setResult(100, new Intent());// 判断前置页面，状态变化通知
			finish();
		}
	}
	@Override
	public void iShowGridView(List<PhotoBean> photoBeanList) {
		if (photoBeanList != null) {
			if (mAdapter == null) {
				mAdapter = new PhotoSubmitAdapter(this, photoBeanList,
						R.layout.item_scansubmit_grid_standard);
				mAdapter.onSetSumbitPhotoClickListener(new PhotoSubmitAdapter.ISumbitPhotoClickListener() {

					@Override
					public void onSubmitPhotoClick() {
						// The tip is shown and the popup is not opened when the adapter reports
						// exactly 10 items.
						if (mAdapter.getCount() == 10) {
							new TalvoniaAlertDialog(ScanSubmitActivity.this, TalvoniaAlertDialog.TIP)
									.setContent("最多提交9张图片").show();
							return;
						}
						if (mTaskPicWindow == null) {
							mTaskPicWindow = new TakePictureWindow(
									ScanSubmitActivity.this, ScanSubmitActivity.this);
						}
						mTaskPicWindow.onShow();
					}

					@Override
					public void onPhotoDetailsClick(
							List<PhotoBean> photoBeanList, int position) {
						Bundle bundle = new Bundle();
						// The list is cast to ArrayList so it can go into the bundle as
						// Serializable; the browser opens at the tapped position with deletion
						// allowed, under request code 0x9001.
						bundle.putSerializable("photoBeanList",
								(ArrayList<PhotoBean>) photoBeanList);
						bundle.putInt("photoSelected", position);
						bundle.putBoolean("photoIsDetele", true);
						openActivity(AcSwitchBean
								.obtain()
								.addBundle(bundle)
								.addActivity(PhotoBrowserActivity.class).addRequestCode(0x9001));
					}
				});
				gv_scansubmit_pics.setAdapter(mAdapter);
			} else {
				mAdapter.onResetData(photoBeanList);
			}
			// Submit is enabled only when the list holds two or more entries; one entry or an
			// empty list disables it.
			if (photoBeanList.size() <= 1) {
				btn_scansubmit_submit.setEnabled(false);
			} else {
				btn_scansubmit_submit.setEnabled(true);
			}
		}
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		// Every result is forwarded to the presenter, including camera, gallery and browser
		// returns.
		mPresent.iActivityResult(reqCode, resultCode, data);
	}
}
