/*
 * Registers a handler for the statusViewBottomLayout request name that ignores its context,
 * parameters and callback. The script therefore gets no callback reply from it.
 */
package cn.com.talvonia.gstandard.common.js;

import android.content.Context;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

/**
 * statusViewBottomLayout 接口，不做处理，直接返回 unsent
 */

public class JSIStatusViewBottomLayout extends AbsJSInterceptor {

  @Override
  public String doAction(Context context, String requestTag, String cbId, String parameters,
                         SmgNativeToXCallback smgNativeToXCallback) {
    return "unsent";
  }

  @Override
  protected String returnType() {
    return "statusViewBottomLayout";
  }
}
