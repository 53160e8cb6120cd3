/*
 * Static helpers: two whole-string regex checks and a screen-width lookup through WindowManager.
 */
package cn.com.talvonia.sichuan.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.regex.Pattern;

public class CommonUtils {
    public static boolean isNumeric(String str) {
        // The * quantifier lets an empty string match, so isNumeric("") is true. Only ASCII digits
        // count.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (pattern.matcher(str).matches()) {
            return true;
        }
        return false;
    }

    public static boolean isChar(String str) {
        // The same empty-string rule applies: isChar("") is true.
        Pattern pattern = Pattern.compile("[A-Za-z]*");
        if (pattern.matcher(str).matches()) {
            return true;
        }
        return false;
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreewidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // widthPixels is in physical pixels, not dp.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

}
