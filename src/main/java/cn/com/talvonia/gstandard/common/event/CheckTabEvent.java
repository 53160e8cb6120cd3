/*
 * Serializable value object holding two strings, a business type and a target data id, that can be
 * replaced through setters after construction; it has no other behaviour.
 */
package cn.com.talvonia.gstandard.common.event;

import java.io.Serializable;

@SuppressWarnings({"serial"})
public class CheckTabEvent implements Serializable {

	//是标签名称
	private String businessType;
	//是标签内容
	private String targetDataId;
	
	// Both arguments are stored exactly as passed, with no checks, so null values are kept.
	public CheckTabEvent(String businessType,String targetDataId){
		this.businessType = businessType;
		this.targetDataId = targetDataId;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getTargetDataId() {
		return targetDataId;
	}

	public void setTargetDataId(String targetDataId) {
		this.targetDataId = targetDataId;
	}
}
