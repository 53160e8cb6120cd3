package cn.com.talvonia.sichuan.activity.car_tax.uploadidcard.define;

import com.app.baseframework.base.mvp.define.IViewBase;

/**
 * 上传身份证视图
 */

public interface IUploadIdCardView extends IViewBase {

    /**
     * 将图片展示到视图上
     * @param type 类型1身份证正面，2身份证反面，3居住证
     * @param filePath 文件路径
     */
    void iShowImageToView(int type, String filePath);

    /**
     * 上传成功
     */
    void iUploadSuccess(int type);

    /**
     * 告诉用户消息
     */
    void iShowDialog(String message);

    /**
     * 告诉用户消息后关闭页面
     */
    void iShowDialogFinish(String message);

    /**
     * 关闭页面返回结果
     */
    void iCloseActivityForRes(int result);

}
