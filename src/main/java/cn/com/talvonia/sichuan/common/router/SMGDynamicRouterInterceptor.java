/*
 * Router interceptor for the "smgdynamic" route type that parses the path as a URI and navigates
 * through SMGRouterManager. A true LOGIN_NEED query parameter blocks navigation with a login
 * prompt and returns false. Otherwise it returns true, even when no postcard is found and nothing
 * opens.
 */
package cn.com.talvonia.sichuan.common.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import kotlin.jvm.internal.Intrinsics;
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.define.ISMGRouterInterceptor;
import com.talvonia.smgrouter.SMGRouterManager;

import java.util.Set;

public final class SMGDynamicRouterInterceptor extends ISMGRouterInterceptor {
    private final String key = "smgdynamic";
    public SMGDynamicRouterInterceptor(int priority) {
        super(priority);
    }

    @Override
    public boolean fit(String s) {
        Intrinsics.checkParameterIsNotNull(s, "routerType");
        return key.equals(s);
    }

    @Override
    public Boolean doAction(Context context, String type, String path, int requestCode, NavigationCallback callback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(type, "routerType");
        Intrinsics.checkParameterIsNotNull(path, "routerPath");
        Uri uri = Uri.parse(path);
        Intrinsics.checkExpressionValueIsNotNull(uri, "uri");
        Set<String> set = uri.getQueryParameterNames();
        // getBooleanQueryParameter treats "false" and "0" as false and any other value as true, so
        // path?LOGIN_NEED=1 is blocked while LOGIN_NEED=false proceeds.
        if (set.contains("LOGIN_NEED") && uri.getBooleanQueryParameter("LOGIN_NEED", false)) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_LONG).show();
            return false;
        } else if(callback != null){
            Postcard postcard = SMGRouterManager.Companion.getInstance().onAction(uri);
            // A requestCode of -1 means plain navigation, and any other value navigates for a
            // result with that code; the context must be an Activity.
            if(requestCode == -1) {
                if (postcard != null) {
                    postcard.navigation((Activity) context, callback);
                }
            } else if (postcard != null) {
                postcard.navigation((Activity) context, requestCode, callback);
            }
        } else {
            //校验通过，调用路由
            Postcard postcard = SMGRouterManager.Companion.getInstance().onAction(uri);
            // Same branching as above, without a navigation callback.
            if(requestCode == -1) {
                if (postcard != null) {
                    postcard.navigation((Activity) context);
                }
            } else if (postcard != null) {
                postcard.navigation((Activity) context, requestCode);
            }
        }
        return true;
    }

}
