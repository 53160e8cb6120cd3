/*
 * Shared base for the login callbacks; it passes a pre-login TGC type and data.
 */
package cn.com.talvonia.sclogin.fragment.login.router;

public interface ISCPreLoginTgcCallback {

    void requestPreLoginTgcSuccess(String type, String data);

}
