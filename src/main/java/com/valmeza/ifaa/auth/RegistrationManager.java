/*
 * Decides whether the device and user keys held in the TEE must be re-provisioned, builds the
 * "CAP" status request for the server, and later installs the keys the server returns. checkStatus
 * resets, then sets, the needSyncUser and needSyncDevice flags. When either flag is set, it also
 * creates the EtasMasterSecret whose key exchange goes into the request. handleSyncResponse reads
 * those same three fields, so it must run on the same instance after checkStatus and before the
 * next checkStatus call. When no sync is needed, checkStatus defers to checkLocalRegistration,
 * which maps the authenticator's user status to a result code and keeps or clears the saved token.
 */
package com.valmeza.ifaa.auth;

import android.os.Build;
import android.util.Base64;

import com.valmeza.core.utils.MyLog;
import com.valmeza.core.utils.StringUtil;
import com.valmeza.ifaa.IFAABaseInfo;
import com.valmeza.ifaa.IFAAManager;
import com.valmeza.ifaa.bean.IFAARequest;
import com.valmeza.ifaa.bean.IFAAResult;
import com.valmeza.ifaa.bean.KeyExchange;
import com.valmeza.ifaa.bean.SessionKey;
import com.valmeza.ifaa.bean.SyncRequest;
import com.valmeza.ifaa.bean.SyncResponse;
import com.valmeza.ifaa.constants.EtasCipherSuite;
import com.valmeza.ifaa.utils.IfaaSharedPreferences;
import com.valmeza.ifaa.utils.JSONHelper;
import com.zenletra.sdk.api.AuthenticatorManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.DeviceManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.EtasContextManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.EtasMasterSecret;
import com.zenletra.sdk.authenticatorservice.compat.manager.UserManager;
import com.zenletra.sdk.util.StringUtils;

import org.json.JSONException;

/**
 * Every outcome is an IFAAResult of a string code and a text: "0" carries the request JSON, "6"
 * carries the token, and every failure in handleSyncResponse uses "9".
 */
public class RegistrationManager {

	private IFAABaseInfo baseInfo = null;
	private IfaaSharedPreferences prefs = null;

	/**
	 * Created only when a sync is needed. Its key exchange goes out in the request, and it later
	 * derives the session key that decrypts the server's keys; otherwise it stays null.
	 */
	private EtasMasterSecret masterSecret = null;

	/**
	 * Set by checkStatus when the TEE lacks the device key or the hardware key, or when forceSync
	 * is on.
	 */
	private boolean needSyncDevice = false;
	/**
	 * Set by checkStatus when the saved token is empty or has no key entry in the TEE.
	 */
	private boolean needSyncUser = false;
	/**
	 * Static, so once set it forces a device sync in checkStatus on every instance.
	 */
	public static boolean forceSync = false;

	public RegistrationManager(IFAABaseInfo ifaaBaseInfo) {

		// Only logs when IFAAManager is not initialised; construction still continues.
		if (!IFAAManager.isInit) {
			MyLog.error("请在Application中调用ETASManager.IFAAInit(context);进行IFAA初始化，否则将会出现不可预测的异常");
		}
		// With null input the constructor returns early and leaves both baseInfo and prefs null.
		if (StringUtil.isNull(ifaaBaseInfo)) {
			MyLog.error("传入参数错误, ifaaBaseInfo == null");
			return;
		}
		prefs = new IfaaSharedPreferences(ifaaBaseInfo);

		baseInfo = ifaaBaseInfo;
	}

