/*
 * Keeps BioAuthInfo records in LitePal. save() empties the table before it writes, so a lookup by
 * uid or a password read sees only what the latest save left. Empty or unmatched input returns
 * null or an empty string instead of throwing.
 */
package com.meltavan.yyyfb.depend.sdk.dao;

import com.meltavan.yyyfb.depend.sdk.entity.daoentity.BioAuthInfo;
import com.meltavan.yyyfb.depend.sdk.litepal.LitePal;
import com.meltavan.yyyfb.depend.sdk.util.ListUtil;
import com.meltavan.yyyfb.depend.sdk.util.StringUtil;

import java.util.List;

public class BioAuthInfoDao {

    public static boolean save(BioAuthInfo bioAuthInfo) {

        if (null == bioAuthInfo) {
            return false;
        }
        // clear runs before the write, so if save returns false the earlier record is already gone
        // and the table stays empty.
        clear();
        return bioAuthInfo.save();
    }


    public static void clear() {
        LitePal.deleteAll(BioAuthInfo.class);
    }


    public static BioAuthInfo getBioAuthInfo(String uid) {
        if (StringUtil.isEmpty(uid)) {
            return null;
        }
        List<BioAuthInfo> bioAuthInfoList = LitePal.where("uid = ? ", uid).find(BioAuthInfo.class);
        if (ListUtil.isNullOrEmpty(bioAuthInfoList)) {
            return null;
        } else {
            return bioAuthInfoList.get(0);
        }
    }


    public static String getPassword() {
        List<BioAuthInfo> bioAuthInfoList = LitePal.findAll(BioAuthInfo.class);
        if (ListUtil.isNullOrEmpty(bioAuthInfoList)) {
            return "";
        } else {
            return bioAuthInfoList.get(0).password;
        }
    }
}
