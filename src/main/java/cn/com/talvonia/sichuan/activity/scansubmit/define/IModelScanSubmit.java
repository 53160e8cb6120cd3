/*
 * Model contract that uploads the gathered photos together with the scanned code string.
 */
package cn.com.talvonia.sichuan.activity.scansubmit.define;

import cn.com.talvonia.sichuan.common.bean.PhotoBean;

import java.util.List;

public interface IModelScanSubmit {

    void submitPhoto(List<PhotoBean> photos,String qrcode);
}
