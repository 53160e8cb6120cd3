/*
 * Applies a status-bar colour and text/icon contrast to an activity window, choosing the mechanism
 * by API level. Colour goes through a short-lived StatusBarColorManager on API 19 and up. Contrast
 * uses SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on API 23 and up; below that it tries the MIUI extra-flag
 * hook and then the Flyme layout field, both through reflection. The int-returning light and dark
 * methods report which path worked (1 MIUI, 2 Flyme, 3 system, 0 none). That code can be passed to
 * the type-taking overloads to repeat the same path without probing again.
 */
package cn.com.talvonia.gstandard.common.view.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * This is a process-wide singleton. Each setStatusBar call builds a StatusBarColorManager for the
 * calling activity and does not keep it, so no activity is held past the call.
 */
public class StatusBarUtil {

    /**
     * Holder idiom: the instance is created the first time getInstance touches this class, and JVM
     * class initialisation makes that happen once.
     */
    private static class StatusBarUtilInstance{
        public static final StatusBarUtil instance = new StatusBarUtil();
    }
    public static StatusBarUtil getInstance(){
        return StatusBarUtilInstance.instance;
    }

    /**
     * 设置状态栏透明
     */
    public void setStatusBarTransparent(Activity activity){
        // On API 21 and up the window draws its own bar backgrounds: translucent flags are
        // cleared, content is laid out under the status and navigation bars, and both bars are
        // painted transparent. API 19 and 20 can only use the translucent-status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 设置状态栏颜色
     */
    public void setBaseStatusBar(Activity activity, int color){
        setStatusBar(activity,color);
    }


    /**
     * 设置状态栏颜色
     * isLightMode 是否是亮模式
     */
    public void setBaseStatusBar(Activity activity, int color, boolean isLightMode){
        setStatusBar(activity,color,isLightMode);
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBar(Activity activity, int color){
        setStatusBarColor(activity,color);
    }


    /**
     * 设置状态栏颜色
     * isLightMode 是否是亮模式
     */
    public void setStatusBar(Activity activity, int color, boolean isLightMode){
        // Colour is applied first and the light or dark call then sets icon contrast. On API 23
        // and up both calls replace the decor view's whole system UI visibility value, so layout
        // flags set earlier, such as those from setStatusBarTransparent, are not kept.
        setStatusBarColor(activity,color);
        if (isLightMode){
            statusBarLightMode(activity);
        }else {
            statusBarDarkMode(activity);
        }
    }

    /**
     * 设置状态栏颜色
     */
    private void setStatusBarColor(Activity activity, int color){
        // Below API 19 nothing happens. The colour is handed to setStatusBarResource, so it is
        // treated as a colour resource id, not an ARGB value, and the window is made translucent
        // first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarColorManager manager = new StatusBarColorManager(activity,true);
            manager.setStatusBarResource(color);
        }
    }

    /**
     * 状态栏亮色模式，设置状态栏黑色文字、图标，
     * 适配4.4以上版本MIUI、Flyme和6.0以上版本其他Android
     *
     * @return 1:MIUI设置成功 2:Flyme设置成功 3:android6.0以上设置成功 0:失败
     */
    public int statusBarLightMode(Activity activity) {
        int result = 0;
        // The first matching branch wins. For example, a MIUI window on API 21 returns 1 and Flyme
        // is never tried, while on API 19 to 22 without either hook both calls fail and 0 is
        // returned.
        if (Build.VERSION.SDK_INT >= 23) {//android6.0以上
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            result = 3;
        } else if (Build.VERSION.SDK_INT >= 19) {
            if (MIUISetStatusBarLightMode(activity.getWindow(), true)) {
                result = 1;
            } else if (FlymeSetStatusBarLightMode(activity.getWindow(), true)) {
                result = 2;
            }
        }
        return result;
    }

    /**
     * 状态栏亮色模式，设置状态栏黑色文字、图标，
     * 适配4.4以上版本MIUI、Flyme和6.0以上版本其他Android
     *
     * @param type 1:MIUI 2:Flyme 3:android6.0
     */
    public void statusBarLightMode(Activity activity, int type) {
        // Any other type, including 0 from a failed probe, does nothing.
        if (type == 1) {
            MIUISetStatusBarLightMode(activity.getWindow(), true);
        } else if (type == 2) {
            FlymeSetStatusBarLightMode(activity.getWindow(), true);
        } else if (type == 3) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }



    /**
     * 设置状态栏暗色模式
     *
     * @param type 1:MIUI 2:Flyme 3:android6.0
     */
    public void statusBarDarkMode(Activity activity,int type){
        if ( type == 1){
            MIUISetStatusBarLightMode(activity.getWindow(), false);
        }else if ( type == 2){
            FlymeSetStatusBarLightMode(activity.getWindow(), false);
        }else if ( type == 3){
            // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every visibility flag, including the
            // light-status and layout-fullscreen bits that light mode sets.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * 恢复状态栏白色模式,恢复成普通模式字体和图片为白色
     */
    public int statusBarDarkMode(Activity activity){
        int result = 0;
        if (Build.VERSION.SDK_INT >= 23){
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            result = 3;
        }else if (Build.VERSION.SDK_INT >= 19){
            if (MIUISetStatusBarLightMode(activity.getWindow(), false)){
                result = 1;
            }else if (FlymeSetStatusBarLightMode(activity.getWindow(), false)){
                result = 2;
            }
        }
        return result;
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     * 可以用来判断是否为Flyme用户
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both fields are looked up by name on the platform LayoutParams class; where they
                // are absent getDeclaredField throws, the catch leaves result false, and that is
                // why the return value can serve as a Flyme check.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is static, so it is read with a null receiver; the flags word
                // is per instance and is read from this window's params.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Sets or clears only that bit; the change takes effect only when setAttributes
                // writes the params back.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 设置MIUI状态栏字体图标为深色
     *
     * @param window     需要设置的窗口
     * @param lightStatusBar 是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public boolean MIUISetStatusBarLightMode(Window window, boolean lightStatusBar) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // The class and field lookups throw on builds without this class, ending in the
                // catch with false. The field is static, so the argument to getInt does not
                // matter.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                // setExtraFlags(value, mask) is found on the window's runtime class; the flag as
                // both value and mask sets it, and 0 with the flag as mask clears it.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (lightStatusBar) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

}
