/*
 * Holds one uploadable item's display name, code, force flag and whether it has been uploaded. The
 * uploaded flag starts false, and the adapter reads it to choose each row's status and button
 * text.
 */
package cn.com.talvonia.sichuan.activity.car_tax.uploadnew.bean;

public class UploadViewBean {

	private String uploadName;
	private boolean isForce;
	private String uploadCode;
	private boolean hasuploaded=false;

	public String getUploadName() {
		return uploadName;
	}

	public void setUploadName(String uploadName) {
		this.uploadName = uploadName;
	}

	public boolean isIsForce() {
		return isForce;
	}

	public void setIsForce(boolean isForce) {
		this.isForce = isForce;
	}

	public String getUploadCode() {
		return uploadCode;
	}

	public void setUploadCode(String uploadCode) {
		this.uploadCode = uploadCode;
	}

	public boolean isHasuploaded() {
		return hasuploaded;
	}

	public void setHasuploaded(boolean hasuploaded) {
		this.hasuploaded = hasuploaded;
	}
}
