/*
 * Drives the capture-and-upload flow for the upload screen. The view calls iPraseData to load the
 * token and its stored record, then calls iGetFilePath with a request code to pick the upload type
 * and fresh file paths. It hands that path to the capture step, and onActivityResult later checks
 * the capture and uploads it through ModelUploadNewImp. The outcome returns through iUploadSuccess
 * or iUploadFailure, posted to the UI thread. Codes 1 and 2 first save a copy of the photo and run
 * text recognition against stored data, and codes 3 and 4 upload directly on a new thread.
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

public class PresenterUploadNewImp implements IPresenterUploadNew {

	/**
	 * Upload type code chosen by iGetFilePath and sent along with the upload.
	 */
	String type;
	private String token;
	/**
	 * JSON record stored under the token; check compares its certificateNum against recognised
	 * text.
	 */
	private String value;
	private String fileName;
	private String filePath;
	/**
	 * Copy sent to recognition: the top third of the photo for code 1 and the whole photo for code
	 * 2.
	 */
	private String cutFilePath;
	private Activity activity;
	/**
	 * Set by iGetFilePath and read back in iUploadSuccess to tell the view which item finished.
	 */
	private int mCurrentState; //点击上传的身份标示

	private IViewUploadNew mView;
	private IModelUploadNew mModel;

	// 标识上传证件的状态
	public final static int REQUEST_CODE_1 = 1;
	public final static int REQUEST_CODE_2 = 2;
	public final static int REQUEST_CODE_3 = 3;
	public final static int REQUEST_CODE_4 = 4;

	public PresenterUploadNewImp(IViewUploadNew iViewBase, Activity activity) {
		mView = iViewBase;
		// Uploads go through ModelUploadNewImp, which calls back into this presenter.
		mModel = new ModelUploadNewImp(this);
		this.activity = activity;
	}

	@Override
	public void iUploadCgsFile(String tgc, String filename, String filepath, String recognizemethod) {
		mModel.iUploadCgsFile(tgc, filename, filepath, recognizemethod);
	}

	@Override
	public void iUploadSuccess() {
		// Model callbacks are posted to the UI thread before they touch the view.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mView.iShowLoading(false);
				// Reports the code from the latest iGetFilePath call, so it names the item of the
				// most recent capture.
				mView.iUploadSuccess(mCurrentState);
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
				// msg is empty when the filter rejected the response or its body could not be
				// read.
				mView.iShowToast(msg);
			}
		});
	}

	/**
	 * Capture counters for codes 1 and 2. Each one rises on every OK camera result of its code and
	 * drops back when the copy cannot be saved, and this presenter never resets either of them.
	 */
	private int num = 0;
	private int num2 = 0;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_1) {
				++num;
				// If the capture produced no file, nothing further happens, but the attempt stays
				// counted.
				if (new File(filePath).exists()) {
					//截取图片上部三分之一
					Bitmap bmSrc = BitmapFactory.decodeFile(filePath);
					// Example: a 3000x4000 photo becomes a 3000x1333 crop from the top-left
					// corner, because the height is divided by 3 in integer division.
					Bitmap bmDst = Bitmap.createBitmap(bmSrc, 0, 0,
							bmSrc.getWidth(),
							bmSrc.getHeight() / 3, null, false);
					FileOutputStream out;
					try {
						out = new FileOutputStream(cutFilePath);
						// A false return from compress is turned into an IOException, so an
						// unwritten copy takes the same path as a failed write: the attempt is
						// uncounted and the user is asked to retake.
						boolean saved = bmDst
								.compress(Bitmap.CompressFormat.JPEG,
										100, out);
						out.close();
						if (!saved) {
							throw new IOException("copy not written");
						}
					} catch (IOException e) {
						e.printStackTrace();
						num--;
						mView.iShowToast("图片保存失败，请重新拍摄");
						return;
					}
					mView.iShowLoading(true);

					RecognizeService.recGeneralBasic(cutFilePath,
							new RecognizeService.ServiceListener() {
								@Override
								public void onResult(String result) {
									// The upload starts only if some recognised line matches the
									// stored certificate number.
									boolean check = check(result, value);
									if (check) {
										iUploadCgsFile(token, type,
												fileName, filePath);
									} else {
										// The first and second failed checks ask for a retake, and
										// from the third counted capture on, the finishing dialog
										// is shown instead.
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
				++num2;
				if (new File(filePath).exists()) {
					Bitmap bmSrc = BitmapFactory.decodeFile(filePath);
					FileOutputStream out;
					try {
						out = new FileOutputStream(cutFilePath);
						boolean saved = bmSrc
								.compress(Bitmap.CompressFormat.JPEG,
										100, out);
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
					//纳税申报发票
					RecognizeService.recGeneralBasic(cutFilePath,
							new RecognizeService.ServiceListener() {
								@Override
								public void onResult(String result) {
									// Invoice data is read from DataUtil under the token followed
									// by fp, separate from the record used for code 1.
									String datastr = DataUtil.getValue(token + "fp");
									boolean check = checkfp(result, datastr);
									if (check) {
										iUploadCgsFile(token, type,
												fileName, filePath);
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
				// Codes 3 and 4 skip recognition, and they upload only when the photo exists and a
				// type has been set.
				if (FileUtil.isFileExist(filePath) && !TextUtils.isEmpty(type)) {
					mView.iShowLoading(true);
					// The upload runs on a new thread, and its result still reaches the view
					// through runOnUiThread.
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
			//关闭页面
			if (requestCode == 10001) {
				// Result 10012 for request 10001 closes this screen with result 10013.
				mView.iCloseActivityForRes(10013);
			}
		} else if (resultCode == 10008) {
			if (requestCode == REQUEST_CODE_3) {
				// Result 10008 for request 3 marks item 3 as uploaded without any upload from this
				// presenter.
				mView.iUploadSuccess(3);
			}
		}
	}

	@Override
	public String iGetFilePath(int position) {
		mCurrentState = position;
		// A code outside 1 to 4 leaves type unchanged but still records mCurrentState and new
		// paths.
		switch (position) {
			case REQUEST_CODE_1:
				type = "jdchgz";
				break;
			case REQUEST_CODE_2:
				type = "jdcbsl";
				break;
			case REQUEST_CODE_3:
				type = "jdcsfz";
				break;
			case REQUEST_CODE_4:
				type = "qtcgszl";
				break;
		}

		// Both paths share one random id, so for id X the files are X.jpg and Xcut.jpg in the same
		// cache directory.
		String uuid = RandomUtil.getUnicode();
		fileName = uuid + ".jpg";
		filePath = getDiskCacheDir() + File.separator + fileName;
		cutFilePath = getDiskCacheDir() + File.separator + uuid + "cut.jpg";

		return filePath;
	}

	private String getDiskCacheDir() {
		String cachePath;
		// Uses the external app cache when storage is mounted or not removable, and the internal
		// cache otherwise.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			cachePath = TaxApplication.app
					.getExternalCacheDir().getPath();
		} else {
			cachePath = TaxApplication.app
					.getCacheDir().getPath();
		}
		return cachePath;
	}

	@Override
	public void iPraseData(Intent intent) {
		// The token is read under tgc and then serves as the key for the record that check
		// compares against; the intent is not read.
		token = DataUtil.getValue("tgc");
		value = DataUtil.getValue(token);
	}

	@Override
	public String iGetToken() {
		return token;
	}

	@Override
	public String iGetFilePath(String string) {
		return null;
	}

	/**
	 * Returns true at the first words_result line that StrCompareUtil matches with certificateNum.
	 * Any parse error, including a missing words_result array, ends in false through the catch.
	 */
	private boolean check(String json, String datentity) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject value = new JSONObject(datentity);
			JSONArray wordsResult = jsonObject.optJSONArray("words_result");
			for (int i = 0; i < wordsResult.length(); i++) {
				String item = wordsResult.getJSONObject(i).optString("words");
				if (StrCompareUtil.compareStr(value.optString("certificateNum"), item)) {
					return true;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	//俩个都匹配才可以
	private boolean checkfp(String json, String datentity) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject value = new JSONObject(datentity);
			JSONArray wordsResult = jsonObject.optJSONArray("words_result");
			// The flags stay at 1 once set, so fphm and fpdm may match on different lines. The
			// check succeeds once both have matched.
			int fphmMatched = 0;
			int fpdmMatched = 0;
			for (int i = 0; i < wordsResult.length(); i++) {
				String item = wordsResult.getJSONObject(i).optString("words");
				String fphm = value.optString("fphm");
				String fpdm = value.optString("fpdm");
				if (StrCompareUtil.compareStr(fphm, item)) {
					fphmMatched = 1;
				}
				if (StrCompareUtil.compareStr(fpdm, item)) {
					fpdmMatched = 1;
				}
				if ((fphmMatched & fpdmMatched) != 0) {
					return true;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

}
