// Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.utils.LogUtil (not served): its callers use only its
// debug log, which goes to android.util.Log.
package com.baidu.ocr.sdk.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
