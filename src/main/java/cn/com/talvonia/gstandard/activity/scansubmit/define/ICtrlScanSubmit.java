/*
 * Presenter contract for the photo-submit screen: read the launch Intent, supply a capture file
 * path, handle returned results, and submit the chosen photos.
 */
package cn.com.talvonia.gstandard.activity.scansubmit.define;

import android.content.Context;
import android.content.Intent;

public interface ICtrlScanSubmit {

    void parserExtra(Intent intent);

    String createUidPath();

    void iActivityResult(int requestCode, int resultCode, Intent data);

    void sumbitPhotos(Context context);
}
