/*
 * Routes incoming deep-link URIs to callbacks registered under a scheme, host and path key. During
 * a cold boot the URI is parked in a static slot and the launcher is started instead;
 * dispatchPendingSchemeUri later delivers it once and clears the slot. Otherwise dispatch delivers
 * it at once. A link with no matching registration is dropped silently.
 */
package cn.com.talvonia.sichuan.activity.link;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.talvonia.sichuan.activity.launcher.imps.LauncherActivity;
import cn.com.talvonia.sichuan.common.base.TaxApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeepLinkManager {
    private static final String TAG = "DeepLinkManager";
    public static final String KX_CERT = "smgsctax://openapi/kxcert";
    public static DeepLinkManager getInstance() {
        return Holder.instance;
    }

    /**
     * Keys must carry only scheme, host and path to match the rebuilt URIs used in the lookups
     * below.
     */
    Map<Uri, DeepLinkCallBack> deepLinkCallBacks = new ConcurrentHashMap<>();

    public void dispatch(final AppCompatActivity activity) {
        final Uri intentData = activity.getIntent().getData();
        if (null == intentData) {
            return;
        }

        if (TaxApplication.getInstance().isColdBoot()) {
            Log.d(TAG, "isColdBoot => " + TaxApplication.getInstance().isColdBoot());
            setPendingSchemeUri(intentData);

            // 为了确保冷启动的时候是有Launcher页启动的。
            activity.startActivity(new Intent(activity, LauncherActivity.class));
        } else {
            Uri uri = new Uri.Builder().scheme(intentData.getScheme()).authority(intentData.getHost()).path(intentData.getPath()).build();
            DeepLinkCallBack deepLinkCallBack = deepLinkCallBacks.get(uri);
            if (null != deepLinkCallBack) {
                deepLinkCallBack.callBack(activity, intentData);
            }
        }
    }

    /**
     * Holds at most one link; a second cold-boot link before dispatchPendingSchemeUri replaces the
     * first.
     */
    private static Uri sPendingSchemeUri = null;

    private static void setPendingSchemeUri(Uri schemeUri) {
        sPendingSchemeUri = schemeUri;
    }

    public void dispatchPendingSchemeUri(AppCompatActivity activity) {
        if (null != sPendingSchemeUri) {
            Uri uri = new Uri.Builder().scheme(sPendingSchemeUri.getScheme()).authority(sPendingSchemeUri.getHost()).path(sPendingSchemeUri.getPath()).build();

            DeepLinkCallBack deepLinkCallBack = deepLinkCallBacks.get(uri);
            if (null != deepLinkCallBack) {
                deepLinkCallBack.callBack(activity, sPendingSchemeUri);
            }

            // Cleared even when no callback matched, so a pending link is tried only once.
            sPendingSchemeUri = null;
        }
    }

    public void register(Uri uri, DeepLinkCallBack deepLinkCallBack) {
        deepLinkCallBacks.put(uri, deepLinkCallBack);
    }

    public void unregister(Uri uri) {
        deepLinkCallBacks.remove(uri);
    }

    public static class Holder {
        private final static DeepLinkManager instance = new DeepLinkManager();
    }
}
