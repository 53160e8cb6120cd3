/*
 * Bundles an app token, a credit code, qrcode_id, ID card details and a face picture string as a
 * Parcelable, so the object can pass between Android components. The Parcel constructor and
 * writeToParcel both list the fields in one fixed order. The Parcel depends on that order because
 * it stores values by position.
 */
package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

import android.os.Parcel;
import android.os.Parcelable;

public class ElevateParam implements Parcelable {


    public String appToken;
    public String creditCode;
    public String qrcode_id;
    public String card_type;
    public String id_card;
    public String full_name;
    public String nationality;
    public String face_picture;

    /**
     * Must read in exactly the order writeToParcel writes. A new field must be added at the same
     * position in both methods.
     */
    protected ElevateParam(Parcel in) {
        appToken = in.readString();
        creditCode = in.readString();
        qrcode_id = in.readString();
        card_type = in.readString();
        id_card = in.readString();
        full_name = in.readString();
        nationality = in.readString();
        face_picture = in.readString();
    }

    public ElevateParam() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appToken);
        dest.writeString(creditCode);
        dest.writeString(qrcode_id);
        dest.writeString(card_type);
        dest.writeString(id_card);
        dest.writeString(full_name);
        dest.writeString(nationality);
        dest.writeString(face_picture);
    }

    @Override
    public int describeContents() {
        // Zero, because only strings are written and no file descriptors.
        return 0;
    }

    public static final Creator<ElevateParam> CREATOR = new Creator<ElevateParam>() {
        @Override
        public ElevateParam createFromParcel(Parcel in) {
            return new ElevateParam(in);
        }

        @Override
        public ElevateParam[] newArray(int size) {
            return new ElevateParam[size];
        }
    };
}
