/*
 * Stand-in for the Zhima credit certification SDK (obfuscated names com.zmxy.android.phone.b.*, as the app calls them; no registry serves it): the receiver of a certification's answer.
 */
package com.zmxy.android.phone.b.c;

import java.util.Map;

public interface a_2 {

    void onResponse(Map<String, String> response);
}
