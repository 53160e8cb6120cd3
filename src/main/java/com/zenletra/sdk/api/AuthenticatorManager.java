package com.zenletra.sdk.api;

import android.content.Context;
import android.os.Build;

import com.google.gson.JsonObject;
import com.valmeza.core.utils.MyLog;
import com.zenletra.sdk.auth.AuthenticatorFactory;
import com.zenletra.sdk.auth.IAuthenticator;
import com.zenletra.sdk.authenticatorservice.common.manager.IFAAFwFactory;
import com.zenletra.sdk.authenticatorservice.common.manager.IFAAManagerCompat;
import com.zenletra.sdk.authenticatorservice.compat.manager.EtasContextManager;

/**
 * Entry of the authenticator SDK: the authenticators, whether the device's IFAA service offers a
 * biometric type, and the device data sent with each IFAA request.
 */
public class AuthenticatorManager {

    public static IAuthenticator create(Context context, int authType, String packageName) {
        return AuthenticatorFactory.create(context, authType, packageName);
    }

    /** True when the device has an IFAA service and it offers the type (a bit of its mask). */
    public static boolean isSupportIFAA(Context context, int authType) {
        try {
            org.ifaa.android.manager.IFAAManager manager = IFAAFwFactory.getIFAAManager(context);
            return manager != null && (manager.getSupportBIOTypes(context) & authType) != 0;
        } catch (Exception e) {
            MyLog.error("isSupportIFAA: " + e.getMessage());
            return false;
        }
    }

    public static void aidlInit(Context context) {
        EtasContextManager.getInstance().setContext(context);
        IFAAManagerCompat.getInstance(context);
    }

    /** The device data of an IFAA request (JSON): model, brand, system, IFAA service version. */
    public static String getAuthData(Context context, String extInfo) {
        JsonObject data = new JsonObject();
        data.addProperty("brand", Build.BRAND);
        data.addProperty("model", Build.MODEL);
        data.addProperty("osVersion", Build.VERSION.RELEASE);
        data.addProperty("ifaaService", IFAAManagerCompat.getInstance(context).getTaCommandHandle());
        if (extInfo != null) {
            data.addProperty("extInfo", extInfo);
        }
        return data.toString();
    }
}
