package com.valmeza.ifaa.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valmeza.ifaa.IFAABaseInfo;

/**
 * What the IFAA SDK keeps on the device: the server's token of the user's registration (per user
 * and biometric type) and the TEE flag ("FLAG_TEE_UNAVAILABLE" once the TEE failed).
 */
public class IfaaSharedPreferences {

    private static final String NAME = "ifaa_sdk";
    private static final String KEY_IFAA = "ifaa_flag";
    private static final String KEY_TOKEN = "ifaa_token_";

    private final SharedPreferences sp;
    private final String tokenKey;

    public IfaaSharedPreferences(IFAABaseInfo baseInfo) {
        this(baseInfo.getContext(), KEY_TOKEN + baseInfo.getUserID() + "_" + baseInfo.getAuthType().getValue());
    }

    public IfaaSharedPreferences(Context context) {
        this(context, KEY_TOKEN);
    }

    private IfaaSharedPreferences(Context context, String tokenKey) {
        this.sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        this.tokenKey = tokenKey;
    }

    /** The TEE flag, "" when none was saved. */
    public String getIfaa() {
        return sp.getString(KEY_IFAA, "");
    }

    public void saveIfaa(String flag) {
        sp.edit().putString(KEY_IFAA, flag).apply();
    }

    public String getIfaaToken() {
        return sp.getString(tokenKey, null);
    }

    /** Null removes the token. */
    public void saveIfaaToken(String token) {
        if (token == null) {
            sp.edit().remove(tokenKey).apply();
        } else {
            sp.edit().putString(tokenKey, token).apply();
        }
    }
}
