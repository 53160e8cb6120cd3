/*
 * Holds a token, name, nationality, card type and number, start and end dates and a picture file
 * string as a Parcelable, for passing between Android components. writeToParcel and the Parcel
 * constructor both walk the fields in one fixed order, and that order is the only link between
 * each written value and the field it is read into.
 */
package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 实名认证参数
 */
public class RealPersonCertificationParam implements Parcelable {

    public String appToken;
    public String fullName;
    public String nationality;
    public String idCardType;
    public String idCard;
    public String startDate;
    public String endDate;
    public String pictureFile;

    public RealPersonCertificationParam() {
    }

    protected RealPersonCertificationParam(Parcel in) {
        appToken = in.readString();
        fullName = in.readString();
        nationality = in.readString();
        idCardType = in.readString();
        idCard = in.readString();
        // startDate and endDate are adjacent strings, so swapping them in only one method would go
        // unnoticed.
        startDate = in.readString();
        endDate = in.readString();
        pictureFile = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appToken);
        dest.writeString(fullName);
        dest.writeString(nationality);
        dest.writeString(idCardType);
        dest.writeString(idCard);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(pictureFile);
    }

    /**
     * Returns 0 because only strings are written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RealPersonCertificationParam> CREATOR = new Creator<RealPersonCertificationParam>() {
        @Override
        public RealPersonCertificationParam createFromParcel(Parcel in) {
            return new RealPersonCertificationParam(in);
        }

        @Override
        public RealPersonCertificationParam[] newArray(int size) {
            return new RealPersonCertificationParam[size];
        }
    };

}
