/*
 * Runs one IFAA operation at a time against the trusted application (TA) through a process-wide
 * singleton. A caller first stores the operation code, JSON request and callback with
 * registerCallback, then triggers doRegister, doAuthenticate or doUnRegister. Each of these checks
 * that the stored code is 2, 3 or 4 respectively before calling ifaaAuthProcess. That method
 * parses the request, Base64url-decodes its identify data, sends it as a TA command and checks the
 * result. On register and authenticate, it also builds response data. Every ending of an operation
 * goes through ifaaAuthProcessFinish, which clears the stored state and reports an
 * AuthenticatorResponse to the callback.
 */
package com.zenletra.sdk.authenticatorservice.compat.manager;

import android.content.Context;
import android.util.Base64;

import com.valmeza.ifaa.utils.JSONHelper;
import com.zenletra.sdk.auth.AuthenticatorCallback;
import com.zenletra.sdk.auth.AuthenticatorLOG;
import com.zenletra.sdk.auth.message.AuthenticatorResponse;
import com.zenletra.sdk.authenticatorservice.common.manager.IFAAManagerCompat;
import com.zenletra.sdk.authenticatorservice.common.manager.IFAAManagerFacade;
import com.valmeza.core.device.Result;
import com.zenletra.sdk.authenticatorservice.common.ta.TACommands;
import com.valmeza.core.device.TAInterationV1;
import com.zenletra.sdk.authenticatorservice.common.util.IFAADataUtils;
import com.zenletra.sdk.authenticatorservice.compat.constants.TagType;

import org.ifaa.ifaf.message.IFAFMessage;
import org.json.JSONException;

public class AuthManager {

	/**
	 * volatile lets the double-checked locking in getInstance(Context) publish a fully constructed
	 * instance.
	 */
	private static volatile AuthManager	sinstance;

	private String 		TAG 				= "AuthManager";

	private Context		mContext;
	private IFAAManagerFacade mIFAAManagerFacade;

	private AuthenticatorCallback mAuthCallback;

	private int 		cacheOpType;
	private String		cacheRequest;

	private AuthManager(Context context) {
		this.mContext 			= context;
		this.mIFAAManagerFacade = IFAAManagerCompat.getInstance(context);
		this.mAuthCallback 		= null;
		this.cacheOpType 		= 0;
		this.cacheRequest 		= null;
	}

	/**
	 * Only the first context is kept; later calls return the existing instance and ignore their
	 * argument.
	 */
	public static AuthManager getInstance(Context context) {

		if (sinstance == null) {
			synchronized (AuthManager.class) {
				if (sinstance == null) {
					sinstance = new AuthManager(context);
				}
			}
		}
		
		return sinstance;

	}

	/**
	 * Returns null until getInstance(Context) has created the instance.
	 */
	public static synchronized AuthManager getInstance() {
		return sinstance;
	}

	/**
	 * 注册注册监听，并保存相关参数
	 */
	public boolean registerCallback(int operation, String request, AuthenticatorCallback authCallback) {

		// The rejected caller is notified through ifaaAuthFinish rather than
		// ifaaAuthProcessFinish, so the operation already in progress keeps its stored state.
		if (this.mAuthCallback != null) {
			// 如果正在使用，则返回回调失败
			ifaaAuthFinish(operation, 406, "AuthManager is busy", null, authCallback);
			return false;
		}

		this.cacheOpType 	= operation;
		this.cacheRequest 	= request;
		this.mAuthCallback 	= authCallback;

		return true;

	}

	public void unRegisterCallback() {
		this.cacheOpType		= 0;
		this.cacheRequest 		= null;
		this.mAuthCallback 		= null;
	}

	public void doRegister() {
		// With nothing registered, cacheOpType is 0 and the callback is null, so the mismatch is
		// only logged.
		if (cacheOpType != 2) {
			String errorMesssage = "Internal error, operation does not match. expect operation is "
				+ this.cacheOpType +" current operation is2";
			ifaaAuthProcessFinish(cacheOpType, 101, errorMesssage, null, this.mAuthCallback);
			return;
		}

		ifaaAuthProcess(mContext, cacheOpType, cacheRequest, mAuthCallback);

	}

	public void doAuthenticate() {
		if (cacheOpType != 3) {
			String errorMesssage = "Internal error, operation does not match. expect operation is "
				+ this.cacheOpType +" current operation is3";
			ifaaAuthProcessFinish(cacheOpType, 101, errorMesssage, null, this.mAuthCallback);
			return;
		}

		ifaaAuthProcess(mContext, cacheOpType, cacheRequest, mAuthCallback);
	}

	public void doUnRegister() {
		if (cacheOpType != 4) {
			String errorMesssage = "Internal error, operation does not match. expect operation is "
				+ this.cacheOpType +" current operation is4";
			ifaaAuthProcessFinish(cacheOpType, 101, errorMesssage, null, this.mAuthCallback);
			return;
		}

		ifaaAuthProcess(mContext, cacheOpType, cacheRequest, mAuthCallback);
	}

	public void doCancel() {
		// Clears the stored state like every other finish, so a new registerCallback can succeed
		// afterwards.
		ifaaAuthProcessFinish(cacheOpType, 102, null, null, this.mAuthCallback);
	}

	public void doError(int resultCode, String errorMsg) {
		ifaaAuthProcessFinish(cacheOpType, resultCode, errorMsg, null, this.mAuthCallback);
	}

