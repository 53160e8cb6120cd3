/*
 * Handles photo capture and upload for a tax-declaration screen: it hands out target file paths
 * before the camera opens, and when a photo comes back it either checks it with text recognition
 * against stored data or uploads it directly. Request code 1 matches recognized words against a
 * stored certificate number, using only the top third of the photo. Code 2 needs both stored
 * invoice fields to appear anywhere in the whole photo, and codes 3 and 4 upload without any
 * check. The model reports the upload outcome back through iUploadSuccess and iUploadFailure,
 * which pass it to the view on the UI thread. iGetFilePath(String) and iPraseData must run before
 * a result arrives, because they set the paths, type, token and reference value used here.
 */
package cn.com.talvonia.sichuan.activity.car_tax.uploadnew.imps;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import cn.com.talvonia.sichuan.activity.car_tax.DataUtil;
import cn.com.talvonia.sichuan.activity.car_tax.StrCompareUtil;
import cn.com.talvonia.sichuan.activity.car_tax.uploadnew.define.IModelUploadNew;
import cn.com.talvonia.sichuan.activity.car_tax.uploadnew.define.IPresenterUploadNew;
import cn.com.talvonia.sichuan.activity.car_tax.uploadnew.define.IViewUploadNew;
import cn.com.talvonia.sichuan.common.base.TaxApplication;
import cn.com.talvonia.sichuan.common.ocr.RecognizeService;