	/**
	 * 向服务端推送的信息检查
	 */
	public IFAAResult checkStatus() {

		/* TEE 环境检查 */
		String deviceId = baseInfo.getAuthenticator().getDeviceId();
		// A blank device ID first records the TEE-unavailable flag in preferences; the check below
		// then returns code "17".
		if (StringUtil.isBlank(deviceId)) {
			prefs.saveIfaa("FLAG_TEE_UNAVAILABLE");
		}

		if (StringUtil.isBlank(deviceId)) {
			MyLog.error("TEE 错误:deviceId == null");
			return new IFAAResult("17", "TEE 错误:deviceId == null");
		}

		String ifaaToken = prefs.getIfaaToken();
		MyLog.info("check status token : " + ifaaToken);
		MyLog.info("check status di : " + deviceId);

		IFAARequest request = new IFAARequest();
		request.setVer(baseInfo.getRequestVersion());
		request.setAction("CAP");
		request.setTransId(baseInfo.getTransactionID());
		request.setTransPayload(baseInfo.getTransactionPayload());
		request.setTransType(baseInfo.getTransactionType());
		request.setUserId(baseInfo.getUserID());
		// 设置 android 特有的上传数据
		request.setPackageId("com.valmeza.ifaa");
		request.setPlatform("1");
		request.setAuthType(baseInfo.getAuthType().getValue());

		request.setIfaaVer(baseInfo.getIfaaVersion());
		// The local fingerprint set ID is attached only on API level 23 and above.
		if (Build.VERSION.SDK_INT >= 23) {
			request.setBioInfo(IFAAManager.getLocalFpSetId(baseInfo.getContext()));
		}
		request.setDeviceId(deviceId);
		// The authenticator's auth data string goes into ifaaMsg as Base64 without line breaks.
		request.setIfaaMsg(Base64.encodeToString(AuthenticatorManager.getAuthData(baseInfo.getContext(),null).getBytes(), Base64.NO_WRAP));

		// Reset on every call, so flags and a master secret from an earlier check never carry into
		// the next handleSyncResponse.
		needSyncUser = false;
		needSyncDevice = false;
		masterSecret = null;

		/* 1. 兼容认证器固定为 true，仅记录日志 */
		boolean isCompatAuthenticator = true;
		MyLog.debug("查询状态 isCompatAuthenticator: "+isCompatAuthenticator);

		/* 2. 判断用户密钥是否在TEE中 */
		if (StringUtils.isEmpty(ifaaToken)) {
			needSyncUser = true;
		} else {
			// A token whose key entry is missing from the TEE also needs a user sync.
			boolean isSyncUser = UserManager.isKeyEntry(ifaaToken.getBytes());
			MyLog.debug("查询状态 isSyncUser: "+isSyncUser);
			if (!isSyncUser) {
				needSyncUser = true;
			}
		}

		/* 3.判断设备密钥是否在TEE中，或者是否在硬件中 */
		EtasContextManager.getInstance().setContext(baseInfo.getContext());
		boolean isDeviceKeyExist = DeviceManager.isDeviceKeyExist();
		boolean isHwKeyExist = DeviceManager.isHwKeyExist();
		// Either missing key or forceSync triggers a device sync. For example, device key present
		// with hardware key absent gives needSyncDevice = true.
		if (!isDeviceKeyExist || !isHwKeyExist || forceSync) {
			needSyncDevice = true;
		}

		MyLog.debug("查询状态 isDeviceKeyExist: "+isDeviceKeyExist);
		MyLog.debug("查询状态 isHwKeyExist: "+isHwKeyExist);

		/* 4. 如果需要重新申请密钥，则检查服务器 */
		if (needSyncUser || needSyncDevice) {
			masterSecret = new EtasMasterSecret();
			KeyExchange keyExchange = masterSecret.createKeyExchange();

			SyncRequest syncRequest = new SyncRequest();
			syncRequest.setSyncDevice(needSyncDevice);
			syncRequest.setKeyExchange(keyExchange);

			int[] cipherSuites;

			// Suites are listed in order: on API 23 and above, ECDSA_AES256_SHA256 then
			// RSA_AES256_SHA256; below that, RSA_AES256_SHA256 alone.
			if (Build.VERSION.SDK_INT >= 23) {
				cipherSuites = new int[2];
				cipherSuites[0] = EtasCipherSuite.ECDSA_AES256_SHA256.getValue();
				cipherSuites[1] = EtasCipherSuite.RSA_AES256_SHA256.getValue();
			} else {
				cipherSuites = new int[1];
				cipherSuites[0] = EtasCipherSuite.RSA_AES256_SHA256.getValue();
			}

			syncRequest.setCipherSuites(cipherSuites);
			// The sync request travels inside the outer request as Base64 of its JSON.
			request.setSyncRequest(Base64.encodeToString(JSONHelper.toJSON(syncRequest).getBytes(), Base64.DEFAULT));
		}

		String ifaaRequestJson = request.toJson();
		MyLog.debug("查询状态 ifaaRequestJson is : \n" + ifaaRequestJson);

		/* 5.若未在 TEE 中检测到密钥，则走向 Server 注册 */
		if (ifaaToken == null || needSyncUser || needSyncDevice) {
			return new IFAAResult("0", ifaaRequestJson);
		}

		/* 6.本地检查密钥是否注册 */
		return checkLocalRegistration(ifaaToken);
	}

