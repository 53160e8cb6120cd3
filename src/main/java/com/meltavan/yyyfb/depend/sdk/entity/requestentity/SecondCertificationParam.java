/*
 * Carries the request fields sent when a second-level certification is triggered, and can be
 * passed between Android components as a Parcelable. writeToParcel writes the eight strings in a
 * fixed order, and CREATOR rebuilds the object through the Parcel constructor, which reads them
 * back in that same order.
 */
package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @category 点击二级认证时的请求参数
 */
public class SecondCertificationParam implements Parcelable {
    public String appToken;
    public String qrcode_id;
    public String creditCode;
    public String card_type;
    public String id_card;
    public String full_name;
    public String nationality;
    public String face_picture;

    public SecondCertificationParam() {

    }


    /**
     * Reads in exactly the order writeToParcel writes, with creditCode before qrcode_id, unlike
     * the field declarations. Changing one order without the other would shift every later value
     * into the wrong field.
     */
    protected SecondCertificationParam(Parcel in) {
        appToken = in.readString();
        creditCode = in.readString();
        qrcode_id = in.readString();
        card_type = in.readString();
        id_card = in.readString();
        full_name = in.readString();
        nationality = in.readString();
        face_picture = in.readString();
    }

    public static final Creator<SecondCertificationParam> CREATOR = new Creator<SecondCertificationParam>() {
        @Override
        public SecondCertificationParam createFromParcel(Parcel in) {
            return new SecondCertificationParam(in);
        }

        @Override
        public SecondCertificationParam[] newArray(int size) {
            return new SecondCertificationParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString returns it as null, so unset fields
        // survive the round trip.
        dest.writeString(appToken);
        dest.writeString(creditCode);
        dest.writeString(qrcode_id);
        dest.writeString(card_type);
        dest.writeString(id_card);
        dest.writeString(full_name);
        dest.writeString(nationality);
        dest.writeString(face_picture);
    }
}
