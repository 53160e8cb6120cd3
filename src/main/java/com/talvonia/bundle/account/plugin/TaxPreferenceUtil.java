package com.talvonia.bundle.account.plugin;

import com.app.baseframework.util.PreferencesUtil;

/**
 * The account bundle's preference store: the application's shared preferences of PreferencesUtil.
 */
public class TaxPreferenceUtil extends PreferencesUtil {
}
