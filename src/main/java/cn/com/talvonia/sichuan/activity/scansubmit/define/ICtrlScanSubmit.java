/*
 * Presenter contract for the scan-submit screen: the view passes in intent extras, capture paths
 * and activity results, and the model reports the upload outcome back through submitFailure and
 * submitSuccess.
 */
package cn.com.talvonia.sichuan.activity.scansubmit.define;

import android.content.Context;
import android.content.Intent;

import cn.com.talvonia.sichuan.common.bean.PhotoBean;

public interface ICtrlScanSubmit {

    /**
     * 解析传过来的数据
     *
     * @param intent
     */
    void parserExtra(Intent intent);

    String createUidPath();

    void iActivityResult(int requestCode, int resultCode, Intent data);

    void sumbitPhotos(Context context);

    void submitFailure(String msg);

    void submitSuccess();

    void deletePhoto(PhotoBean photoBean);
}
