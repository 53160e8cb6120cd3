/*
 * Keeps a login history in LitePal, keyed by the pair of identity and credit code. saveOrUpdate
 * inserts a new pair with the current time and a random recordId. For a pair already stored, it
 * only refreshes loginTime. query returns the newest entries, and deleteByRecordId removes rows by
 * the id assigned at insert and returns how many rows it removed.
 */
package com.meltavan.yyyfb.depend.sdk.dao;

import com.meltavan.yyyfb.depend.sdk.entity.daoentity.EnterpriseLoginInfo;
import com.meltavan.yyyfb.depend.sdk.litepal.LitePal;
import com.meltavan.yyyfb.depend.sdk.util.ListUtil;
import com.meltavan.yyyfb.depend.sdk.util.StringUtil;

import java.util.List;
import java.util.UUID;

public class EnterpriseLoginInfoDao {


    public static boolean saveOrUpdate(EnterpriseLoginInfo info) {
        if (null == info) {
            return false;
        }
        if (StringUtil.isEmpty(info.identity) || StringUtil.isEmpty(info.creditCode)) {
            return false;
        }
        List<EnterpriseLoginInfo> infoList = LitePal.where("identity = ? and creditCode = ?", info.identity, info.creditCode).find(EnterpriseLoginInfo.class);
        if (ListUtil.isNullOrEmpty(infoList)) {
            info.loginTime = System.currentTimeMillis();
            info.recordId = UUID.randomUUID().toString();
            return info.save();
        } else {
            // This blank instance carries only loginTime, so updateAll rewrites that column and
            // leaves the stored name, uid and recordId as they were.
            EnterpriseLoginInfo loginTimeUpdate = new EnterpriseLoginInfo();
            loginTimeUpdate.loginTime = System.currentTimeMillis();
            int result = loginTimeUpdate.updateAll("identity = ? and creditCode = ?", info.identity, info.creditCode);
            // Returns false only when no row matched at the moment of the update.
            if (0 == result) {
                return false;
            } else {
                return true;
            }
        }

    }


    public static List<EnterpriseLoginInfo> query(int num) {
        return LitePal.limit(num).order("loginTime desc").find(EnterpriseLoginInfo.class);
    }


    public static int deleteByRecordId(String recordId) {

        return LitePal.deleteAll(EnterpriseLoginInfo.class, "recordId = ?", recordId);

    }

}
