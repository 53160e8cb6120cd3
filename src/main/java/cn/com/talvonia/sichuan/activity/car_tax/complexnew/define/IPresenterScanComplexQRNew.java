/*
 * Presenter contract that forwards scan results to the model and receives outcomes back as a type
 * code with text, optionally with a tgc value.
 */
package cn.com.talvonia.sichuan.activity.car_tax.complexnew.define;

public interface IPresenterScanComplexQRNew {
    void iUpdateQrCodeInfo(String result,String secret);
    void iUpdateQrCodeInfo(String result,String secret, String carTaxType);
    void iShowResult(int type,String info);
    void iShowResult(int type,String data,String tgcValue);
}
