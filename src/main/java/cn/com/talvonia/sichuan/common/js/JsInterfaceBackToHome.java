/*
 * Opens a page for a web call through GStandardRouterUtil, using the url, title and backType found
 * in the call's data object.
 */
package cn.com.talvonia.sichuan.common.js;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil;
import cn.com.talvonia.sichuan.common.event.ClearAllWebEvent;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class JsInterfaceBackToHome extends AbsJSInterceptor {
  private static final String TYPE_HOME = "homePage";
  private static final String TYPE_DEFAULT = "DefaultPage";


  @Override
  protected String returnType() {
    return "SCNativeOpenWebView";
  }

  @Override
  public String doAction(Context context, String callbackId, String type, String path, SmgNativeToXCallback callback) {
    // An empty path, JSON without a data object, or malformed JSON opens nothing. Malformed JSON
    // is only logged.
    if (!TextUtils.isEmpty(path)) {
      try {
        JSONObject dataObject = new JSONObject(path).optJSONObject("data");
        if (dataObject != null) {
          // Missing keys fall back to an empty url and title and to DefaultPage, so any backType
          // other than homePage skips the clear event.
          String url = dataObject.optString("url", "");
          String title = dataObject.optString("title", "");
          String backType = dataObject.optString("backType", TYPE_DEFAULT);

          // backType "homePage" posts ClearAllWebEvent before the page opens.
          if (TextUtils.equals(backType, TYPE_HOME)) {
            //发送关闭access老项目事件
            EventBus.getDefault().post(new ClearAllWebEvent());
          }

          // Runs for every parsed data object, whatever the backType is.
          GStandardRouterUtil.INSTANCE.openRouter(context, title, url, true);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    //对前端返回无状态
    return "unsent";
  }
}
