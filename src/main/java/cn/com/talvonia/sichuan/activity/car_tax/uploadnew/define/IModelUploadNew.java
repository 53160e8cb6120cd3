/*
 * Contract for sending one captured file to the server with a token.
 */
package cn.com.talvonia.sichuan.activity.car_tax.uploadnew.define;

public interface IModelUploadNew {
    void iUploadCgsFile(String tgc, String filename, String filepath, String recognizemethod);
}
