/*
 * Handles a script request that sets or toggles the orientation of the hosting activity. doAction
 * reads an optional "orientation" value from the JSON parameters, maps "0" to landscape and "1" to
 * portrait, and toggles the current orientation when no value is given. returnToJs then sends the
 * chosen value back through the callback.
 */
package cn.com.talvonia.gstandard.common.js;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 改变屏幕方向
 */

public class JSIOrientationChange extends AbsJSInterceptor {


  @Override
  public String doAction(Context context, String requestTag, String cbId, String parameters,
                         SmgNativeToXCallback callBack) {
    String orientation = "";
    if(!TextUtils.isEmpty(parameters)) {
      try {
        JSONObject jsonObject = new JSONObject(parameters);
        orientation = jsonObject.optString("orientation", "");
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    // The context must be an Activity; any other Context makes this cast throw ClassCastException.
    Activity activity = (Activity) context;

    // Example: empty or unparsable parameters on a portrait screen give "0", so the screen turns
    // landscape.
    if (TextUtils.isEmpty(orientation)) {//切换
      int curOrientation = activity.getResources().getConfiguration().orientation;
      if (curOrientation == Configuration.ORIENTATION_PORTRAIT) {
        orientation = "0";
      } else {
        orientation = "1";
      }
    }

    // Any other value, such as "2", requests no change but is still echoed back to the script.
    switch (orientation) {
      case "0"://横屏：landscape
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      break;
      case "1"://竖屏：portrait
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      break;
    }

    returnToJs(requestTag, cbId, callBack, orientation);

    return "unsent";
  }


  /**
   * 返回给UI层
   */
  private void returnToJs(String requestTag, String cbId, SmgNativeToXCallback callBack,
                          String orientation) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("orientation", orientation);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    callBack.callback(requestTag, cbId, jsonObject.toString());
  }

  @Override
  protected String returnType() {
    return "SMGOrientationChange";
  }
}
