/*
 * Carries the app token, QR code id and face picture for a QR-code second-level certification as a
 * Parcelable. writeToParcel and the Parcel constructor, which CREATOR calls, share one field
 * order.
 */
package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @category 二维码请求的二级认证参数
 */
public class UseQrCodeSecondCertificationParam implements Parcelable {
    public String appToken;

    public String qrcode_id;
    public String face_picture;

    public UseQrCodeSecondCertificationParam() {

    }


    /**
     * The fields must be read in the order writeToParcel writes them: appToken, qrcode_id,
     * face_picture. A mismatch would swap values between fields.
     */
    protected UseQrCodeSecondCertificationParam(Parcel in) {
        appToken = in.readString();
        qrcode_id = in.readString();
        face_picture = in.readString();
    }

    public static final Creator<UseQrCodeSecondCertificationParam> CREATOR = new Creator<UseQrCodeSecondCertificationParam>() {
        @Override
        public UseQrCodeSecondCertificationParam createFromParcel(Parcel in) {
            return new UseQrCodeSecondCertificationParam(in);
        }

        @Override
        public UseQrCodeSecondCertificationParam[] newArray(int size) {
            return new UseQrCodeSecondCertificationParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field left null is written as null and read back as null.
        dest.writeString(appToken);
        dest.writeString(qrcode_id);
        dest.writeString(face_picture);
    }
}
