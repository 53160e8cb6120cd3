/*
 * Builds a 48-byte device identifier: a fixed 4-byte vendor prefix followed by the first 44 bytes
 * of a digest, named SHA384, over brand, model and Android ID. The model has all whitespace
 * removed before hashing. The helpers read these values from Build and Settings.Secure.
 */
package com.valmeza.core.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.valmeza.core.utils.StringUtil;

import java.security.NoSuchAlgorithmException;

public class IfaaTaDevice {

    /**
     * Number of bytes copied from MAGICAL_VENDOR to the front of the ID.
     */
    private static final int DEVICE_VENDOR_LEN = 4;
    /**
     * Total ID length; the digest supplies the last 44 bytes, so it must be at least 44 bytes long
     * or the copy throws.
     */
    private static final int DEVICE_ID_LEN = 48;

    /**
     * Copied as is into the first DEVICE_VENDOR_LEN bytes of every ID.
     */
    private static final byte[] MAGICAL_VENDOR = new byte[]{(byte) 0xffffff85, 0x79, 0x61, (byte) 0xfffffff0};

    /**
     * <p>
     * 获取设备id
     * <ul>
     * <li>获取品牌（Build.BRAND）</li>
     * <li>获取型号（Build.MODEL）</li>
     * <li>获取Android Id</li>
     * <p>
     * <li>将以上内容以字符串形式串起来，做摘要</li>
     * <li>将ifaa规定的前4字节拼在摘要结果的前面</li>
     * </ul>
     *
     * @param context 上下文
     * @return 返回设备id
     */
    protected static byte[] getTaDeviceId(Context context) {
        try {
            // A null Android ID is concatenated as the text "null", so the digest is still
            // computed.
            String brand = getBrand(), model = getModel(), androidId = getAndroidId(context);
            String dataToDigest = brand + model + androidId;
            byte[] digest = HashUtils.digest(HashUtils.HashAlgorithm.SHA384.getAlgorithm(), dataToDigest.getBytes());
            byte[] retv = new byte[DEVICE_ID_LEN];

            // the first 4 byte is MAGICAL_VENDOR and the rest is device info digest :)
            System.arraycopy(MAGICAL_VENDOR, 0, retv, 0, DEVICE_VENDOR_LEN);
            // A 48-byte SHA-384 digest is cut to its first 44 bytes to fill offsets 4 to 47.
            System.arraycopy(digest, 0, retv, DEVICE_VENDOR_LEN, DEVICE_ID_LEN - DEVICE_VENDOR_LEN);
            return retv;
        } catch (Exception e) {
            // HashUtils 以非受检方式抛出 NoSuchAlgorithmException，其余异常继续抛出
            if (!(e instanceof NoSuchAlgorithmException)) {
                // Only a digest lookup failure, which HashUtils raises unchecked, is swallowed
                // here; precise rethrow lets other exceptions leave without a throws clause.
                throw e;
            }
            e.printStackTrace();
            // Callers get null when the digest algorithm is unavailable.
            return null;
        }
    }

    /**
     * getModel never returns null, so model is at worst empty here.
     */
    protected static String getDeviceModel() {
        String model = getModel();
        if (!StringUtil.isBlank(model)) {
            model = model.replace(" ", "_");
        }

        return model;
    }

    protected static String getBrand() {
        return Build.BRAND;
    }

    protected static String getModel() {
        String model = Build.MODEL;
        if (model != null) {
            // "\\s*" removes every whitespace character, not just the ends; for example, " Pixel 7
            // Pro " becomes "Pixel7Pro".
            model = model.trim().replaceAll("\\s*", "");
        } else {
            // A missing model contributes nothing to the digest input rather than the text "null".
            model = "";
        }

        return model;
    }

    /**
     * Returns null when the lookup throws, after printing the error; a null result flows into
     * getTaDeviceId.
     */
    protected static String getAndroidId(Context context) {
        String androidID = null;
        try {
            androidID = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidID;
    }
}
