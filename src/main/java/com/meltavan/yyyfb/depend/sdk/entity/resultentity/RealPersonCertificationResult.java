package com.meltavan.yyyfb.depend.sdk.entity.resultentity;

/**
 * @category 活体检测结束后回调给用户的人脸照片
 */
public class RealPersonCertificationResult {
    /**
     * 人脸照片
     */
    public String face_pic = "";
}
