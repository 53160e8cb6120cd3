// Stand-in for the app's OCR camera screen over the Baidu OCR camera UI (not served; a camera is a
// device, not rebuilt): it opens with the caller's hint, has no camera picture to give and returns
// RESULT_CANCELED, as the screen does when the user backs out. Extras read: key_extras_file_path,
// contentType, type, hint.
package cn.com.talvonia.sichuan.common.ocrnew;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CameraNewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hint = new TextView(this);
        hint.setText(getIntent().getStringExtra("hint"));
        setContentView(hint);
        setResult(RESULT_CANCELED);
        finish();
    }
}
