/*
 * Stores per-account fingerprint-login flags in the sc_login_config preferences as one JSON array
 * string under a single key, each element pairing a key made of loginName followed by mobile with
 * a boolean. isOpenFingerprintLogin scans the array for the account and reads its flag;
 * updateFingerprintLoginState rewrites the whole array after updating or appending that account's
 * entry. JSON errors are printed and swallowed, so a failed read reports false and a failed write
 * leaves the stored string as it was.
 */
package cn.com.talvonia.sclogin.common.preferences;

import android.text.TextUtils;

import com.app.baseframework.util.PreferencesUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferencesSCLoginManager extends PreferencesUtil {

    static {
        // Runs once at class initialisation and assigns the inherited static PREFERENCE_NAME.
        PREFERENCE_NAME = "sc_login_config";
    }

    private static final String FINGERPRINT_LOGIN_CONFIG = "fingerprint_login_config";
    private static final String FINGERPRINT_LOGIN_STATE_KEY = "fingerprint_login_state_key";
    private static final String FINGERPRINT_LOGIN_STATE_VALUE = "fingerprint_login_state_value";

    public static boolean isOpenFingerprintLogin(String loginName, String mobile) {
        String result = getString(FINGERPRINT_LOGIN_CONFIG);
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        try {
            // Plain concatenation with no separator, so login "ab" with mobile "1" gives the same
            // key as login "a" with mobile "b1".
            String key = loginName + mobile;
            JSONArray array = new JSONArray(result);

            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                if (TextUtils.equals(key, jsonObject.getString(FINGERPRINT_LOGIN_STATE_KEY))) {
                    // The first matching entry wins; an entry whose value can't be read as a
                    // boolean throws and ends in false.
                    return jsonObject.getBoolean(FINGERPRINT_LOGIN_STATE_VALUE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void updateFingerprintLoginState(String loginName, String mobile, boolean state) {
        String key = loginName + mobile;

        String result = getString(FINGERPRINT_LOGIN_CONFIG);

        if (TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(FINGERPRINT_LOGIN_STATE_KEY, key);
                jsonObject.put(FINGERPRINT_LOGIN_STATE_VALUE, state);

                JSONArray array = new JSONArray();
                array.put(jsonObject);
                putString(FINGERPRINT_LOGIN_CONFIG, array.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONArray array = new JSONArray(result);
                boolean exist = false;

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    if (TextUtils.equals(key, jsonObject.getString(FINGERPRINT_LOGIN_STATE_KEY))) {
                        exist = true;
                        // The matched object is changed in place, so the array's toString below
                        // carries the new flag.
                        jsonObject.put(FINGERPRINT_LOGIN_STATE_VALUE, state);
                        break;
                    }
                }

                if (!exist) {
                    array.put(new JSONObject()
                            .put(FINGERPRINT_LOGIN_STATE_KEY, key)
                            .put(FINGERPRINT_LOGIN_STATE_VALUE, state)
                    );
                }

                putString(FINGERPRINT_LOGIN_CONFIG, array.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