	/**
	 * 是否已经在 TEE 中注册
	 */
	public IFAAResult checkLocalRegistration(String token) {
		MyLog.debug("开始检查本地注册状态：token = "+token);
		// The authenticator's integer status for this token drives both the result code and
		// whether the saved token survives.
		int status = baseInfo.getAuthenticator().checkUserStatus(token);
		MyLog.debug("本地注册状态： status = "+status);

		IFAAResult ifaaResult = null;

		// -1 and 1 give "10"; 2 re-saves the token and returns "6" with it; 0 gives "5"; any other
		// value gives "8".
		switch (status) {
		case -1:
		case 1:
			ifaaResult = new IFAAResult("10", "本地指纹已经注册，但是注册的指纹模组数据已经被删除");
			MyLog.info("本地指纹已经注册，但是注册的指纹模组数据已经被删除");
			break;
		case 2:
			prefs.saveIfaaToken(token);
			ifaaResult = new IFAAResult("6", token);
			MyLog.info("账号本地已经注册，注册的 TOKEN 为 ： " + token);
			break;
		case 0:
			ifaaResult = new IFAAResult("5", "本地指纹尚未注册");
			MyLog.info("本地指纹尚未注册");
			break;
		default:
			ifaaResult = new IFAAResult("8", "错误 ： 本地注册状态异常");
		}

		// Clears the saved token only for status 0 or an unrecognised value. For example, status 3
		// returns "8" and clears it, while status -1 returns "10" and keeps it.
		if (status != 2) {
			if (status != 1 && status != -1) {
				// 仅在注册信息异常时才清除
				MyLog.info("清除本地保存的 token 信息, token = " + token);
				prefs.saveIfaaToken(null);
			}
		}
		return ifaaResult;
	}

