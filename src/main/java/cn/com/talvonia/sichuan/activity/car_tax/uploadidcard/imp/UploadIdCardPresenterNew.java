/*
 * Same capture-and-upload presenter as UploadIdCardPresenter, but wired to UploadIdCardModelNew.
 * iPraseData stores the token from the launching intent. iGetFilePath fixes the slot and a fresh
 * cache path before capture. onActivityResult uploads that path when the capture returns, and the
 * model answers through iUploadSuccess or iUploadFailure. Slot, type key, name, path and token are
 * fields shared across these calls, so the first two must be called before the result comes back.
 * The view sits behind a WeakReference, and both model callbacks return early once it has been
 * collected.
 */
package cn.com.talvonia.sichuan.activity.car_tax.uploadidcard.imp;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import cn.com.talvonia.sichuan.activity.car_tax.uploadidcard.define.IUploadIdCardModel;
import cn.com.talvonia.sichuan.activity.car_tax.uploadidcard.define.IUploadIdCardPresenter;
import cn.com.talvonia.sichuan.activity.car_tax.uploadidcard.define.IUploadIdCardView;
import cn.com.talvonia.sichuan.common.base.TaxApplication;

import com.app.baseframework.base.mvp.imp.SYBaseController;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.RandomUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class UploadIdCardPresenterNew extends SYBaseController implements
        IUploadIdCardPresenter {
    /**
     * Slot chosen by the latest iGetFilePath call; it goes back to the view with the success
     * callback.
     */
    private int mCurrentState;
    /** 拍照code */
    public static final int REQUEST_CODE_1 = 1;
    public static final int REQUEST_CODE_2 = 2;
    public static final int REQUEST_CODE_3 = 3;

    private IUploadIdCardModel mModel;
    private WeakReference<IUploadIdCardView> mView;
    /**
     * Type keys: iGetFilePath selects one, and iUploadCgsFile translates it to "1", "2" or "3" for
     * the model.
     */
    String type1 = "sfzup";
    String type2 = "sfzback";
    String type3 = "jzz";
    /**
     * Set before capture and read when the result and the success callback arrive; calling
     * iGetFilePath again in between redirects the upload to the new path.
     */
    private String filePath;
    String type;
    private String fileName;
    private String token;
    
    public UploadIdCardPresenterNew(IUploadIdCardView view) {
        this.mView = new WeakReference<IUploadIdCardView>(view);
        this.mModel = new UploadIdCardModelNew(this);
    }

    @Override
    public void iUploadCgsFile(String token, String fileType,String FileName,String filePath) {
        // Example: "sfzup" reaches the model as "1" with category "jdcsfz". fileType must not be
        // null, and an unrecognised key makes no request.
        if (fileType.equals(type1)) {
            mModel.iUploadCgsFile("1",token, "jdcsfz", FileName, filePath );
        } else if (fileType.equals(type2)) {
            mModel.iUploadCgsFile("2",token, "jdcsfz", FileName, filePath );
        } else if (fileType.equals(type3)) {
            mModel.iUploadCgsFile("3",token, "jdcsfz", FileName, filePath );
        }
    }

    @Override
    public void iUploadSuccess(){
            // Returns without action once the view has been garbage-collected.
            IUploadIdCardView view = mView.get();
            if (view == null) {
                return;
            }
            // Loading is hidden before the slot, image and success dialog are shown.
            view.iShowLoading(false);
            view.iUploadSuccess(mCurrentState);
            view.iShowImageToView(mCurrentState,filePath);
            view.iShowDialog("上传成功");
    }


    @Override
    public void iUploadFailure(String errorMsg) {
        IUploadIdCardView view = mView.get();
        if (view == null) {
            return;
        }
        view.iShowLoading(false);
        view.iShowToast(errorMsg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Uploads start only on RESULT_OK and when the file at filePath exists.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_1:
                    File f2 = new File(filePath);
                    if (f2.exists()) {
                        mView.get().iShowLoading(true);
                        iUploadCgsFile(token, type, fileName, filePath);
                    }
                    break;
                case REQUEST_CODE_2:
                    File f3 = new File(filePath);
                    if (f3.exists()) {
                        mView.get().iShowLoading(true);
                        iUploadCgsFile(token, type, fileName, filePath);
                    }
                    break;
                case REQUEST_CODE_3:
                    // This branch additionally requires type to be non-empty.
                    if(FileUtil.isFileExist(filePath)&&!TextUtils.isEmpty(type)) {
                        mView.get().iShowLoading(true);                       
                        // The third request code runs the model call on a separate thread.
                        new Thread(){
                            public void run() {
                                super.run();
                                iUploadCgsFile(token, type, fileName, filePath);
                            }
                        }.start();
                    }
                    break;
            }
        }else if(resultCode == 10012 && requestCode == 10001){
            mView.get().iCloseActivityForRes(10013);
        }
    }
    

    @Override
    public String iGetFilePath(int tpye) {
        // Example: tpye 1 gives mCurrentState 1 and type "sfzup". Other values keep the previous
        // type.
        this.mCurrentState = tpye;
        switch (tpye) {
        case 1:
            this.type = type1;
            break;
            
        case 2:
            this.type = type2;
            break;
        case 3:
            this.type = type3;
            break;

        }
        // Each call gets a fresh random .jpg name, so captures never share a file.
        fileName = RandomUtil.getUnicode() + ".jpg";
        filePath = getDiskCacheDir() + File.separator + fileName;
        return filePath;
    }

    @Override
    public void iPraseData(Intent data) {

        // Without an intent the previously stored token is kept.
        if (data != null) {
            token = data.getStringExtra("token");
        }
    }

    @Override
    public String iGetToken() {
        return token;
    }
    
    
    
    /**
     * 获取缓存目录
     */
    private String getDiskCacheDir() {
        String cachePath;
        // Prefers the external cache when storage is mounted or non-removable, else the internal
        // cache.
        if (Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = TaxApplication.app.getExternalCacheDir().getPath();
        } else {
            cachePath = TaxApplication.app.getCacheDir().getPath();
        }
        return cachePath;
    }

}
