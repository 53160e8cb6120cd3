// Stand-in for the app's OCR service over the Baidu OCR SDK (not served; a recogniser is not rebuilt):
// recGeneralBasic reads no text. It answers, on the main thread, a general-OCR result with no words,
// so the callers' certificate/invoice checks see "not recognised".
package cn.com.talvonia.sichuan.common.ocr;

import android.os.Handler;
import android.os.Looper;

public class RecognizeService {

    public interface ServiceListener {
        void onResult(String result);
    }

    public static void recGeneralBasic(final String filePath, final ServiceListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult("{\"log_id\":0,\"words_result_num\":0,\"words_result\":[]}");
            }
        });
    }
}
