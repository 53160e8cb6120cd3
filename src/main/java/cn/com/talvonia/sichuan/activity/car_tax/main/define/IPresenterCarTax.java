/*
 * Contract for the presenter: it starts an upload and receives the success or failure result.
 */
package cn.com.talvonia.sichuan.activity.car_tax.main.define;

public interface IPresenterCarTax {
    void iUpload(String data, String token, String time);
    void iUploadSuccess();
    void iUploadFailure(String message);
}
