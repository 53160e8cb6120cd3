/*
 * Gathers many string fields and makes them Parcelable: identity and card data, validity and birth
 * dates, contact details, an SMS code and its id, a tax authority code and place, three agreement
 * values and a picture file. Values go into the Parcel in declaration order and come back in that
 * order. The two lists must stay aligned whenever a field is added or moved.
 */
package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 登记参数实体
 */
public class RegisterParam implements Parcelable {


    public String appToken;//应用server的token
    public String fullName;
    public String gender;
    public String nationality;
    public String idCardType;
    public String idCard;
    public String startDate;
    public String endDate;
    public String birthdate;
    public String mobile;
    public String smscode_id;
    public String smscode;
    public String taxauthorityCode;
    public String taxPlace;
    public String address;
    public String email;
    public String agreementA;
    public String agreementB;
    public String agreementC;
    public String pictureFile;

    public RegisterParam() {
    }

    /**
     * Reads all twenty strings in the order writeToParcel writes them. A field inserted after
     * taxauthorityCode in writeToParcel only would land here in taxPlace, push the address into
     * email, and shift every later field by one.
     */
    protected RegisterParam(Parcel in) {
        appToken = in.readString();
        fullName = in.readString();
        gender = in.readString();
        nationality = in.readString();
        idCardType = in.readString();
        idCard = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        birthdate = in.readString();
        mobile = in.readString();
        smscode_id = in.readString();
        smscode = in.readString();
        taxauthorityCode = in.readString();
        taxPlace = in.readString();
        address = in.readString();
        email = in.readString();
        agreementA = in.readString();
        agreementB = in.readString();
        agreementC = in.readString();
        pictureFile = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as null strings and read back as null, so a partly filled object
        // survives the round trip intact.
        dest.writeString(appToken);
        dest.writeString(fullName);
        dest.writeString(gender);
        dest.writeString(nationality);
        dest.writeString(idCardType);
        dest.writeString(idCard);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(birthdate);
        dest.writeString(mobile);
        dest.writeString(smscode_id);
        dest.writeString(smscode);
        dest.writeString(taxauthorityCode);
        dest.writeString(taxPlace);
        dest.writeString(address);
        dest.writeString(email);
        dest.writeString(agreementA);
        dest.writeString(agreementB);
        dest.writeString(agreementC);
        dest.writeString(pictureFile);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This static CREATOR lets Android rebuild the object and typed arrays from a Parcel.
     */
    public static final Creator<RegisterParam> CREATOR = new Creator<RegisterParam>() {
        @Override
        public RegisterParam createFromParcel(Parcel in) {
            return new RegisterParam(in);
        }

        @Override
        public RegisterParam[] newArray(int size) {
            return new RegisterParam[size];
        }
    };
}
