package cn.com.talvonia.sichuan.activity.car_tax.complex.define;

/**
 * Model side of the certificate QR flow. Implementations report back through
 * IPresenterScanComplexQR.iShowResult.
 */
public interface IModelScanComplexQR {
    /**
     * 提交二维码
     *
     * @param qrInfo 二维码
     * @param param  解析secret需要的参数
     */
    void iUpdateQrCodeInfo(String qrInfo, String param);
}
