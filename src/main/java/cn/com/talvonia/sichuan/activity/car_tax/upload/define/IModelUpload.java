/*
 * Contract for the model layer that sends one file to the server.
 */
package cn.com.talvonia.sichuan.activity.car_tax.upload.define;

public interface IModelUpload {

	void iUploadCgsFile(String token , String number , String fileName , String filePath);
			
}
