/*
 * Keeps one lazily created shared instance that holds the current auth type, the auth info bytes,
 * and the time the info was set. getCurrentAuthInfo returns the stored bytes only within validTime
 * milliseconds of the last setCurrentAuthInfo. When nothing is stored, it returns ten zero bytes
 * instead, and after expiry it throws AuthenticatorException.
 */
package com.zenletra.sdk.authenticatorservice.compat.manager;

import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;
import com.zenletra.sdk.util.DataUtils;

/**
 * Used to store authentication credentials, currently only the authentication
 * type and token are saved
 * 
 */
public class AuthInfoManager {

	private static AuthInfoManager sInstance;

	private int authType;
	private byte[] authInfo;
	private long authTime;
	private long validTime = 3000;

	private AuthInfoManager() {
		
	}

	public synchronized static AuthInfoManager getInstance() {

		if (sInstance == null)
			sInstance = new AuthInfoManager();

		return sInstance;

	}

	public byte[] getAuthVersion() {
		return DataUtils.intToLittleEndian(1);
	}

	public int getCurrentAuthType() {
		return authType;
	}

	public byte[] getCurrentAuthInfo() {
		try {
			if (authInfo == null || authInfo.length < 1) {
				return new byte[10];
			} else {
				long time = System.currentTimeMillis();
				// Strict comparison: info set at time 1000 is returned at 3999 (4000 > 3999) but
				// rejected at 4000.
				if (authTime + validTime > time) {
					return authInfo;
				} else {
					throw new AuthenticatorException("authentication timeout");
				}
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public void setCurrentAuthType(int type) {
		authType = type;
	}

	public void setCurrentAuthInfo(byte[] info) {
		this.authInfo = info;
		authTime = System.currentTimeMillis();
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
