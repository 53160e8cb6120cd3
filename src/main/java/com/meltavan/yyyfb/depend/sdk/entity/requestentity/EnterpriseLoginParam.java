/*
 * Holds enterprise login strings (app token, credit code, relatedType, ID card data, face picture)
 * and implements Parcelable for passing between Android components. The fields are written into a
 * Parcel one after another and read back in that same order.
 */
package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 企业登录参数
 */
public class EnterpriseLoginParam implements Parcelable {

    public String appToken;
    public String creditCode;
    public String relatedType;
    public String card_type;
    public String id_card;
    public String full_name;
    public String nationality;
    public String face_picture;

    public EnterpriseLoginParam() {
    }

    /**
     * The order mirrors writeToParcel. A string written as null reads back as null, so unset
     * fields survive the round trip.
     */
    protected EnterpriseLoginParam(Parcel in) {
        appToken = in.readString();
        creditCode = in.readString();
        relatedType = in.readString();
        card_type = in.readString();
        id_card = in.readString();
        full_name = in.readString();
        nationality = in.readString();
        face_picture = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appToken);
        dest.writeString(creditCode);
        dest.writeString(relatedType);
        dest.writeString(card_type);
        dest.writeString(id_card);
        dest.writeString(full_name);
        dest.writeString(nationality);
        dest.writeString(face_picture);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances; newArray only allocates an empty
     * typed array.
     */
    public static final Creator<EnterpriseLoginParam> CREATOR = new Creator<EnterpriseLoginParam>() {
        @Override
        public EnterpriseLoginParam createFromParcel(Parcel in) {
            return new EnterpriseLoginParam(in);
        }

        @Override
        public EnterpriseLoginParam[] newArray(int size) {
            return new EnterpriseLoginParam[size];
        }
    };

}
