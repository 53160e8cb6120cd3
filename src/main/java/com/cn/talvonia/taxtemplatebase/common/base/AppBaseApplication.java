/*
 * Startup wiring for web-page-to-native bridges and dynamic layout click handling. onCreate first
 * registers the JS interceptors with JSIManager. It then installs three listeners: the plain
 * WebView request listener and the X5 request listener pass each request type to their managers,
 * while the X5 router listener resolves an interceptor through SMGRouterBox by trying three
 * service paths in turn. Last it sets a dynamic layout click listener, which proceeds only when a
 * stored layout list parses, and a mapping listener that declines every request.
 */
package com.cn.talvonia.taxtemplatebase.common.base;

import android.content.Context;
import android.view.View;

import cn.com.talvonia.dynamiclayout.DynamicEvent;
import cn.com.talvonia.dynamiclayout.IDynamicClickListener;
import cn.com.talvonia.dynamiclayout.IDynamicNativeMappingListener;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.smganalytics.js.JSINativeAnalytics;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.web.IHandleRequestTypeListener;
import com.app.baseframework.web.WebEvent;
import com.app.baseframework.web.WebUtil;
import com.app.baseframework.web.js.JSIManager;
import com.app.baseframework.web.js.SmgNativeToJsCallback;
import com.app.baseframework.web.js.SmgX5NativeToJsCallback;
import com.app.baseframework.web.js.X5JSIManager;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.x5web.IHandleX5RequestTypeListener;
import com.app.baseframework.web.x5web.IHandleX5RouterTypeListener;
import com.app.baseframework.web.x5web.X5WebEvent;
import com.app.baseframework.web.x5web.X5WebUtil;
import com.cn.talvonia.taxtemplatebase.dynamic.DynamicBeforeClickManager;
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSICallPhone;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSICamera;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSICheckAppExist;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSICloseView;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSICompressPhoto;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIContact;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIGetLocalCamera;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIGetLocalPhoto;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIGetStatusBarHeight;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIGetUserData;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIInstallApplication;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSINativeClearData;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSINativeGetAppVersion;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSINativeGetData;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSINativeNotification;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSINativeRouter;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSINativeSaveData;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSINavBar;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSINetRequest;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIOpenLocalApp;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIOpenOutWeb;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIOpenView;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIPhoto;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSISaveImageToGallery;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIScanCode;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIShowImage;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIWebBrowser;

import java.util.List;