	/**
	 * asmResponse is Base64 of a SyncResponse JSON. Returns null on success or when neither flag
	 * is set, otherwise a code "9" result from the first step that fails.
	 */
	public IFAAResult handleSyncResponse(String asmResponse, String token){

		IFAAResult ifaaResult = null;
		// 更新设备密钥
		if(needSyncDevice){
			String jsonResp = new String(Base64.decode(asmResponse, Base64.DEFAULT));
			SyncResponse syncResponse = null;
			try {
				// A parse failure is only printed; the null response then fails the check below.
				syncResponse = JSONHelper.parseObject(jsonResp, SyncResponse.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// A device sync needs both the encrypted device key and the encrypted hardware key.
			if (syncResponse == null || StringUtils.isEmpty(syncResponse.getEncIfaaKey()) || StringUtils.isEmpty(syncResponse.getEncHwkey())) {
				MyLog.error("system error,synchronous response parameter is empty.");
				return new IFAAResult("9", "system error,synchronous response parameter is empty.");
			}

			KeyExchange keyExchangeResp = syncResponse.getKeyExchange();
			if (keyExchangeResp == null) {
				return new IFAAResult("9", "keyExchange is null");
			}
			if (keyExchangeResp.getRandom() == null) {
				return new IFAAResult("9", "server Random is null");
			}

			if (keyExchangeResp.getMasterIv() == null) {
				return new IFAAResult("9", "server iv is null");
			}

			SessionKey sessionKey = null;
			try {
				// The session key comes from the local master secret and the server's key
				// exchange. Any exception becomes the error text of the result.
				sessionKey = masterSecret.calSession(keyExchangeResp);
			} catch (Exception e) {
				return new IFAAResult("9", e.getMessage());
			}

			// encIfaaKey decrypts to the device key, which is imported before the hardware key.
			byte[] devicekey = masterSecret.decryptData(sessionKey, Base64.decode(syncResponse.getEncIfaaKey(), Base64.DEFAULT));
			if (devicekey == null || devicekey.length < 1) {
				MyLog.error("system error,decrypt device key failed.");
				return new IFAAResult("9", "system error,decrypt device key failed.");
			}

			if (!DeviceManager.importDeviceKey(devicekey)) {
				MyLog.error("system error,import device key failed.");
				return new IFAAResult("9", "system error,import device key failed.");
			}

			byte[] hwKey = masterSecret.decryptData(sessionKey, Base64.decode(syncResponse.getEncHwkey(), Base64.DEFAULT));
			if (hwKey == null || hwKey.length < 1) {
				MyLog.error("system error,decrypt hardware key failed.");
				return new IFAAResult("9", "system error,decrypt hardware key failed.");
			}
			if (!DeviceManager.importHwKey(hwKey)) {
				MyLog.error("system error,import hardware key failed.");
				return new IFAAResult("9", "system error,import hardware key failed.");
			}

		}

		// 更新用户密钥
		if (needSyncUser | needSyncDevice) {
			// The token is required because its bytes name the user key pair imported at the end.
			if (StringUtil.isBlank(token)) {
				MyLog.error("token 字段为空，参数异常");
				ifaaResult = new IFAAResult("9", "token 字段为空，参数异常");
				return ifaaResult;
			}
			String jsonResp = new String(Base64.decode(asmResponse, Base64.DEFAULT));
			SyncResponse syncResponse = null;
			try {
				syncResponse = JSONHelper.parseObject(jsonResp, SyncResponse.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (syncResponse == null || StringUtils.isEmpty(syncResponse.getEncIfaaKey()) || StringUtils.isEmpty(syncResponse.getEncAuthInfo())) {
				// A response missing encIfaaKey or encAuthInfo is returned as error code "9".
				MyLog.error("system error,synchronous response parameter is empty.");
				return new IFAAResult("9", "system error,synchronous response parameter is empty.");
			}

			KeyExchange keyExchangeResp = syncResponse.getKeyExchange();
			if (keyExchangeResp == null) {
				return new IFAAResult("9", "keyExchange is null");
			}
			if (keyExchangeResp.getRandom() == null) {
				return new IFAAResult("9", "server Random is null");
			}

			if (keyExchangeResp.getMasterIv() == null) {
				return new IFAAResult("9", "server iv is null");
			}

			SessionKey sessionKey = null;
			try {
				sessionKey = masterSecret.calSession(keyExchangeResp);
			} catch (Exception e) {
				return new IFAAResult("9", e.getMessage());
			}

			// The same encIfaaKey plaintext serves as the device key and, below, as the user key
			// material.
			byte[] devicekey = masterSecret.decryptData(sessionKey, Base64.decode(syncResponse.getEncIfaaKey(), Base64.DEFAULT));
			if (devicekey == null || devicekey.length < 1) {
				MyLog.error("system error,decrypt user key failed.");
				return new IFAAResult("9", "system error,decrypt user key failed.");
			}

			// authInfo must decrypt to a non-empty value, or the sync fails.
			byte[] authInfo = masterSecret.decryptData(sessionKey, Base64.decode(syncResponse.getEncAuthInfo(), Base64.DEFAULT));

			if (authInfo == null || authInfo.length < 1) {
				MyLog.error("system error,decrypt authInfo failed.");
				return new IFAAResult("9", "system error,decrypt authInfo failed.");
			}

			// The hardware key is re-imported here only for a device sync, and it must be present
			// then.
			if (needSyncDevice) {
				if (StringUtils.isEmpty(syncResponse.getEncHwkey())) {
					MyLog.error("system error,synchronous hwKey is empty.");
					return new IFAAResult("9", "system error,synchronous hwKey is empty.");
				}

				byte[] hwKey = masterSecret.decryptData(sessionKey, Base64.decode(syncResponse.getEncHwkey(), Base64.DEFAULT));
				if (hwKey == null || hwKey.length < 1) {
					MyLog.error("system error,decrypt hardware key failed.");
					return new IFAAResult("9", "system error,decrypt hardware key failed.");
				}
				if (!DeviceManager.importHwKey(hwKey)) {
					MyLog.error("system error,import hardware key failed.");
					return new IFAAResult("9", "system error,import hardware key failed.");
				}
			}

			// The device key is imported before the user key pair, which is stored under the
			// token's bytes.
			if (!DeviceManager.importDeviceKey(devicekey)) {
				MyLog.error("system error,import device key failed.");
				return new IFAAResult("9", "system error,import device key failed.");
			}

			if (!UserManager.importKeyPair(token.getBytes(), devicekey)) {
				MyLog.error("system error,import user key failed.");
				return new IFAAResult("9", "system error,import user key failed.");
			}

		}

		// Reaching here means success or no sync needed, and returns null. ifaaResult is assigned
		// only on the blank-token path, which returns early.
		return ifaaResult;
	}


}
