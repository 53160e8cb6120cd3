package cn.com.talvonia.sichuan.activity.link;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.talvonia.sichuan.common.scan.ScanKXInterceptor;
import cn.com.talvonia.sichuan.common.utils.KXUtil;

/**
 * Opened through start(). It finishes itself once the asynchronous handling for the given type
 * reports success or error. Opened by one of the app's links (no type), it hands the link to
 * DeepLinkManager and closes.
 */
public class DeepLinkAsynHandleActivity extends AppCompatActivity {
    public static final String TAG = "DeepLinkAsynHandle";
    private static final String TYPE = "type";
    private static final String DATA = "data";

    public static final String KX_CERT_TYPE="kx_cert_type";

    public static void start(Context context,String type,String data){
        Intent intent = new Intent(context,DeepLinkAsynHandleActivity.class);
        intent.putExtra(TYPE,type);
        intent.putExtra(DATA,data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String type = intent.getStringExtra(TYPE);
        // With no type there is nothing to handle here: a link goes to DeepLinkManager, then the activity closes.
        if (TextUtils.isEmpty(type)) {
            DeepLinkManager.getInstance().dispatch(this);
            finish();
            return;
        }

        switch (type){
            case KX_CERT_TYPE:
                String data = intent.getStringExtra(DATA);
                // The activity stays open until a callback arrives, and both outcomes finish it.
                // data is null if the extra was never set.
                ScanKXInterceptor.handleAction(this,data, new KXUtil.KXResultCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "onSuccess");
                        finish();
                    }

                    @Override
                    public void onError() {
                        Log.e(TAG, "onError");
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }
}
