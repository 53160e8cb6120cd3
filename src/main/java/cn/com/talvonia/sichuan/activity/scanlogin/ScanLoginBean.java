/*
 * Carries the four string values of one scan-login request between screens as a Parcelable, and is
 * later filled in by the presenter and serialized as the login payload. writeToParcel and the
 * Parcel constructor move the fields in one fixed order, and CREATOR is what Android uses to
 * rebuild the bean from an Intent extra.
 */
package cn.com.talvonia.sichuan.activity.scanlogin;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanLoginBean implements Parcelable{

    private String FUNCTION_ID;
    private String EXPIRE_TIME;
    private String DZSWJ_TGC;
    private String appSessionId;


    public String getFUNCTION_ID() {
        return FUNCTION_ID;
    }

    public void setFUNCTION_ID(String FUNCTION_ID) {
        this.FUNCTION_ID = FUNCTION_ID;
    }

    public String getEXPIRE_TIME() {
        return EXPIRE_TIME;
    }

    public void setEXPIRE_TIME(String EXPIRE_TIME) {
        this.EXPIRE_TIME = EXPIRE_TIME;
    }

    public String getDZSWJ_TGC() {
        return DZSWJ_TGC;
    }

    public void setDZSWJ_TGC(String DZSWJ_TGC) {
        this.DZSWJ_TGC = DZSWJ_TGC;
    }

    public String getAppSessionId() {
        return appSessionId;
    }

    public void setAppSessionId(String appSessionId) {
        this.appSessionId = appSessionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order FUNCTION_ID, EXPIRE_TIME, DZSWJ_TGC, appSessionId must match the read order
     * in the Parcel constructor; reordering lines here alone would put values into the wrong
     * fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.FUNCTION_ID);
        dest.writeString(this.EXPIRE_TIME);
        dest.writeString(this.DZSWJ_TGC);
        dest.writeString(this.appSessionId);
    }


    public ScanLoginBean() {
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them; a null string survives the
     * round trip as null.
     */
    protected ScanLoginBean(Parcel in) {

        this.FUNCTION_ID = in.readString();
        this.EXPIRE_TIME = in.readString();
        this.DZSWJ_TGC = in.readString();
        this.appSessionId = in.readString();
    }

    public static final Creator<ScanLoginBean> CREATOR = new Creator<ScanLoginBean>() {
        @Override
        public ScanLoginBean createFromParcel(Parcel source) {
            return new ScanLoginBean(source);
        }

        @Override
        public ScanLoginBean[] newArray(int size) {
            return new ScanLoginBean[size];
        }
    };
}
