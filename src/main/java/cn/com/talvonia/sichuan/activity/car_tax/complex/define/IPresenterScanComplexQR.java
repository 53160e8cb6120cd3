package cn.com.talvonia.sichuan.activity.car_tax.complex.define;

/**
 * Sits between the scan screen and the model. State 1 means success, state 2 means failure, and 0
 * redraws the initial screen.
 */
public interface IPresenterScanComplexQR {
    /**
     * 提交二维码
     *
     * @param qrInfo 二维码
     * @param param  解析secret需要的参数
     */
    void iUpdateQrCodeInfo(String qrInfo, String param);

    /**
     * 显示结果
     *
     * @param state 成功失败
     * @param data  错误提示信息或者json串
     */
    void iShowResult(int state, String data);

    /**
     * 显示结果
     *
     * @param state 成功失败
     * @param data  错误提示信息或者json串
     * @param extra 成功信息
     */
    void iShowResult(int state, String data, String extra);
}
