/*
 * Parses the server's JSON envelope into a DependResponse and undoes RequestUtil's datagram
 * transform. It applies SM4 decryption when encryptCode is "2", then Base64 decoding and gunzip
 * when zipCode is "1", and Gson maps the resulting JSON to the caller's type. A malformed envelope
 * or any failed step yields null instead of an exception.
 */
package com.meltavan.yyyfb.depend.sdk.util;

import android.util.Base64;

import com.meltavan.yyyfb.depend.sdk.api.base.DependResponse;
import com.meltavan.yyyfb.depend.sdk.core.Setting;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ResponseUtil {

    public static DependResponse getDependResponse(String response) {
        try {
            Type type = new TypeToken<DependResponse>() {
            }.getType();
            return new Gson().fromJson(response, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T getDatagram(String response, Type type) {
        try {
            DependResponse dependResponse = getDependResponse(response);
            if (null == dependResponse)
                return null;
            // Decryption comes before decompression, the reverse of the order used when sending.
            if ("2".equals(dependResponse.encryptCode))
                dependResponse.datagram = SM4Util.decryptData_ECB(dependResponse.datagram, Setting.ENCRYPT_KEY);
            if ("1".equals(dependResponse.zipCode))
                dependResponse.datagram = getDecompressedDatagram(dependResponse.datagram);
            return new Gson().fromJson(dependResponse.datagram, type);
        } catch (Exception e) {
            return null;
        }
    }

    private static String getDecompressedDatagram(String data) throws Exception {
        if (StringUtil.isEmpty(data))
            return "";
        /* Base64 解码后进行 gzip 解压 */
        byte[] gzipBytes = Base64.decode(data, Base64.DEFAULT);
        byte[] srcBytes = GZipUtils.decompress(gzipBytes);
        // The bytes are decoded with the platform default charset and trimmed of surrounding
        // whitespace before JSON parsing.
        return new String(srcBytes).trim();
    }

}
