/*
 * Builds a scan screen in code with a prompt and a cancel button, and returns decoded text to the
 * caller through onDecoded.
 */
package com.talvonia.bundle.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 扫描页：显示提示，识别到内容后以 {@link IScanResultManager#SCAN_RESULT_CODE} 返回扫描文字
 * （extra {@link IScanResultManager#SCAN_CONTENT}）。没有解码器接入，识别结果经 {@link #onDecoded(String)} 进来。
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView tips = new TextView(this);
        // The caller's function id extra doubles as the prompt; a missing or empty one shows the
        // default scan hint.
        String functionTips = getIntent().getStringExtra(IScanResultManager.KEY_FUNCTION_ID);
        tips.setText(TextUtils.isEmpty(functionTips) ? "将二维码/条码放入框内，即可自动扫描" : functionTips);
        root.addView(tips);
        Button cancel = new Button(this);
        cancel.setText("取消");
        // Finishing without setResult returns RESULT_CANCELED, which
        // IScanResultManager.onActivityResult rejects.
        cancel.setOnClickListener(v -> finish());
        root.addView(cancel);
        setContentView(root);
    }

    /**
     * 识别到的内容：带回给打开扫描页的页面
     */
    public void onDecoded(String content) {
        Intent data = new Intent();
        data.putExtra(IScanResultManager.SCAN_CONTENT, content);
        // The result code must be SCAN_RESULT_CODE and the text must sit under SCAN_CONTENT,
        // because onActivityResult checks both before passing the text to interceptors.
        setResult(IScanResultManager.SCAN_RESULT_CODE, data);
        finish();
    }
}
