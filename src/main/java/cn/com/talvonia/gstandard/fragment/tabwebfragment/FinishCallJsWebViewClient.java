/*
 * WebView client that calls a registered JavaScript function through the SMGNativeJS bridge object
 * once a page finishes loading. The call passes a generated callback id plus the function name and
 * data given to the constructor. Both strings are escaped so they stay inside single-quoted JS
 * literals.
 */
package cn.com.talvonia.gstandard.fragment.tabwebfragment;

import android.webkit.WebView;

import com.app.baseframework.web.CustomWebViewClient;

public class FinishCallJsWebViewClient extends CustomWebViewClient {

    private String funName;
    private String data;

    public FinishCallJsWebViewClient(String funName, String data) {
        this.funName = funName;
        this.data = data;
    }

    /**
     * Runs on every page finish, so the JS function is called again after each reload or
     * navigation.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The id is built from the current time, so it is unique only per millisecond.
        String success_callback_id = "SMGJSRES_" + System.currentTimeMillis();
        try {
            if (view != null)
                view.loadUrl("javascript:SMGNativeJS.nativeCallRegisteredJs('" + success_callback_id + "','" + escapeJsString(funName) + "','" + escapeJsString(data) + "'" + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>'
                    || c < 0x20 || c == 0x7f || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
