/*
 * Contract for the model that uploads data along with its token and time.
 */
package cn.com.talvonia.sichuan.activity.car_tax.main.define;

public interface IModelCarTax {
    void iUpload(String data, String token, String time);
}
