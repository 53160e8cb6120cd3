/*
 * Opens a web page for a URL, either through a router path from the config or directly with the
 * standard web activity. Every public open method ends in the six-argument openWebForResult.
 * Overloads without a token use the user manager's token, and those without a request code pass
 * -1, which means a plain start rather than a start for result. The online-params variants first
 * look up the URL by key in the framework's online configs and fall back to a default. Before
 * navigating, the server-address placeholder in the URL is replaced from the config, and the token
 * path is parsed in if requested.
 */
package cn.com.talvonia.sclogin.fragment.login.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import cn.com.talvonia.gstandard.activity.web.WebX5StandardActivity;
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.init.bean.ConfigPlatformBean;
import cn.com.talvonia.gstandard.common.init.bean.DynamicServerAddressBean;
import cn.com.talvonia.gstandard.common.init.bean.GStandardBean;
import cn.com.talvonia.gstandard.common.init.bean.RouterBean;

import com.alibaba.android.arouter.facade.Postcard;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.talvonia.configlibrary.OnlineConfigBean;
import com.talvonia.smgrouter.SMGRouterManager;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Desc : 通过条件跳转至WebActivity页面，并加载指定URL
 */
public final class SCLoginWebUtil {
    /**
     * Single shared instance; the private constructor prevents any others.
     */
    public static final SCLoginWebUtil INSTANCE = new SCLoginWebUtil();

    private SCLoginWebUtil() {
    }

    /**
     * 跳转到 h5页面，跳转地址由 服务平台api 交互统一接口 中配置.使用默认的TGC
     */
    public void openWeb(@NonNull Context context, @NonNull String title, @NonNull String webUrl, boolean isParasTgcPath) {
        // Uses the user manager's current token.
        openWeb(context, title, webUrl, isParasTgcPath, UserManager.getInstance().getToken());
    }

    /**
     * 跳转到 h5页面，跳转地址由 服务平台api 交互统一接口 中配置,可传TGC
     */
    public void openWeb(@NonNull Context context, @NonNull String title, @NonNull String webUrl, boolean isParasTgcPath,
                        @NonNull String tgc) {
        // -1 as the request code selects the plain start in every branch of openWebForResult.
        openWebForResult(context, title, webUrl, isParasTgcPath, tgc, -1);
    }

    /**
     * 跳转到 h5页面，跳转地址由 服务平台api 交互统一接口 中配置
     */
    public void openWebForResult(@NonNull Context context, @NonNull String title, @NonNull String webUrl, boolean isParasTgcPath
            , int requestCode) {
        openWebForResult(context, title, webUrl, isParasTgcPath, UserManager.getInstance().getToken(), requestCode);
    }

