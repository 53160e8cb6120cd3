/*
 * Sends one file upload through NetMethods and turns each outcome into a single call on the
 * presenter. Success is reported only when the shared response filter accepts the reply and its
 * JSON body has success set to true. Otherwise failure carries the server message, the network
 * error message or an empty string.
 */
package cn.com.talvonia.sichuan.activity.car_tax.upload.imps;

import cn.com.talvonia.sichuan.activity.car_tax.upload.define.IModelUpload;
import cn.com.talvonia.sichuan.activity.car_tax.upload.define.IPresenterUpload;
import cn.com.talvonia.sichuan.common.net.BaseResponeFilter;
import cn.com.talvonia.sichuan.common.net.NetMethods;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

import org.json.JSONObject;

public class ModelUploadImp implements IModelUpload{
	
	private IPresenterUpload mPresenter;
	
	public ModelUploadImp(IPresenterUpload mPresenter) {
		this.mPresenter  = mPresenter;
	}
	
	
	@Override
	public void iUploadCgsFile(String token, String number, String fileName,
			String filePath) {
		NetMethods.requestUploadPic(number, fileName, filePath, token, new INetResultListener() {
			
			@Override
			public void iResultSuccess(NetResponse response, String hintMsg) {
				// Responses rejected by the shared filter stop here, and the presenter is told
				// of a failure with an empty message.
				if (!BaseResponeFilter.check(response, hintMsg)) {
					mPresenter.iUploadFailure("");
					return;
				}
				
				try {
					// Any exception here, such as a body that is not JSON or one lacking the
					// success or message key, ends in the catch with an empty failure message.
					String result = response.getResult().toString();
					JSONObject  json  = new JSONObject(result);
					if(json.getBoolean("success")){
						
						mPresenter.iUploadSuccess();
						
					}else{
						String msg = json.getString("message");
						mPresenter.iUploadFailure(msg);
					}
				} catch (Exception e) {
					mPresenter.iUploadFailure("");
				}
			}
			
			@Override
			public void iResultStart(String hintMsg) {
				
			}
			
			@Override
			public void iResultFailure(NetException e, String hintMsg) {
				// Transport errors pass the exception's own message text to the presenter.
				mPresenter.iUploadFailure(e.getMsgInfo());
			}
		});
	}

}