	/**
	 * 公用的调用TA命令的逻辑
	 */
	private void ifaaAuthProcess(Context context, int type, String request, AuthenticatorCallback listener) {

		int command = -1;

		IFAFMessage ifafMessage = null;
		try {
			// A JSONException is printed and leaves ifafMessage null, which the check below turns
			// into a 101 result.
			ifafMessage = JSONHelper.parseObject(request, IFAFMessage.class);
		} catch (Exception e) {
			// parseObject declares JSONException; anything else (unchecked) propagates
			if (!(e instanceof JSONException)) {
				throw (RuntimeException) e;
			}
			e.printStackTrace();
		}
		if (ifafMessage == null) {
			String errorMsg = "authToken 序列化失败 ";
			AuthenticatorLOG.error(errorMsg);
			ifaaAuthProcessFinish(type, 101, errorMsg, null, listener);
			return;
		}
		byte[] taMsg;
		try {
			// Any RuntimeException, such as one from malformed Base64 or a null signed-data
			// object, is reported as a 101 result instead of propagating.
			taMsg = Base64.decode(ifafMessage.getSignedData().getIdentifyData(), Base64.URL_SAFE);
		} catch (RuntimeException e) {
			String errorMsg = "identifyData 解析失败 ";
			AuthenticatorLOG.error(errorMsg);
			ifaaAuthProcessFinish(type, 101, errorMsg, null, listener);
			return;
		}

		// The operation code is mapped only after the request has been decoded, so an unsupported
		// type is still reported through the same 101 path.
		switch (type) {
			case 2:
				command = TACommands.COMMAND_REG;
				break;
			case 3:
				command = TACommands.COMMAND_AUTH;
				break;
			case 4:
				command = TACommands.COMMAND_DEREG;
				break;
			default:
				String errorMsg = "Unsupported command " + type;
				AuthenticatorLOG.error(errorMsg);
				ifaaAuthProcessFinish(type, 101, errorMsg, null, listener);
				return;
		}

		// The TA command handle comes from the facade obtained in the constructor.
		Result result = TAInterationV1.sendCommandAndData(context, mIFAAManagerFacade.getTaCommandHandle(), command, taMsg);

		if (result == null) {
			String errorMsg = "Failed to send command to TA ";
			AuthenticatorLOG.error(errorMsg);
			ifaaAuthProcessFinish(type, 101, errorMsg, null, listener);
			return;
		}

		if (result.getStatus() != 0) {
			String errorMsg = "TA result is " + Result.getStatusStringIFAA2(result.getStatus());
			AuthenticatorLOG.error(errorMsg);
			ifaaAuthProcessFinish(type, 101, errorMsg, null, listener);
			return;
		}

		// Deregistration succeeds with code 100 and no payload; only register and authenticate
		// return data that must be checked.
		if (command == TACommands.COMMAND_DEREG) {
			ifaaAuthProcessFinish(type, 100, null, null, listener);
			return;
		} else if (command == TACommands.COMMAND_REG || command == TACommands.COMMAND_AUTH) {

			byte[] identifyData = result.getData();

			if (identifyData == null) {
				String errorMsg = "identifyData is null";
				AuthenticatorLOG.error(errorMsg);
				ifaaAuthProcessFinish(type, 101, errorMsg, null, listener);
				return;
			}

			// Accepted lengths are 32 through 1024 bytes inclusive.
			if ((identifyData.length < 32 ) || (identifyData.length > 1024)) {
				String errorMsg = "返回的数据长度不正确 : identifyData.length = " + identifyData.length;
				AuthenticatorLOG.error(errorMsg);
				ifaaAuthProcessFinish(type, 101, errorMsg, null, listener);
				return;
			}

			// first two bytes hold the tag as little-endian uint16
			int firstTag = ((identifyData[1] & 0xff) << 8) + (identifyData[0] & 0xff);
			String deviceModel = mIFAAManagerFacade.getDeviceModel();
			String responseData = null;

			if (command == TACommands.COMMAND_REG) {
				if (firstTag != TagType.TAG_REG_RESPONSE.getValue()) {
					AuthenticatorLOG.error("数据格式不正确, firstTag != TAG_REG_RESPONSE");
					ifaaAuthProcessFinish(type, 101, "数据格式不正确, firstTag != TAG_REG_RESPONSE", null, listener);
					return;
				}

				// The whole TA result is passed along, not only identifyData, together with the
				// request header and the device model.
				responseData = IFAADataUtils.makeResponseData(deviceModel, ifafMessage.getHeader(), result);
			} else if (command == TACommands.COMMAND_AUTH) {
				if (firstTag != TagType.TAG_AUTH_RESPONSE.getValue()) {
					ifaaAuthProcessFinish(type, 101, "数据格式不正确, firstTag != TAG_AUTH_RESPONSE", null, listener);
					return;
				}
				responseData = IFAADataUtils.makeResponseData(deviceModel, ifafMessage.getHeader(), result);
			}

			ifaaAuthProcessFinish(type, 100, null, responseData, listener);
		}
	}

	private void ifaaAuthProcessFinish(int type, int resultCode, String errorMessage, String authResponse, AuthenticatorCallback authCallback) {
		// State is cleared before the callback runs, so registerCallback called from inside
		// onResult is not rejected as busy.
		unRegisterCallback();
		ifaaAuthFinish(type, resultCode, errorMessage, authResponse, authCallback);

	}

	private void ifaaAuthFinish(int type, int resultCode, String errorMessage, String authResponse, AuthenticatorCallback authCallback) {
		AuthenticatorResponse ifaaAuthResponse = new AuthenticatorResponse();
		ifaaAuthResponse.setType(type);
		ifaaAuthResponse.setResult(resultCode);
		ifaaAuthResponse.setErrorMessage(errorMessage);
		ifaaAuthResponse.setData(authResponse);

		// Only non-success results are logged; 100 is the code used on every success path here.
		if (resultCode != 100) {
			AuthenticatorLOG.error(TAG, errorMessage);
		}
		if (authCallback != null) {
			authCallback.onResult(ifaaAuthResponse);
		}
	}
}
