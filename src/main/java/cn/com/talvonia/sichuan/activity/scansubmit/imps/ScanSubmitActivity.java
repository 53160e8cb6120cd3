/*
 * Screen where the user gathers photos for a scanned code and uploads them. Views are bound by the
 * ViewFinder annotations, and clicks reach onClick, which opens the camera or gallery or submits
 * through the presenter. The presenter pushes grid contents back through iShowGridView. After a
 * successful upload, iSwitchToFronPage swaps the upload panel for the continue-add panel. Activity
 * results are forwarded unchanged to the presenter, which branches on the request and result
 * codes.
 */
package cn.com.talvonia.sichuan.activity.scansubmit.imps;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import androidx.core.content.FileProvider;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.photo.imps.PhotoBrowserActivity;
import cn.com.talvonia.sichuan.activity.scansubmit.define.ICtrlScanSubmit;
import cn.com.talvonia.sichuan.activity.scansubmit.define.IViewScanSubmit;
import cn.com.talvonia.sichuan.common.adapter.PhotoSubmitAdapter;
import cn.com.talvonia.sichuan.common.bean.PhotoBean;
import cn.com.talvonia.sichuan.common.view.TakePictureWindow;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@ActivityFinder(R.layout.activity_scansubmit)
public class ScanSubmitActivity extends AppBaseActivity implements IViewScanSubmit {
    @ViewFinder(R.id.gv_scansubmit_pics)
    private GridView gv_scansubmit_pics;
    @ViewFinder(value = R.id.btn_scansubmit_submit, value2 = true)
    private View btn_scansubmit_submit;
    @ViewFinder(value = R.id.btn_scansubmit_continue_add,value2 = true)
    private View btn_scansubmit_continue_add;
    @ViewFinder(R.id.layout_continue_add)
    private View layout_continue_add;
    @ViewFinder(R.id.layout_upload)
    private View layout_upload;
    private PhotoSubmitAdapter mAdapter = null;
    public static final String TAG_SUBMIT_PHOTO = "SUBMIT_PHOTO";
    /**
     * Created on the first add-tile tap and reused afterwards.
     */
    private TakePictureWindow mTaskPicWindow = null;
    /**
     * Built in the field initializer, before onCreate, so the presenter's Handler is created on
     * the thread that constructs the activity.
     */
    private ICtrlScanSubmit mPresent= new CtrlScanSubmitImps(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        mPresent.parserExtra(getIntent());
    }

    private void initView() {
        onShowCenterTitle(R.string.title_scan_submit);
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "return");
        onShowTitleButton(R.drawable.ic_close, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
        // Starts in the upload state, with the return button and upload panel shown.
        setViewVisble(true);
    }

    @Override
    public void onMenuClick(String menuID) {
        super.onMenuClick(menuID);
        if (menuID.equals("return")) {
            // Only the return button finishes here; other IDs, including MENU_CLOSE, get only the
            // base-class handling.
            finishActivity(AcFinishBean.obtain());
        }
    }

    /**
     * true shows the return button and the upload panel; false shows the close button and the
     * continue-add panel. The two panels are never visible at the same time.
     */
    private void setViewVisble(boolean isStart) {
        onTitleButtonVisible("return", isStart);
        onTitleButtonVisible("MENU_CLOSE", !isStart);
        layout_upload.setVisibility(isStart ? View.VISIBLE : View.GONE);
        layout_continue_add.setVisibility(isStart ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_take_photo:
                // The presenter remembers this path so its result handler can add the captured
                // file.
                File file = FileUtil.getFile(mPresent.createUidPath());
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                }
                // The presenter treats 36866 as the camera result.
                startActivityForResult(intent, 36866);
                mTaskPicWindow.dismiss();
                break;
            case R.id.btn_choose_photo:
                Intent intent2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The presenter treats 36867 as the gallery result.
                startActivityForResult(intent2, 36867);
                mTaskPicWindow.dismiss();
                break;
            case R.id.btn_cancel:
                if (mTaskPicWindow.isShowing())
                    mTaskPicWindow.dismiss();
                break;
            case R.id.btn_scansubmit_submit:
                mPresent.sumbitPhotos(this);
                break;
            case R.id.btn_scansubmit_continue_add:
                // Returns from the post-upload state to the upload panel; the presenter's list was
                // already cleared on success.
                setViewVisble(true);
                break;
        }
    }

    /**
     * Creates the adapter and wires its tile clicks on the first call; later calls only reset its
     * data.
     */
    @Override
    public void iShowGridView(List<PhotoBean> photoBeanList) {
        if (photoBeanList != null) {
            if (mAdapter == null) {
                mAdapter = new PhotoSubmitAdapter(this, photoBeanList, R.layout.item_scansubmit_grid);
                mAdapter.onSetSumbitPhotoClickListener(new PhotoSubmitAdapter.ISumbitPhotoClickListener() {
                    @Override
                    public void onSubmitPhotoClick() {
                        if (mTaskPicWindow == null) {
                            mTaskPicWindow = new TakePictureWindow(ScanSubmitActivity.this, ScanSubmitActivity.this);
                        }
                        mTaskPicWindow.onShow();
                    }

                    @Override
                    public void onPhotoDetailsClick(List<PhotoBean> list, int postition) {
                        Bundle bundle = new Bundle();
                        // Opens the photo browser with the full list, the tapped index and
                        // deletion enabled. The presenter removes a photo when a result carries
                        // the delete result code and photoSelected.
                        bundle.putSerializable("photoBeanList", (ArrayList) list);
                        bundle.putInt("photoSelected", postition);
                        bundle.putBoolean("photoIsDetele", true);
                        openActivity(AcSwitchBean.obtain()
                                .addBundle(bundle)
                                .addActivity(PhotoBrowserActivity.class)
                                .addRequestCode(36865));
                    }
                });
                gv_scansubmit_pics.setAdapter(mAdapter);
            } else {
                mAdapter.onResetData(photoBeanList);
            }
            // While under the limit the list includes the blank add-tile, so a size of 1 or less
            // means there are no real photos and submit is disabled.
            if (photoBeanList.size() <= 1) {
                btn_scansubmit_submit.setEnabled(false);
            } else {
                btn_scansubmit_submit.setEnabled(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, including the photo browser's, goes to the presenter, which decides what
        // to do by the codes.
        mPresent.iActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void iSwitchToFronPage() {
        // Called after a successful upload; shows the continue-add panel and the close button.
        setViewVisble(false);
    }
}
