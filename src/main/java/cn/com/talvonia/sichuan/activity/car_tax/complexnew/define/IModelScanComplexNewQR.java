/*
 * Model contract that takes a scanned QR string and an optional secret, with or without a car tax
 * type.
 */
package cn.com.talvonia.sichuan.activity.car_tax.complexnew.define;

public interface IModelScanComplexNewQR {
    void iUpdateQrCodeInfo(String result,String secret);
    void iUpdateQrCodeInfo(String result,String secret,String carTaxType);
}
