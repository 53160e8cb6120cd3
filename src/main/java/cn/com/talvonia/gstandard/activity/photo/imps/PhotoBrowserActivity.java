/*
 * Shows a set of photos in a ViewFlipper, one child per photo, and lets the user swipe between
 * them. On create it hands the intent extras to the controller, which calls back displayPhoto and,
 * when deletion is allowed, displayDeleteButton. A fling on the flipper moves one page and
 * refreshes the "n/total" title. Confirming deletion finishes the screen with the shown index and
 * a delete result code, so the caller makes the list change.
 */
package cn.com.talvonia.gstandard.activity.photo.imps;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.activity.photo.define.ICtrlPhotoBrowser;
import cn.com.talvonia.gstandard.activity.photo.define.IViewPhotoBrowser;
import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;
import cn.com.talvonia.sichuan.common.utils.TakePictureUtils;

import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.constant.ConstantValue;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog;

import java.util.ArrayList;

public class PhotoBrowserActivity extends AppBaseActivity implements IViewPhotoBrowser, View.OnTouchListener {
    /**
     * Built in the field initializer, so the controller already holds this activity as its view
     * when onCreate runs.
     */
    private ICtrlPhotoBrowser mCtrl = new CtrlPhotoBrowserImps(this);
    private ViewFlipper viewFlipper;
    private GestureDetector mDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_browser_standard);
        super.onCreate(savedInstanceState);
        viewFlipper = (ViewFlipper) findViewById(R.id.vf_photo_browser);
        // Without extras there is nothing to show, so the screen closes at once.
        if (getIntent().getExtras() != null) {
            initTitle();
            initView();
            // The controller calls displayDeleteButton and displayPhoto from inside this call, so
            // viewFlipper must already be found above.
            mCtrl.iStartParserBundle(getIntent().getExtras());
        } else {
            finishActivity(AcFinishBean.obtain());
        }
    }

    private void initTitle() {
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
    }

    private void changeTitle() {
        viewFlipper.getDisplayedChild();
        // The title is 1-based: with three photos and child 0 shown it reads "1/3".
        onShowCenterTitle((viewFlipper.getDisplayedChild() + 1) + "/" + viewFlipper.getChildCount());
    }

    private static final String MENU_DELETE = "delete";

    private void initView() {
        viewFlipper.setOnTouchListener(this);
        mDetector = new GestureDetector(this, new simpleGestureListener());
    }

    @Override
    public void onMenuClick(String menu) {
        super.onMenuClick(menu);
        // The base handler runs for every menu; only the delete button added by
        // displayDeleteButton opens the confirm dialog.
        if (menu.equals(MENU_DELETE)) {
            new TalvoniaAlertDialog(this, TalvoniaAlertDialog.CONFIRM).setContent("是否删除图片").setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                @Override
                public void onClickPositive() {
                    Intent intent = new Intent();
                    // The shown child index equals the photo's position in the list, because
                    // children were added in list order.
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
    public void displayPhoto(ArrayList<PhotoBean> photoUriList, int selected) {
        try {
            if (photoUriList.size() > 0) {
                boolean loadFailed = false;
                // One ImageView per entry, added at index i, so child order follows list order.
                for (int i = 0; i < photoUriList.size(); i++) {
                    ImageView imageView = new ImageView(this);
                    // If a decode throws, the error is logged and an empty view is still added so
                    // child indices keep matching the list.
                    try {
                        imageView.setImageBitmap(TakePictureUtils.getBitmapFromUri(this, Uri.parse(photoUriList.get(i).getUri()), 1000, 1000));
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadFailed = true;
                    }
                    viewFlipper.addView(imageView, i);
                }
                // A single toast covers all failed decodes, shown after the loop rather than once
                // per photo.
                if (loadFailed) {
                    iShowToast("部分图片加载失败");
                }
            } else {
                // An empty list closes the screen; the return skips setDisplayedChild and the
                // title update.
                iShowToast("图片为空");
                finishActivity(AcFinishBean.obtain());
                return;
            }
            // A selection past the end falls back to the first photo: with 4 photos and selected
            // 4, child 0 is shown.
            viewFlipper.setDisplayedChild(photoUriList.size() <= selected ? 0 : selected);
            changeTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void displayDeleteButton() {
        onShowTitleButton(R.drawable.ic_bar_delete_standard, TitleDirect.RIGHT, TitleType.IMG, MENU_DELETE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    private class simpleGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true here lets the detector keep receiving the gesture and report the
            // fling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // A page turns only when the finger moved over 100 pixels sideways at over 200 pixels
            // per second; a move from x=400 to x=250 at speed 300 shows the next photo.
            if ((e1.getX() - e2.getX()) > 100 && Math.abs(velocityX) > 200) {
                // 显示下一屏，动画效果从右到左
                viewFlipper.setInAnimation(PhotoBrowserActivity.this,
                        R.anim.left_in_standard);
                viewFlipper.setOutAnimation(PhotoBrowserActivity.this,
                        R.anim.left_out_standard);
                // 调用showNext显示下一屏
                viewFlipper.showNext();
                // showNext wraps from the last child to the first, so the title is read back from
                // the flipper.
                changeTitle();
            } else if ((e2.getX() - e1.getX()) > 100 && Math.abs(velocityX) > 200) {
                // 显示上一屏，动画效果从左到右
                viewFlipper.setInAnimation(PhotoBrowserActivity.this,
                        R.anim.right_in_standard);
                viewFlipper.setOutAnimation(PhotoBrowserActivity.this,
                        R.anim.right_out_standard);
                // 调用showPrevious显示前一屏
                viewFlipper.showPrevious();
                changeTitle();
            }
            // The fling is reported as consumed even when it was too short or slow to turn the
            // page.
            return true;
        }

    }
}
