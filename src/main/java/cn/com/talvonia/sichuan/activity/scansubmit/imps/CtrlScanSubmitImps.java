/*
 * Presenter that holds the list of picked photos and the scanned code, and sits between the
 * activity and the upload model. parserExtra reads the code, sets the shared submit URL, then
 * draws the grid. Camera shots, gallery picks and deletions all change mShowPhotoList and
 * re-render through parserPhotoData. sumbitPhotos hands the list to the model, whose callbacks
 * arrive in submitSuccess or submitFailure and are posted to myHandler before the view is touched.
 * createUidPath has to run before the camera result comes back so that mLastPath names the
 * captured file.
 */
package cn.com.talvonia.sichuan.activity.scansubmit.imps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;

import cn.com.talvonia.sichuan.activity.scansubmit.bean.PhotoSubmitBean;
import cn.com.talvonia.sichuan.activity.scansubmit.define.ICtrlScanSubmit;
import cn.com.talvonia.sichuan.activity.scansubmit.define.IModelScanSubmit;
import cn.com.talvonia.sichuan.activity.scansubmit.define.IViewScanSubmit;
import cn.com.talvonia.sichuan.common.bean.PhotoBean;
import cn.com.talvonia.sichuan.common.constant.ConstantValue;
import cn.com.talvonia.sichuan.common.net.NetMethods;
import cn.com.talvonia.sichuan.common.utils.TakePictureUtils;

import com.app.baseframework.util.RandomUtil;
import com.app.baseframework.util.StringUtil;

import static com.cn.talvonia.taxtemplatebase.common.constant.ConstantValue.ACTIVITY_RESULT_CODE_PHOTO_DELETE;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CtrlScanSubmitImps implements ICtrlScanSubmit {
    /**
     * Held weakly so the presenter does not keep the activity alive; get() can return null once
     * the activity is collected.
     */
    private WeakReference<IViewScanSubmit> iView;
    private IModelScanSubmit iModel;
    /**
     * Photo limit; once it is reached, the blank add-tile is no longer appended to the grid.
     */
    private int maxPhotoNum = 9;
    private PhotoSubmitBean mSubmitBean;
    private List<PhotoBean> mShowPhotoList;
    private String qrCodeInfo;
    /**
     * The presenter is built in the activity's field initializer, so this Handler binds to that
     * thread's looper and upload callbacks are replayed there.
     */
    private Handler myHandler = new Handler();
    /**
     * Path returned by the last createUidPath call; it is read when the camera result arrives.
     */
    private String mLastPath;

    public CtrlScanSubmitImps(IViewScanSubmit iView) {
        this.iView = new WeakReference<IViewScanSubmit>(iView);
        iModel = new ModelScanSubmitImps(this);
    }

    @Override
    public void parserExtra(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            qrCodeInfo = intent.getExtras().getString("KEY_SCANNING_CODE");
            String url = intent.getExtras().getString("KEY_SCANNING_URL");
            if (StringUtil.isEmpty(url)) {
                // With no URL in the extras, fall back to the environment base URL plus the submit
                // endpoint. This is a static field shared by every user of NetMethods.
                NetMethods.URL_SUBMIT_PHOTO = ConstantValue.EnvironmUrl.getBaseUrl() + NetMethods.HTTP_SUBMIT_PHOTO;
            } else {
                NetMethods.URL_SUBMIT_PHOTO = url;
            }
        }
        // Runs even without extras, so the grid always shows at least the add-tile.
        parserPhotoData("");
    }

    @Override
    public String createUidPath() {
        String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Talvonia/imagecache/";
        // Random file name under the image cache on external storage; the .jpg suffix is added
        // below.
        String pathName = baseDir + RandomUtil.getUnicode();
        mLastPath = pathName + ".jpg";
        return mLastPath;
    }

    @Override
    public void iActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera request code used by the activity; the photo is added only when the user
        // confirmed the shot.
        if (requestCode == 36866) {
            if (resultCode == Activity.RESULT_OK) {
                parserPhotoData(mLastPath);
            }
        } else if (requestCode == 36867) {
            String loacl_path = TakePictureUtils.choosePhotoResult(data);
            if (loacl_path != null)
                parserPhotoData(loacl_path);
        }else if (resultCode==ACTIVITY_RESULT_CODE_PHOTO_DELETE){
            if(data==null){
                return;
            }
            int selected = data.getIntExtra("photoSelected", -1);
            if (selected != -1) {
                deletePhotoByPosition(selected);
            }
        }
    }

    @Override
    public void sumbitPhotos(Context conext) {
        // Uploads only when at least one real photo exists; the loading indicator stays up until a
        // model callback hides it.
        if (mShowPhotoList != null && mShowPhotoList.size() > 0) {
            iView.get().iShowLoading(true);
            iModel.submitPhoto(mShowPhotoList,qrCodeInfo);
        } else {
            iView.get().iShowToast("请选择图片");
        }
    }

    /**
     * Appends newPhoto when it is non-empty, then sends the view a copy of the list with a blank
     * PhotoBean added as the add-tile while there are fewer than maxPhotoNum photos. For example,
     * 3 photos give 4 grid items, while 9 photos give 9 items and no tile. Passing an empty string
     * only re-renders.
     */
    private void parserPhotoData(String newPhoto) {
        if (mShowPhotoList == null) {
            mShowPhotoList = new ArrayList<PhotoBean>();
        }
        if (!StringUtil.isEmpty(newPhoto))
            mShowPhotoList.add(new PhotoBean(newPhoto, (RandomUtil.getUnicode() + ".jpg")));
        List<PhotoBean> tempList = new ArrayList<>();
        tempList.addAll(mShowPhotoList);
        if (mShowPhotoList.size() < maxPhotoNum) {
            tempList.add(new PhotoBean("", ""));
        }
        // A collected activity makes get() return null; the exception is caught and the redraw is
        // skipped.
        try {
            iView.get().iShowGridView(tempList);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void submitFailure(final String msg) {
        // Posting to myHandler runs the view updates on the handler's thread, whichever thread the
        // model calls from.
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                IViewScanSubmit view = iView.get();
                if (view == null) {
                    return;
                }
                view.iShowLoading(false);
                view.iShowToast(msg);
            }
        });
    }

    @Override
    public void submitSuccess() {
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                // State is cleared before the view check, so the list is empty afterwards even if
                // the activity is gone.
                mShowPhotoList.clear();
                parserPhotoData("");
                IViewScanSubmit view = iView.get();
                if (view == null) {
                    return;
                }
                view.iShowLoading(false);
                view.iShowToast("上传图片成功");
                view.iSwitchToFronPage();
            }
        });
    }

    @Override
    public void deletePhoto(PhotoBean photoBean) {
        if (mShowPhotoList != null) {
            int index = -1;
            int current = 0;
            // Finds the first element equal by PhotoBean.equals and removes it by index after the
            // loop, so the list is never modified while it is being iterated.
            for (PhotoBean bean : mShowPhotoList) {
                if (bean.equals(photoBean)) {
                    index = current;
                    break;
                }
                current++;
            }
            if (index > -1) {
                mShowPhotoList.remove(index);
                parserPhotoData("");
            }
        }
    }

    private void deletePhotoByPosition(int position) {
        // An out-of-range position is ignored, but the grid is still redrawn.
        if(mShowPhotoList.size()>position){
            mShowPhotoList.remove(position);
        }
        parserPhotoData("");
    }
}
