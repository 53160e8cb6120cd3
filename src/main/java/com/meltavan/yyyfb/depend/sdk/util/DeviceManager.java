package com.meltavan.yyyfb.depend.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.meltavan.yyyfb.depend.sdk.entity.resultentity.DeviceInfoResult;

import java.util.UUID;

/**
 * The device info sent with requests (X-DEVICE-INFO) and the device's own UUID (DEVICEINFO),
 * made once and kept in the SDK's preferences.
 */
public class DeviceManager {

    public static DeviceInfoResult deviceInfoResult = new DeviceInfoResult();

    public static DeviceInfoResult getDeviceInfoResult(Context context) {
        DeviceInfoResult result = new DeviceInfoResult();
        result.deviceIdent = getDeviceUUID();
        result.deviceName = Build.DEVICE;
        result.deviceModel = Build.MODEL;
        result.deviceSystem = "android";
        result.systemVersion = Build.VERSION.RELEASE;
        result.deviceManufacturer = Build.MANUFACTURER;
        result.deviceBrand = Build.BRAND;
        result.latitude = LocationUtil.latitude;
        result.longitude = LocationUtil.longitude;
        result.srcAppName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result.srcAppVersion = info.versionName;
        } catch (Exception e) {
            result.srcAppVersion = "";
        }
        deviceInfoResult = result;
        return result;
    }

    public static String getDeviceUUID() {
        String uuid = SharedPreferencesUtil.getInstance().get(SpConst.PREF_DEVICE_UUID, "");
        if (StringUtil.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            SharedPreferencesUtil.getInstance().put(SpConst.PREF_DEVICE_UUID, uuid);
        }
        return uuid;
    }
}
