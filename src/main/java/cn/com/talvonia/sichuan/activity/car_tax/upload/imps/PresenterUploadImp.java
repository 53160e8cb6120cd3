/*
 * Drives the capture-and-upload flow for four kinds of document. The caller passes the launching
 * intent to iPraseData, which stores token and value, then calls iGetFilePath with a state from 1
 * to 4 to get a fresh cache path to capture into; onActivityResult later reads those same fields.
 * Kinds 1 and 2 are saved to a second file, run through RecognizeService and uploaded only if the
 * recognised words match expected values, while kinds 3 and 4 upload directly on a new thread.
 */
package cn.com.talvonia.sichuan.activity.car_tax.upload.imps;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import cn.com.talvonia.sichuan.activity.car_tax.DataUtil;
import cn.com.talvonia.sichuan.activity.car_tax.StrCompareUtil;
import cn.com.talvonia.sichuan.activity.car_tax.upload.define.IModelUpload;
import cn.com.talvonia.sichuan.activity.car_tax.upload.define.IPresenterUpload;
import cn.com.talvonia.sichuan.activity.car_tax.upload.define.IViewUpload;
import cn.com.talvonia.sichuan.common.base.TaxApplication;
import cn.com.talvonia.sichuan.common.ocr.RecognizeService;

import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.RandomUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class PresenterUploadImp implements IPresenterUpload {

	public static final int REQUEST_CODE_1 = 1;
	public static final int REQUEST_CODE_2 = 2;
	public static final int REQUEST_CODE_3 = 3;
	public static final int REQUEST_CODE_4 = 4;
	
	private IViewUpload mView;
	private IModelUpload mModel;
	private Activity activity;
	private String token;
	private String fileName;
	private String filePath;
	private String cutFilePath;
	private String value;
	/**
	 * Sent to the model as the number argument and set only by iGetFilePath, so a state outside 1
	 * to 4 keeps the previous value, or null before the first call.
	 */
	String type;
	private int mCurrentState;
	/**
	 * Attempt counters for request codes 1 and 2 that are never reset, so from the third attempt
	 * on a failed recognition shows a different message.
	 */
	private int num = 0;
	private int num2 = 0;
	public PresenterUploadImp(IViewUpload mView, Activity activity) {
		this.mView = mView;
		this.mModel = new ModelUploadImp(this);
		this.activity = activity;
	}

	@Override
	public void iUploadCgsFile(String token, String number, String fileName,
			String filePath) {
		mModel.iUploadCgsFile(token, number, fileName, filePath);
	}

	@Override
	public void iUploadSuccess() {

		// Posting to the UI thread lets callers on other threads, such as the one started for
		// kinds 3 and 4, report results; mCurrentState is read when the runnable runs.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mView.iShowLoading(false);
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
				mView.iShowToast(msg);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(resultCode == Activity.RESULT_OK){

			if(requestCode == REQUEST_CODE_1){ //证书
				// Counted before the file check, so a result with no file still counts as an
				// attempt.
				num++;
				File file = new File(filePath);
				if(file.exists()){
					Bitmap bit = BitmapFactory.decodeFile(filePath);
					
					// Only the top third of the photo is kept: a 3000x4000 image becomes
					// 3000x1333, since 4000/3 rounds down.
					Bitmap bit2 = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight()/3, null, false);
					
					try{
						// The crop goes to cutFilePath for recognition, while the uncropped
						// filePath is the file that gets uploaded.
						FileOutputStream out = new FileOutputStream(cutFilePath);
						boolean saved = bit2.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.close();
						if(!saved){
							mView.iShowToast("图片保存失败，请重新拍摄");
							return;
						}
					}catch(IOException e){
						e.printStackTrace();
						mView.iShowToast("图片保存失败，请重新拍摄");
						return;
					}
					
					mView.iShowLoading(true);
					RecognizeService.recGeneralBasic(cutFilePath, new RecognizeService.ServiceListener() {
						@Override
						public void onResult(String result) {
							
							// value comes from the launching intent and must be JSON holding
							// certificateNum.
							boolean flag = check(result,value);
							if(flag){
								iUploadCgsFile(token, type, fileName, filePath);
							}else{
								String msg = "";
								if(num >= 3){
									msg = "识别失败，请到大厅办理申报";
								}else{
									msg = "识别失败，请重新拍摄";
								}
								mView.iShowDialog(msg);
								mView.iShowLoading(false);
							}
						} 
					});
					
				}
				
			}else if(requestCode == REQUEST_CODE_2){ //发票
				num2++;
				File file = new File(filePath);
				if(file.exists()){
					Bitmap bit = BitmapFactory.decodeFile(filePath);
					try {
						FileOutputStream out = new FileOutputStream(cutFilePath);
						boolean saved = bit.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.close();
						if(!saved){
							mView.iShowToast("图片保存失败，请重新拍摄");
							return;
						}
					} catch (IOException e) {
						e.printStackTrace();
						mView.iShowToast("图片保存失败，请重新拍摄");
						return;
					}
					
					mView.iShowLoading(true);
					RecognizeService.recGeneralBasic(cutFilePath, new RecognizeService.ServiceListener() {
						@Override
						public void onResult(String result) {
							
							// The expected invoice fields are read with the key token plus "fp",
							// not from the intent.
							boolean flag = checkfp(result , DataUtil.getValue(token+"fp"));
							if(flag){
								iUploadCgsFile(token, type, fileName, filePath);
							}else{
								String msg = "";
								if(num2 >= 3){
									msg = "识别失败，请到大厅办理申报";
								}else{
									msg = "识别失败，请重新拍摄";
								}
								mView.iShowDialog(msg);
								mView.iShowLoading(false);
							}
						} 
					});
					
				}
				
			}else if(requestCode == REQUEST_CODE_3 || requestCode == REQUEST_CODE_4){ // 身份证及其他资料，不做识别直接上传
				
				// When the capture file is missing or no type was set, nothing is uploaded and no
				// loading is shown.
				if(FileUtil.isFileExist(filePath) && !TextUtils.isEmpty(type)){
					mView.iShowLoading(true);
					new Thread(){
						public void run() {
							super.run();
							iUploadCgsFile(token, type, fileName, filePath);
						};
					}.start();
				}
			}
			
		}else if(resultCode == 10008){
			if(requestCode == REQUEST_CODE_3){
				mView.iUploadSuccess(3);
			}
			
		}
	}
	
	@Override
	public String iGetFilePath(int state) {

		// Records the state for iUploadSuccess and derives fresh names on each call: one random
		// value gives name.jpg for capture and upload, and namecut.jpg for the recognition copy.
		mCurrentState = state;
		
		switch (state){
		case 1: 
			type = "jdchgz";
			break;
			
		case 2: 
			type = "jdcbsl";
			break;
			
		case 3: 
			type = "jdcsfz";
			break;
			
		case 4:
			type = "qtcgszl";
			break;
		}
		
		String unicode = RandomUtil.getUnicode();
		fileName = unicode+".jpg";
		filePath = getDiskCacheDir() + File.separator + fileName;
		cutFilePath = getDiskCacheDir()+File.separator + unicode +"cut.jpg";
		return filePath;
	}

	/**
	 * 获取硬盘缓存根路径
	 */
	private String getDiskCacheDir() {
		String cachePath;
		// 检查当前外部存储器，是否可用。
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			cachePath = TaxApplication.app.getExternalCacheDir().getPath();
		} else { // 不可用时，使用内部存储的缓存区
			cachePath = TaxApplication.app.getCacheDir().getPath();
		}
		return cachePath;
	}

	@Override
	public void iPraseData(Intent intent) {
		// A null intent leaves token and value unchanged, which is null on a new presenter.
		if(intent != null){
			token = intent.getStringExtra("token");
			value = intent.getStringExtra("value");
		}
	}
	
	@Override
	public String iGetToken(){
		return token;
	}
	
    /**
     * Returns true once cert's fphm and fpdm values have each matched some OCR line, not
     * necessarily the same line, since both flags persist across iterations; bad JSON or a missing
     * words_result array ends in the catch as false.
     */
    private boolean checkfp(String orcResult , String cert){
		  boolean flagFh = false;
		  boolean flag = false;
		  try {
		    JSONObject object = new JSONObject(orcResult);
		    JSONObject certificateJSON =new JSONObject(cert);
		    JSONArray wordsResult = object.optJSONArray("words_result");
		    for(int i=0;i<wordsResult.length();i++){
		         JSONObject tmp = wordsResult.getJSONObject(i);
		         String result = tmp.optString("words");
		         String key = certificateJSON.optString("fphm");
		         if(StrCompareUtil.compareStr(key, result)){
		          flagFh = true;
		         }
		         String key2 = certificateJSON.optString("fpdm");
		         if(StrCompareUtil.compareStr(key2, result)){
		          flag = true;
		         }
		         
		         if(flagFh&flag){
		          return true;
		         }
		      }
		    return false;
		  } catch (Exception e) {
		   return false;
		  }
		 }
    
	/**
	 * Returns true at the first OCR line that StrCompareUtil matches against cert's
	 * certificateNum; no match, unparseable JSON or a missing words_result array gives false.
	 */
	private boolean check(String orcResult , String cert){
		  try {
		    JSONObject object = new JSONObject(orcResult);
		    JSONObject certificateJSON =new JSONObject(cert);
		    JSONArray wordsResult = object.optJSONArray("words_result");
		    for(int i=0;i<wordsResult.length();i++){
		         JSONObject tmp = wordsResult.getJSONObject(i);
		         String result = tmp.optString("words");
		         String key = certificateJSON.optString("certificateNum");
		         if(StrCompareUtil.compareStr(key, result)){
		          return true;
		         }
		      }
		    return false;
		  } catch (Exception e) {
		   return false;
		  }
		 }
}
