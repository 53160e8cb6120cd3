/*
 * Holds personal login strings (app token, ID card type and number, name, nationality, face
 * picture) and makes them Parcelable. The Parcel constructor reads the values back in exactly the
 * order writeToParcel writes them.
 */
package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

import android.os.Parcel;
import android.os.Parcelable;

public class NaturalLoginParam implements Parcelable {

    public String appToken;
    public String card_type;
    public String id_card;
    public String full_name;
    public String nationality;
    public String face_picture;

    public NaturalLoginParam() {
    }

    /**
     * Example: reading id_card before card_type would put the card number into card_type and the
     * type into id_card, with no error.
     */
    protected NaturalLoginParam(Parcel in) {
        appToken = in.readString();
        card_type = in.readString();
        id_card = in.readString();
        full_name = in.readString();
        nationality = in.readString();
        face_picture = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appToken);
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
     * Android requires this static CREATOR to recreate the object from a Parcel.
     */
    public static final Creator<NaturalLoginParam> CREATOR = new Creator<NaturalLoginParam>() {
        @Override
        public NaturalLoginParam createFromParcel(Parcel in) {
            return new NaturalLoginParam(in);
        }

        @Override
        public NaturalLoginParam[] newArray(int size) {
            return new NaturalLoginParam[size];
        }
    };
}
