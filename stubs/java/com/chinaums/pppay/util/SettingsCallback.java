/*
 * Stand-in for the internals of the ChinaUMS POS-passport SDK (com.chinaums.pppay; no registry serves it) that the app's ActivityNFCPay, placed in the SDK's package, builds on: SettingsCallback, called when the user confirms a settings prompt.
 */
package com.chinaums.pppay.util;

public interface SettingsCallback {

    void onConfirm();
}