    /**
     * 跳转到 h5页面，跳转地址由 服务平台api 交互统一接口 中配置
     */
    public void openWebForResult(@NonNull Context context, @NonNull String title, @NonNull String webUrl, boolean isParasTgcPath,
                                 @NonNull String tgc, int requestCode) {
        // Only a non-empty URL gets the placeholder replaced, and only when every config level
        // down to the address bean is non-null; otherwise the URL is used as given.
        if (!TextUtils.isEmpty(webUrl)) {
            //获取动态配置信息
            GStandardBean configBean = GStandardManager.INSTANCE.getConfig();
            if (configBean != null) {
                ConfigPlatformBean configPlatformBean = configBean.getConfigPlatform();
                if (configPlatformBean != null) {
                    DynamicServerAddressBean dynamicServerAddressBean = configPlatformBean.getDynamicServerAddress();
                    if (dynamicServerAddressBean != null) {
                        //地址标识
                        String urlDynamicFinalKey = GStandardConstantValue.ConfigPlatform.getSmgServerAddressKey();
                        // Case-sensitive replacement of every occurrence of the key with the
                        // configured address; for example, with key KEY and value host,
                        // "KEY/a?b=KEY" becomes "host/a?b=host".
                        webUrl = StringsKt.replace(webUrl, urlDynamicFinalKey, dynamicServerAddressBean.getValue(), false);
                    }
                }
            }
        }

        // Runs after the address replacement, so the token parser sees the resolved URL; an empty
        // URL still reaches it.
        if (isParasTgcPath) {
            webUrl = SCLoginParserTypeUtil.INSTANCE.parserTgcPath(webUrl, tgc);
        }

        // 获取配置信息
        GStandardBean config = GStandardManager.INSTANCE.getConfig();
        // A null config or router bean leaves router null, which selects the direct-intent branch
        // below.
        RouterBean routerBean = config != null ? config.getRouter() : null;
        String router = routerBean != null ? routerBean.getWeb() : null;

        //若存在router，优先使用router
        if (!TextUtils.isEmpty(router)) {
            // With a router, four branches differ only in whether a title extra is added and
            // whether navigation is plain or for a result; each chained step is skipped if it
            // returns null.
            if (TextUtils.isEmpty(title)) {
                if (requestCode == -1) {
                    Postcard postcard = SMGRouterManager.Companion.getInstance().onAction(Uri.parse(router));
                    if (postcard != null) {
                        Postcard putParas = postcard.withString("url", webUrl);
                        if (putParas != null) {
                            putParas.navigation();
                        }
                    }
                } else {
                    Postcard postcard = SMGRouterManager.Companion.getInstance().onAction(Uri.parse(router));
                    if (postcard != null) {
                        Postcard putParas = postcard.withString("url", webUrl);
                        if (putParas != null) {
                            // For a result the context is cast to Activity, so a non-Activity
                            // context throws here.
                            putParas.navigation((Activity) context, requestCode);

                        }
                    }
                }
            } else {
                if (requestCode == -1) {
                    Postcard postcard = SMGRouterManager.Companion.getInstance().onAction(Uri.parse(router));
                    if (postcard != null) {
                        Postcard putParas = postcard.withString("title", title);
                        if (putParas != null) {
                            Postcard putUrl = putParas.withString("url", webUrl);
                            if (putUrl != null) {
                                putUrl.navigation();
                            }
                        }
                    }
                } else {
                    Postcard postcard = SMGRouterManager.Companion.getInstance().onAction(Uri.parse(router));
                    if (postcard != null) {
                        Postcard putParas = postcard.withString("title", title);
                        if (putParas != null) {
                            Postcard putUrl = putParas.withString("url", webUrl);
                            if (putUrl != null) {
                                putUrl.navigation((Activity) context, requestCode);
                            }
                        }
                    }
                }
            }
        } else {
            // Fallback when no router is configured: start the standard web activity with a url
            // extra, adding a title extra only when the title is non-empty.
            Intent intent = new Intent(context, WebX5StandardActivity.class);
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(title)) {
                bundle.putString("title", title);
            }
            bundle.putString("url", webUrl);
            // The new-task flag is added only for the plain start, which lets it launch from a
            // non-Activity context; a start for result needs an Activity.
            if (requestCode == -1) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtras(bundle);
            if (requestCode == -1) {
                context.startActivity(intent);
            } else {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * 通过在线参数获取h5地址，跳转页面
     */
    public void openWebOnlineParams(@NonNull Context context, @NonNull String title, @NonNull String onlineParamsKey, @NonNull String defaultUrl, boolean
            isParasTgcPath) {
        openWebOnlineParams(context, title, onlineParamsKey, defaultUrl, isParasTgcPath, UserManager.getInstance().getToken());
    }

    /**
     * 通过在线参数获取h5地址，跳转页面,tgc
     */
    public void openWebOnlineParams(@NonNull Context context, @NonNull String title, @NonNull String onlineParamsKey, @NonNull String defaultUrl, boolean
            isParasTgcPath, @NonNull String tgc) {
        openWebOnlineParamsForResult(context, title, onlineParamsKey, defaultUrl, isParasTgcPath, tgc, -1);
    }

    /**
     * 通过在线参数获取h5地址，跳转页面
     */
    public void openWebOnlineParamsForResult(@NonNull Context context, @NonNull String title, @NonNull String onlineParamsKey, @NonNull String defaultUrl, boolean
            isParasTgcPath, int requestCode) {
        openWebOnlineParamsForResult(context, title, onlineParamsKey, defaultUrl, isParasTgcPath, UserManager.getInstance().getToken(), requestCode);
    }

    /**
     * 通过在线参数获取h5地址，跳转页面
     */
    public void openWebOnlineParamsForResult(@NonNull Context context, @NonNull String title, @NonNull String onlineParamsKey, @NonNull String defaultUrl, boolean
            isParasTgcPath, @NonNull String tgc, int requestCode) {
        // Starts from the default URL and keeps it unless an online config entry has a matching
        // key.
        String webUrl = defaultUrl;
        List<OnlineConfigBean> onlineConfigBeans = GStandardManager.INSTANCE.getOnlineConfigs();
        if (onlineConfigBeans != null) {
            for (OnlineConfigBean beanItem : onlineConfigBeans) {
                // The loop does not stop at a match, so when keys are duplicated the last matching
                // entry wins.
                if (TextUtils.equals(onlineParamsKey, beanItem.getOnlineParamKey())) {
                    webUrl = beanItem.getOnlineParamValue();
                }
            }
        }
        openWebForResult(context, title, webUrl, isParasTgcPath, tgc, requestCode);
    }

    /**
     * 通过webUrl 获取真实h5地址
     */
    public String getRealWebUrl(@NonNull String webUrl) {
        // Applies the same placeholder replacement as openWebForResult, without token parsing or
        // navigation.
        if (!TextUtils.isEmpty(webUrl)) {
            //获取动态配置信息
            GStandardBean configBean = GStandardManager.INSTANCE.getConfig();
            if (configBean != null) {
                ConfigPlatformBean configPlatformBean = configBean.getConfigPlatform();
                if (configPlatformBean != null) {
                    DynamicServerAddressBean dynamicServerAddressBean = configPlatformBean.getDynamicServerAddress();
                    if (dynamicServerAddressBean != null) {
                        //地址标识
                        String urlDynamicFinalKey = GStandardConstantValue.ConfigPlatform.getSmgServerAddressKey();
                        webUrl = StringsKt.replace(webUrl, urlDynamicFinalKey, dynamicServerAddressBean.getValue(), false);
                    }
                }
            }
        }
        // Returns the input unchanged when it is empty or any config level is missing.
        return webUrl;
    }
}
