/*
 * Carries login strings (an app token, two credit codes, relatedType, ID card data and a face
 * picture) and implements Parcelable, so the object can move between Android components as a flat
 * Parcel. The Parcel constructor and writeToParcel must handle the fields in the same order,
 * because a Parcel holds its values by position and has no names.
 */
package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 委托经办人登录参数
 */
public class AgencyLoginParam implements Parcelable {

    public String appToken;
    public String creditCode;
    public String agencyCreditCode;
    public String relatedType;
    public String card_type;
    public String id_card;
    public String full_name;
    public String nationality;
    public String face_picture;

    public AgencyLoginParam() {
    }

    /**
     * Reads the fields in write order. If creditCode and agencyCreditCode were swapped here only,
     * each field would silently load the other's value.
     */
    protected AgencyLoginParam(Parcel in) {
        appToken = in.readString();
        creditCode = in.readString();
        agencyCreditCode = in.readString();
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
        dest.writeString(agencyCreditCode);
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
     * Android uses this static CREATOR to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<AgencyLoginParam> CREATOR = new Creator<AgencyLoginParam>() {
        @Override
        public AgencyLoginParam createFromParcel(Parcel in) {
            return new AgencyLoginParam(in);
        }

        @Override
        public AgencyLoginParam[] newArray(int size) {
            return new AgencyLoginParam[size];
        }
    };
}
