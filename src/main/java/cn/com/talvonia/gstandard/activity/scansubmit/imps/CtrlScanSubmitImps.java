/*
 * Presenter for the photo-submit screen. It keeps the chosen photos, rebuilds the grid list after
 * every change, and submits the photos together with the scanned code through GStandardNetMethods.
 * parserExtra has to run first, because it stores the scanned code and sets the shared upload URL.
 * createUidPath has to run before a capture result arrives, because that result reuses the path it
 * stored. Network results come back through the GStandardMvpBaseModel hooks and are posted to the
 * main thread.
 */
package cn.com.talvonia.gstandard.activity.scansubmit.imps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;
import cn.com.talvonia.gstandard.activity.scansubmit.define.ICtrlScanSubmit;
import cn.com.talvonia.gstandard.activity.scansubmit.define.IViewScanSubmit;
import cn.com.talvonia.gstandard.common.base.GStandardMvpBaseModel;
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.gstandard.common.net.GStandardNetMethods;
import cn.com.talvonia.sichuan.common.utils.TakePictureUtils;

import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.util.RandomUtil;
import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.common.constant.ConstantValue;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照提交: the gstandard screen's presenter, as the sichuan CtrlScanSubmitImps does it, over GStandardNetMethods.
 */
public class CtrlScanSubmitImps extends GStandardMvpBaseModel implements ICtrlScanSubmit {
    /**
     * Held weakly so the presenter does not keep a finished screen alive; once the screen is gone,
     * get() returns null.
     */
    private final WeakReference<IViewScanSubmit> iView;
    /**
     * Grid capacity: once 9 photos are held, the add tile is no longer appended.
     */
    private final int maxPhotoNum = 9;
    /**
     * Chosen photos in the order they were added; the grid shows them ahead of the add tile.
     */
    private final List<PhotoBean> mShowPhotoList = new ArrayList<>();
    /**
     * Bound to the main looper, so the network callbacks below touch the list and the view on the
     * UI thread.
     */
    private final Handler myHandler = new Handler(Looper.getMainLooper());
    private String qrCodeInfo;
    /**
     * The path from the latest createUidPath call, read back when the capture result returns.
     */
    private String mLastPath;

    public CtrlScanSubmitImps(IViewScanSubmit iView) {
        this.iView = new WeakReference<>(iView);
    }

    @Override
    public void parserExtra(Intent intent) {
        // Without extras, qrCodeInfo and the upload URL keep their previous values, but the grid
        // is still drawn below.
        if (intent != null && intent.getExtras() != null) {
            qrCodeInfo = intent.getExtras().getString("KEY_SCANNING_CODE");
            String url = intent.getExtras().getString("KEY_SCANNING_URL");
            // Writes a static field shared by every user of GStandardNetMethods. A non-empty URL
            // extra wins; otherwise the configured base URL plus HTTP_SUBMIT_PHOTO is used. With
            // no config, baseUrl is empty, so only the relative path remains.
            GStandardNetMethods.URL_SUBMIT_PHOTO = StringUtil.isEmpty(url)
                    ? GStandardConstantValue.EnvironmUrl.getBaseUrl() + GStandardNetMethods.HTTP_SUBMIT_PHOTO : url;
        }
        // An empty path adds nothing, so this only paints the starting grid, which holds the add
        // tile alone.
        parserPhotoData("");
    }

    @Override
    public String createUidPath() {
        // Each call makes a new RandomUtil file name, and only the most recent path is kept for
        // the result handler.
        mLastPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Talvonia/imagecache/"
                + RandomUtil.getUnicode() + ".jpg";
        return mLastPath;
    }

    @Override
    public void iActivityResult(int requestCode, int resultCode, Intent data) {
        // This branch adds mLastPath, and only when the result is RESULT_OK, so a cancelled
        // capture leaves the list unchanged.
        if (requestCode == 36866) {
            if (resultCode == Activity.RESULT_OK) {
                parserPhotoData(mLastPath);
            }
        } else if (requestCode == 36867) {
            // This branch adds the returned path whenever it is non-null, whatever the result
            // code.
            String localPath = TakePictureUtils.choosePhotoResult(data);
            if (localPath != null) {
                parserPhotoData(localPath);
            }
        } else if (resultCode == ConstantValue.ACTIVITY_RESULT_CODE_PHOTO_DELETE && data != null) {
            // Any other request code is matched by its result code. The index must fall inside the
            // list, so -1 from a missing extra, or an index past the end, is ignored.
            int selected = data.getIntExtra("photoSelected", -1);
            if (selected > -1 && selected < mShowPhotoList.size()) {
                // Removes by position: with 3 photos and photoSelected 1, the middle photo goes
                // and the grid redraws with 2 photos plus the add tile.
                mShowPhotoList.remove(selected);
                parserPhotoData("");
            }
        }
    }

    @Override
    public void sumbitPhotos(Context context) {
        // An empty list stops here, before the loading indicator is shown.
        if (mShowPhotoList.isEmpty()) {
            iView.get().iShowToast("请选择图片");
            return;
        }
        iView.get().iShowLoading(true);
        // A copy is sent, so clearing mShowPhotoList after success does not change the list handed
        // to the request.
        GStandardNetMethods.submitPhoto("submitPhoto", new ArrayList<>(mShowPhotoList), qrCodeInfo, this);
    }

    private void parserPhotoData(String newPhoto) {
        // A null or empty path only refreshes the grid; a real path becomes a file uri and gets a
        // new random upload name.
        if (!StringUtil.isEmpty(newPhoto)) {
            mShowPhotoList.add(new PhotoBean(Uri.fromFile(new File(newPhoto)).toString(), RandomUtil.getUnicode() + ".jpg"));// the readers parse a Uri
        }
        // The grid gets a copy, so the add tile never enters mShowPhotoList: 4 photos give 5 grid
        // items, while 9 photos give 9.
        List<PhotoBean> tempList = new ArrayList<>(mShowPhotoList);
        if (mShowPhotoList.size() < maxPhotoNum) {
            tempList.add(new PhotoBean(null, null));// the "add" tile: PhotoSubmitAdapter tells it by its null uri
        }
        // If the view has been collected, the redraw is skipped, but the list keeps the change.
        if (iView.get() != null) {
            iView.get().iShowGridView(tempList);
        }
    }

    @Override
    protected void onNetSuccess(String netTag, Object result) {
        myHandler.post(() -> {
            // The list is cleared before the view check, so the sent photos are dropped even when
            // the screen is gone.
            mShowPhotoList.clear();
            parserPhotoData("");
            IViewScanSubmit view = iView.get();
            if (view == null) {
                return;
            }
            view.iShowLoading(false);
            view.iShowToast("上传图片成功");
            view.iSwitchToFronPage(1);
        });
    }

    @Override
    protected void onNetFailure(String netTag, NetException netException) {
        myHandler.post(() -> {
            IViewScanSubmit view = iView.get();
            if (view == null) {
                return;
            }
            view.iShowLoading(false);
            // Shows the NetException message as a tip; the photo list is kept, so a later submit
            // sends the same photos.
            view.showTip(netException.getMsgInfo());
        });
    }
}
