/*
 * Every value and flag lives in one private preferences file. Flags and file paths use keys built
 * as token plus a suffix, which is what lets clear find a token's entries by prefix. Writes use
 * apply, so they reach memory at once and disk in the background.
 */
package cn.com.talvonia.sichuan.activity.car_tax;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.baseframework.base.BaseApplication;

/**
 * Progress of the vehicle purchase tax steps, kept in the app's preferences so that it outlives
 * the screens: free values by key (the scanned entry under its token, the invoice number under
 * token + "fp", the current "tgc", the page's pageType/taxType) and, per token, which photos have
 * been uploaded. A missing value reads as "" and a missing flag as false.
 */
public class DataUtil {

    /**
     * The file name is fixed, so all tokens share the same preferences file.
     */
    private static final String PREFERENCES_NAME = "car_tax_data";

    /**
     * Each suffix starts with "_", so the key token + suffix matches the prefix test in clear.
     */
    private static final String KEY_CERTIFICATION = "_certification_uploaded";
    private static final String KEY_INVOICE = "_invoice_uploaded";
    private static final String KEY_LICENSE = "_license_uploaded";
    private static final String KEY_OTHERS = "_others_uploaded";
    private static final String KEY_IDCARD_UP = "_idcard_up";
    private static final String KEY_IDCARD_BACK = "_idcard_back";
    private static final String KEY_RESIDENCE_PERMIT = "_residence_permit";
    private static final String KEY_FILE = "_file";
    private static final String KEY_VIEW = "_view_uploaded_";

    private DataUtil() {
    }

    private static SharedPreferences getPreferences() {
        // Looked up on each call; the framework returns the same instance for the same name, so a
        // value written through one call is seen by the next.
        return BaseApplication.app.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void saveValue(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static String getValue(String key) {
        return getPreferences().getString(key, "");
    }

    /**
     * Drops the value under the key and, when the key is a token, that token's upload progress.
     */
    public static void clear(String key) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Matches the key itself and any key starting with key + "_". For token "abc", this
        // removes "abc", "abc_invoice_uploaded", "abc_idcard_up_file" and "abc_view_uploaded_X1".
        for (String k : getPreferences().getAll().keySet()) {
            if (k.equals(key) || k.startsWith(key + "_")) {
                editor.remove(k);
            }
        }
        // All removals are committed together in a single apply.
        editor.apply();
    }

    private static void setFlag(String token, String name) {
        // Flags are only ever set to true; only clear removes them.
        getPreferences().edit().putBoolean(token + name, true).apply();
    }

    private static boolean getFlag(String token, String name) {
        return getPreferences().getBoolean(token + name, false);
    }

    public static void setCertificationUploaded(String token) {
        setFlag(token, KEY_CERTIFICATION);
    }

    public static boolean getCertificationUploaded(String token) {
        return getFlag(token, KEY_CERTIFICATION);
    }

    public static void setInvoiceUploaded(String token) {
        setFlag(token, KEY_INVOICE);
    }

    public static boolean getInvoiceUploaded(String token) {
        return getFlag(token, KEY_INVOICE);
    }

    public static void setLicenseUploaded(String token) {
        setFlag(token, KEY_LICENSE);
    }

    public static boolean getLicenseUploaded(String token) {
        return getFlag(token, KEY_LICENSE);
    }

    public static void setOthersUploaded(String token) {
        setFlag(token, KEY_OTHERS);
    }

    /**
     * Reads the flag written by setOthersUploaded.
     */
    public static boolean getothersUploaded(String token) {
        return getFlag(token, KEY_OTHERS);
    }

    public static void setKeyIdcardUp(String token) {
        setFlag(token, KEY_IDCARD_UP);
    }

    public static boolean getKeyIdcardUp(String token) {
        return getFlag(token, KEY_IDCARD_UP);
    }

    public static void setKeyIdcardUpFile(String token, String path) {
        // The path key extends the flag key: token "abc" stores the path under
        // "abc_idcard_up_file", next to the flag "abc_idcard_up". A missing path reads as "".
        saveValue(token + KEY_IDCARD_UP + KEY_FILE, path);
    }

    public static String getKeyIdcardUpFile(String token) {
        return getValue(token + KEY_IDCARD_UP + KEY_FILE);
    }

    public static void setKeyIdcardBack(String token) {
        setFlag(token, KEY_IDCARD_BACK);
    }

    public static boolean getKeyIdcardBack(String token) {
        return getFlag(token, KEY_IDCARD_BACK);
    }

    public static void setKeyIdcardBackFile(String token, String path) {
        saveValue(token + KEY_IDCARD_BACK + KEY_FILE, path);
    }

    public static String getKeyIdcardBackFile(String token) {
        return getValue(token + KEY_IDCARD_BACK + KEY_FILE);
    }

    public static void setKeyResidencePermit(String token) {
        setFlag(token, KEY_RESIDENCE_PERMIT);
    }

    public static boolean getKeyResidencePermit(String token) {
        return getFlag(token, KEY_RESIDENCE_PERMIT);
    }

    public static void setKeyResidencePermitFile(String token, String path) {
        saveValue(token + KEY_RESIDENCE_PERMIT + KEY_FILE, path);
    }

    public static String getKeyResidencePermitFile(String token) {
        return getValue(token + KEY_RESIDENCE_PERMIT + KEY_FILE);
    }

    /**
     * Upload flag of one item of the configurable upload list (UploadNewActivity2), by its upload
     * code.
     */
    public static void setViewUploadedByKey(String uploadCode, String token) {
        // The key is token + "_view_uploaded_" + code, e.g. "abc_view_uploaded_X1", so each upload
        // code has its own flag per token.
        setFlag(token, KEY_VIEW + uploadCode);
    }

    public static boolean getViewUploadedByKey(String uploadCode, String token) {
        return getFlag(token, KEY_VIEW + uploadCode);
    }
}
