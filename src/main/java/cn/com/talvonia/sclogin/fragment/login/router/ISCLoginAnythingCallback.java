/*
 * Reports an anything request's outcome: untyped data, or a failure type and message.
 */
package cn.com.talvonia.sclogin.fragment.login.router;

public interface ISCLoginAnythingCallback {

    void requestAnythingSuccess(Object data);

    void requestAnythingFailure(String type, String msg);

}
