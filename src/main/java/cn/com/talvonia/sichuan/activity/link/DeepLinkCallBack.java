/*
 * Callback run with the activity and full URI of a matched link.
 */
package cn.com.talvonia.sichuan.activity.link;

import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

public interface DeepLinkCallBack {
    void callBack(AppCompatActivity activity, Uri uri);
}
