/*
 * Keeps a login history in LitePal, keyed by identity alone. A new identity is saved with the
 * current time and a random recordId. A known identity only has its loginTime refreshed. query
 * lists up to num entries, newest first, and deleteByRecordId removes rows by the id set at insert
 * and returns the count.
 */
package com.meltavan.yyyfb.depend.sdk.dao;

import com.meltavan.yyyfb.depend.sdk.entity.daoentity.NaturalLoginInfo;
import com.meltavan.yyyfb.depend.sdk.litepal.LitePal;
import com.meltavan.yyyfb.depend.sdk.util.ListUtil;
import com.meltavan.yyyfb.depend.sdk.util.StringUtil;

import java.util.List;
import java.util.UUID;

public class NaturalLoginInfoDao {

    public static boolean saveOrUpdate(NaturalLoginInfo info) {
        if (null == info) {
            return false;
        }
        if (StringUtil.isEmpty(info.identity)) {
            return false;
        }
        List<NaturalLoginInfo> infoList = LitePal.where("identity = ?", info.identity).find(NaturalLoginInfo.class);
        if (ListUtil.isNullOrEmpty(infoList)) {
            info.loginTime = System.currentTimeMillis();
            info.recordId = UUID.randomUUID().toString();
            return info.save();
        } else {
            // Only loginTime is set on this blank instance, so the matched rows keep their stored
            // uid and recordId.
            NaturalLoginInfo loginTimeUpdate = new NaturalLoginInfo();
            loginTimeUpdate.loginTime = System.currentTimeMillis();
            int result = loginTimeUpdate.updateAll("identity = ?", info.identity);
            if (0 == result) {
                return false;
            } else {
                return true;
            }
        }

    }


    public static List<NaturalLoginInfo> query(int num) {
        return LitePal.limit(num).order("loginTime desc").find(NaturalLoginInfo.class);
    }


    public static int deleteByRecordId(String recordId) {

        return LitePal.deleteAll(NaturalLoginInfo.class, "recordId = ?", recordId);

    }

}
