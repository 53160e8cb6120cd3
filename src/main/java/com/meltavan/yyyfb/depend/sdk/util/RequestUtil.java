/*
 * Builds the signed envelope sent with requests, and the encrypted device header value.
 * getDependRequest serializes a payload to JSON and passes it through getDatagram, which gzips and
 * Base64-encodes it, then SM4-encrypts it in ECB mode. It then stamps the request with a
 * second-resolution timestamp and signs the concatenated fields with an SM3 HMAC under
 * Setting.SIGN_KEY. getEncryptXDeviceInfo derives an SM4 key from an MD5 of the timestamp plus
 * Setting.ENCRYPT_KEY and uses it to encrypt the JSON from getDeviceInfo. ResponseUtil undoes the
 * datagram steps in the opposite order.
 */
package com.meltavan.yyyfb.depend.sdk.util;

import android.util.Base64;

import com.meltavan.yyyfb.depend.sdk.api.base.DependRequest;
import com.meltavan.yyyfb.depend.sdk.core.Setting;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.DeviceInfoResult;
import com.meltavan.yyyfb.depend.sdk.litepal.util.cipher.CipherUtil;
import com.google.gson.Gson;

import java.util.Date;

public class RequestUtil {

    public static final String KEY_AUTH = "Authorization";
    public static final String KEY_DEVICE_INFO = "X-DEVICE-INFO";
    public static final String KEY_DEVICE_UNIQUE = "DEVICEINFO";

    public static <T> DependRequest getDependRequest(T request, String access_token) {
        DependRequest dependRequest = new DependRequest();
        try {
            dependRequest.encryptCode = "2";
            dependRequest.zipCode = "1";
            // The codes set just above choose the transform: zipCode "1" turns on compression and
            // encryptCode "2" turns on encryption, so both steps run here.
            dependRequest.datagram = getDatagram(dependRequest.encryptCode, dependRequest.zipCode, new Gson().toJson(request));
            dependRequest.signtype = "HMacSM3";
            dependRequest.access_token = access_token;
            dependRequest.timestamp = TimeUtil.longToStr(TimeUtil.TimePattern.YEAR_TO_SS, new Date().getTime());
            // The signature covers zip code, encrypt code, token, datagram, timestamp and sign
            // type, in exactly this order and with no separators. With the one-argument overload
            // the token is empty and adds nothing to the signed text.
            String sign_text = dependRequest.zipCode + dependRequest.encryptCode + dependRequest.access_token + dependRequest.datagram
                    + dependRequest.timestamp + dependRequest.signtype;
            dependRequest.signature = SM3Util.sm3HashMac(sign_text, Setting.SIGN_KEY);
        } catch (Exception e) {
            // Any failure returns the request with an empty datagram instead of throwing; fields
            // assigned before the failure keep their values, and the signature may be unset.
            dependRequest.datagram = "";
        }
        return dependRequest;
    }

    public static <T> DependRequest getDependRequest(T request) {
        return getDependRequest(request, "");
    }

    private static String getDatagram(String encryptCode, String zipCode, String data) {
        if (StringUtil.isEmpty(data))
            return "";
        // Compression runs before encryption, so the ciphertext is what gets sent; ResponseUtil
        // must decrypt first and decompress second.
        if ("1".equals(zipCode))
            data = getCompressedDatagram(data);
        if ("2".equals(encryptCode))
            data = getEncryptedDatagram(data);
        return data;
    }

    private static String getEncryptedDatagram(String data) {
        if (StringUtil.isEmpty(data))
            return "";
        try {
            // If encryption throws, the stack trace is printed and the compressed but unencrypted
            // text is returned.
            data = SM4Util.encryptData_ECB(data, Setting.ENCRYPT_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    private static String getCompressedDatagram(String data) {
        if (StringUtil.isEmpty(data))
            return "";
        return Base64.encodeToString(GZipUtils.compress(data.getBytes()), Base64.NO_WRAP);
    }

    public static String getDeviceInfo() {
        String deviceInfo;
        try {
            deviceInfo = new Gson().toJson(DeviceManager.deviceInfoResult);
        } catch (Exception e) {
            deviceInfo = new Gson().toJson(new DeviceInfoResult());
        }
        return deviceInfo;
    }

    public static String getEncryptXDeviceInfo(){
        String timestamp = TimeUtil.longToStr(TimeUtil.TimePattern.YEAR_TO_SS, new Date().getTime());
        String xDeviceInfo;
        try {
            // Characters 8 through 23 of the MD5 hex string give a 16-character key, so the key
            // changes with every second of the timestamp. That same timestamp is placed
            // unencrypted in the returned value.
            String sm4Key = CipherUtil.md5Encrypt(timestamp + Setting.ENCRYPT_KEY).substring(8, 24);
            String encrypt = SM4Util.encryptData_ECB(getDeviceInfo(), sm4Key.toLowerCase());
            encrypt = URLEncoder.encodeWithUtf8(encrypt);// 转义 +,= 等特殊字符
            // The value has three comma-separated fields: a fixed tag, the yyyyMMddHHmmss
            // timestamp and the URL-encoded ciphertext; on failure the third field is empty.
            xDeviceInfo = String.format("%s,%s,%s","HJ01",timestamp,encrypt);
        } catch (Exception e) {
            xDeviceInfo = String.format("%s,%s,%s","HJ01",timestamp,"");
        }
        return xDeviceInfo;
    }
}
