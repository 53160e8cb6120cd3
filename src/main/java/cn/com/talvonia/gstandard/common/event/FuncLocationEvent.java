/*
 * Value object pairing a business type string with a target data id, both replaceable through
 * setters; unlike CheckTabEvent it is not Serializable.
 */
package cn.com.talvonia.gstandard.common.event;

public class FuncLocationEvent {

    //是标签名称
    private String businessType;
    //是标签内容
    private String targetDataId;

    /**
     * Both arguments are stored exactly as passed, with no checks, so null values are kept.
     */
    public FuncLocationEvent(String businessType,String targetDataId){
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