public class AppBaseApplication extends BaseApplication
{
    @Override
    public void onCreate()
    {
        super.onCreate();

        // Fills JSIManager before the request listener that dispatches to it is installed.
        initJSmanage();

        //注册WebView请求拦截方法
        WebEvent.getInstance().setHandleRequestTypeListener(new IHandleRequestTypeListener()
        {
            @Override
            public String handleRequestType(final Context context, String requestType, String requestBody, String withSMGRequestBody, WebUtil webUtil)
            {
                // A null request type is replaced by an empty string, so doAction always receives
                // a non-null type.
                if (requestType == null)
                {
                    requestType = "";
                }
                // A fresh SmgNativeToJsCallback wraps the WebUtil of the calling page, so each
                // result goes back to the page that made the request.
                return JSIManager.getInstance().doAction(context, requestType, requestBody, withSMGRequestBody, new SmgNativeToJsCallback(webUtil));
            }
        });
        //注册X5Web路由拦截方法
        X5WebEvent.getInstance().setHandleX5RouterTypeListener(new IHandleX5RouterTypeListener()
        {
            @Override
            public String handleRouterType(final Context context, String requestType, String requestBody, String withSMGRequestBody, X5WebUtil webUtil)
            {
                // The request body is used as the service name. For a body of "scan" the router
                // first tries "/service/scan" and then "/commonService/scan".
                String serviceName = "/commonService/" + requestBody;
                String flutterName = "/service/" + requestBody;
                try
                {
                    // The router result is cast to AbsJSInterceptor. A result of another type
                    // throws ClassCastException, which is caught below and leads to a null return.
                    AbsJSInterceptor absJSInterceptorFlutter = (AbsJSInterceptor) SMGRouterBox.Companion.getInstance().onAction(context, "SMGServiceRouter", flutterName, -1);
                    if (absJSInterceptorFlutter != null)
                    {
                        return absJSInterceptorFlutter.doAction(context, requestType, requestBody, withSMGRequestBody, new SmgX5NativeToJsCallback(webUtil));
                    }

                    AbsJSInterceptor absJSInterceptor = (AbsJSInterceptor) SMGRouterBox.Companion.getInstance().onAction(context, "SMGServiceRouter", serviceName, -1);
                    if (absJSInterceptor != null)
                    {
                        return absJSInterceptor.doAction(context, requestType, requestBody, withSMGRequestBody, new SmgX5NativeToJsCallback(webUtil));
                    }

                    // When neither named service exists, a fixed route interceptor is asked to
                    // handle the request whatever its name.
                    AbsJSInterceptor absJSInterceptorRoute = (AbsJSInterceptor) SMGRouterBox.Companion.getInstance().onAction(context, "SMGServiceRouter", "/flutterservice/routeInterceptor", -1);
                    if (absJSInterceptorRoute != null)
                    {
                        return absJSInterceptorRoute.doAction(context, requestType, requestBody, withSMGRequestBody, new SmgX5NativeToJsCallback(webUtil));
                    }
                } catch (Exception e)
                {
                    // Any failure in a lookup or in doAction is only printed, and the method falls
                    // through to return null.
                    e.printStackTrace();
                }

                // Null is returned when none of the three paths yields an interceptor.
                return null;
            }
        });
        //注册X5Web请求拦截方法
        X5WebEvent.getInstance().setHandleRequestTypeListener(new IHandleX5RequestTypeListener()
        {
            @Override
            public String handleRequestType(final Context context, String requestType, String requestBody, String withSMGRequestBody, X5WebUtil webUtil)
            {
                if (requestType == null)
                {
                    requestType = "";
                }
                // Same null-to-empty handling as the plain WebView listener, but dispatches
                // through X5JSIManager with an X5 callback.
                return X5JSIManager.getInstance().doAction(context, requestType, requestBody, withSMGRequestBody, new SmgX5NativeToJsCallback(webUtil));
            }
        });

        // Wraps the dynamic layout setup so an Exception thrown while registering these listeners
        // is printed instead of stopping application startup.
        try
        {
            DynamicEvent.getInstance().setDynamicClickListener(new IDynamicClickListener()
            {
                @Override
                public boolean onClick(View view, DynamicLayoutContentBean dynamicLayoutContentBean)
                {
                    // The visit path on the clicked bean is cleared on every click, even when the
                    // checks below then return false.
                    dynamicLayoutContentBean.setVisitPath("");
                    // Clicks go ahead only when a "dynamic_layout_list" string is stored; without
                    // one the listener returns false.
                    String dynamic_layout_list = PreferencesUtil.getString("dynamic_layout_list");
                    if (dynamic_layout_list == null)
                    {
                        return false;
                    }

                    // The stored list must also parse as DynamicLayoutBean JSON; a null result
                    // returns false.
                    List<DynamicLayoutBean> dynamicLayoutBeanList = (List<DynamicLayoutBean>) JsonUtil.getClazzByGson(dynamic_layout_list, DynamicLayoutBean.class);
                    if (dynamicLayoutBeanList == null)
                    {
                        return false;
                    }

                    //设置点击事件
                    DynamicBeforeClickManager.getInstance().onAction(view.getContext(), dynamicLayoutContentBean, true);
                    // Reached only after both checks pass and the bean has been handed to
                    // DynamicBeforeClickManager.
                    return true;
                }
            });

            DynamicEvent.getInstance().setDynamicMappingListener(new IDynamicNativeMappingListener() {
                @Override
                public boolean startActivity(Context context, DynamicLayoutContentBean dynamicLayoutContentBean) {
                    // Returns false for every bean; this listener does not start any activity
                    // itself.
                    return false;
                }
            });
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Registers each JS interceptor with the shared JSIManager singleton.
     */
    private void initJSmanage()
    {
        //查看应用是否安装
        JSIManager.getInstance().addInterceptor(new JSICheckAppExist());
        //获取用户数据
        JSIManager.getInstance().addInterceptor(new JSIGetUserData());
        //安装本地应用
        JSIManager.getInstance().addInterceptor(new JSIInstallApplication());
        //打开应用
        JSIManager.getInstance().addInterceptor(new JSIOpenLocalApp());
        //打开外部webView
        JSIManager.getInstance().addInterceptor(new JSIOpenOutWeb());
        //访问系统摄像头
        JSIManager.getInstance().addInterceptor(new JSIGetLocalCamera());
        //从本机访问相册
        JSIManager.getInstance().addInterceptor(new JSIGetLocalPhoto());
        //JS请求数据
        JSIManager.getInstance().addInterceptor(new JSINetRequest());
        //JS显示图片
        JSIManager.getInstance().addInterceptor(new JSIShowImage());
        //压缩图片
        JSIManager.getInstance().addInterceptor(new JSICompressPhoto());
        //通知
        JSIManager.getInstance().addInterceptor(new JSINativeNotification());
        //扫描二维码
        try
        {
            // Scan code and analytics are wrapped to catch NoClassDefFoundError. If their library
            // is missing, only that interceptor is skipped and the registrations after it still
            // run.
            JSIManager.getInstance().addInterceptor(new JSIScanCode());
        } catch(Exception e)
        {
            e.printStackTrace();
        } catch(NoClassDefFoundError e)
        {
            e.printStackTrace();
        }
        //拨打电话
        JSIManager.getInstance().addInterceptor(new JSICallPhone());
        //访问系统摄像头
        JSIManager.getInstance().addInterceptor(new JSICamera());
        //关闭当前视图
        JSIManager.getInstance().addInterceptor(new JSICloseView());
        //通讯录
        JSIManager.getInstance().addInterceptor(new JSIContact());
        //控制导航栏
        JSIManager.getInstance().addInterceptor(new JSINavBar());
        //打开新视图
        JSIManager.getInstance().addInterceptor(new JSIOpenView());
        //访问相册
        JSIManager.getInstance().addInterceptor(new JSIPhoto());
        //打开浏览器
        JSIManager.getInstance().addInterceptor(new JSIWebBrowser());
        //获取应用版本
        JSIManager.getInstance().addInterceptor(new JSINativeGetAppVersion());
        //保存数据
        JSIManager.getInstance().addInterceptor(new JSINativeSaveData());
        //获取数据
        JSIManager.getInstance().addInterceptor(new JSINativeGetData());
        //清除本地数据
        JSIManager.getInstance().addInterceptor(new JSINativeClearData());
        //统计分析
        try
        {
            // Same guard as the scan interceptor, for the analytics library.
            JSIManager.getInstance().addInterceptor(new JSINativeAnalytics());
        }catch(Exception e)
        {
            e.printStackTrace();
        }catch(NoClassDefFoundError e)
        {
            e.printStackTrace();
        }
        //打开SMG路由
        JSIManager.getInstance().addInterceptor(new JSINativeRouter());
        //保存图片到相册
        JSIManager.getInstance().addInterceptor(new JSISaveImageToGallery());
        //获取状态栏高度
        JSIManager.getInstance().addInterceptor(new JSIGetStatusBarHeight());
    }
}