import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.RandomUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class PresenterUploadNewImp2 implements IPresenterUploadNew {

    /**
     * Request codes that choose how onActivityResult treats a returned photo: 1 and 2 are
     * recognized before upload, 3 and 4 are uploaded as taken.
     */
    public static final int REQUEST_CODE_1 = 1;
    public static final int REQUEST_CODE_2 = 2;
    public static final int REQUEST_CODE_3 = 3;
    public static final int REQUEST_CODE_4 = 4;
    /**
     * Set by iGetFilePath(String); it is sent with each upload and handed back to the view on
     * success.
     */
    String type;
    private IViewUploadNew mView;
    private IModelUploadNew mModel;
    private Activity activity;
    private String token;
    private String filePath;
    private String fileName;
    /**
     * JSON text stored under the token key by iPraseData; check reads its certificateNum field.
     */
    private String value;
    /**
     * Attempt counters for request codes 1 and 2 respectively; nothing in this class resets them,
     * so from the third failed recognition on, every failure shows the finishing dialog.
     */
    private int num = 0;
    private int num2 = 0;
    /**
     * Copy that is sent to recognition; the photo at filePath is what actually gets uploaded.
     */
    private String cutFilePath;

    public PresenterUploadNewImp2(IViewUploadNew view, Activity activity) {
        mView = view;
        // The model receives this presenter so it can report results through iUploadSuccess and
        // iUploadFailure.
        mModel = new ModelUploadNewImp2(this);
        this.activity = activity;
    }

    @Override
    public void iUploadCgsFile(String token, String type, String file, String path) {
        mModel.iUploadCgsFile(token, type, file, path);
    }

    @Override
    public void iUploadSuccess() {
        // Uploads for codes 3 and 4 start on a background thread, so view updates are posted to
        // the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.iShowLoading(false);
                // type is read when the runnable runs, so it reflects the latest
                // iGetFilePath(String) call.
                mView.iUploadSuccess(type);
                mView.iShowDialog("上传成功");
            }
        });
    }

    @Override
    public void iUploadFailure(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.iShowLoading(false);
                mView.iShowToast(msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_CODE_1) {

                // This counts every successful camera return, even when the file is missing, unless
                // the cropped copy cannot be written. After
                // the third failed recognition, the finishing dialog is shown instead of the retry
                // prompt.
                num++;

                if (new File(filePath).exists()) {

                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);

                    // Only the top third of the photo is sent for recognition
                    Bitmap rawBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(), bitmap.getHeight() / 3, null,
                            false);

                    try {
                        FileOutputStream out = new FileOutputStream(cutFilePath);
                        // A false return is turned into an IOException so it reaches the same
                        // catch block that undoes the attempt count.
                        boolean saved = rawBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                        if (!saved) {
                            throw new IOException("cropped copy not written");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Undoing the increment keeps a failed save from using up one of the three
                        // recognition attempts.
                        num--;
                        mView.iShowToast("图片保存失败，请重新拍摄");
                        return;
                    }

                    mView.iShowLoading(true);
                    RecognizeService.recGeneralBasic(cutFilePath, new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {

                            // check returns false on any parse problem, so a malformed recognition
                            // response counts as a failed attempt.
                            boolean checked = check(result, value);

                            if (checked) {

                                // The original uncropped photo is uploaded, not the cropped copy
                                // that was recognized.
                                iUploadCgsFile(token, type, fileName, filePath);

                            } else {
                                // With num at 1 or 2 the user is asked to retake the photo; at 3
                                // or more the finishing dialog is shown.
                                if (num >= 3) {
                                    mView.iShowDialogFinish("识别失败，请到大厅办理申报");
                                } else {
                                    mView.iShowDialog("识别失败，请重新拍摄");
                                }

                                mView.iShowLoading(false);
                            }
                        }
                    });
                }
            } else if (requestCode == REQUEST_CODE_2) {

                num2++;

                if (new File(filePath).exists()) {

                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);


                    try {
                        FileOutputStream out = new FileOutputStream(cutFilePath);
                        // Unlike code 1, the whole photo is re-encoded into the copy without
                        // cropping.
                        boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                        if (!saved) {
                            throw new IOException("copy not written");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        num2--;
                        mView.iShowToast("图片保存失败，请重新拍摄");
                        return;
                    }


                    mView.iShowLoading(true);
                    RecognizeService.recGeneralBasic(cutFilePath, new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {

                            // The reference invoice data is stored under the token followed by
                            // "fp".
                            boolean checked = checkfp(result, DataUtil.getValue(token + "fp"));

                            if (checked) {
                                iUploadCgsFile(token, type, fileName, filePath);
                            } else {
                                if (num2 >= 3) {
                                    mView.iShowDialogFinish("识别失败，请到大厅办理申报");
                                } else {
                                    mView.iShowDialog("识别失败，请重新拍摄");
                                }

                                mView.iShowLoading(false);
                            }
                        }
                    });
                }
            } else if (requestCode == REQUEST_CODE_3 || requestCode == REQUEST_CODE_4) {
                // No recognition happens here; the upload needs an existing file and a non-empty
                // type, and runs off the calling thread while the loading indicator shows.
                if (FileUtil.isFileExist(filePath) && !TextUtils.isEmpty(type)) {
                    mView.iShowLoading(true);
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            iUploadCgsFile(token, type, fileName, filePath);
                        }
                    }.start();

                }
            }
        } else if (resultCode == 10012) {
            // A 10012 result from request 10001 closes this screen with result code 10013.
            if (requestCode == 10001) {
                mView.iCloseActivityForRes(10013);
            }
        } else if (resultCode == 10008) {
            if (requestCode == 3) {
                mView.iUploadSuccess(this.type);
            }
        }
    }

    @Override
    public String iGetFilePath(int requestCode) {
        // requestCode is ignored; this returns the path from the last iGetFilePath(String) call,
        // or null if none has been made.
        return filePath;
    }


    @Override
    public String iGetFilePath(String type) {
        this.type = type;
        // The photo and its cropped copy share the same random base name
        String unicode = RandomUtil.getUnicode();
        fileName = unicode + ".jpg";
        // For a base name "abc" this gives abc.jpg and abccut.jpg in the same cache directory.
        filePath = getDiskCacheDir() + File.separator + fileName;
        cutFilePath = getDiskCacheDir() + File.separator + unicode + "cut.jpg";

        return filePath;
    }

    private String getDiskCacheDir() {
        // The internal cache directory is used only when external storage is both not mounted and
        // removable; otherwise the external cache directory is used.
        return ((!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment
                .isExternalStorageRemovable())) ? TaxApplication.app.getCacheDir()
                .getPath() : TaxApplication.app.getExternalCacheDir().getPath();
    }

    @Override
    public void iPraseData(Intent data) {
        // The token is read under the fixed key "tgc", and the reference value is then read using
        // the token itself as the key.
        token = DataUtil.getValue("tgc");
        value = DataUtil.getValue(token);
    }

    @Override
    public String iGetToken() {
        return token;
    }

    /**
     * Returns true as soon as any recognized line matches certificateNum under compareStr; a
     * missing words_result array or bad JSON ends in the catch and returns false.
     */
    private boolean check(String json, String jsonValue) {
        try {

            JSONObject results = new JSONObject(json);
            JSONObject valueJson = new JSONObject(jsonValue);
            JSONArray words_result = results.optJSONArray("words_result");
            for (int i = 0; i < words_result.length(); i++) {
                JSONObject object = words_result.getJSONObject(i);
                String words = object.optString("words");
                boolean isOk = StrCompareUtil.compareStr(valueJson.optString("certificateNum"), words);
                if (isOk) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean checkfp(String json, String jsonValue) {
        try {

            JSONObject results = new JSONObject(json);
            JSONObject valueJson = new JSONObject(jsonValue);
            JSONArray words_result = results.optJSONArray("words_result");
            boolean fphmMatched = false;
            boolean fpdmMatched = false;
            for (int i = 0; i < words_result.length(); i++) {
                JSONObject object = words_result.getJSONObject(i);
                String words = object.optString("words");
                String fphm = valueJson.optString("fphm");
                String fpdm = valueJson.optString("fpdm");

                if (StrCompareUtil.compareStr(fphm, words)) {
                    fphmMatched = true;
                }

                if (StrCompareUtil.compareStr(fpdm, words)) {
                    fpdmMatched = true;
                }

                if (fphmMatched & fpdmMatched) {
                    return true;
                }
            }

            // Reached when either field never matched, including when words_result is empty.
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
