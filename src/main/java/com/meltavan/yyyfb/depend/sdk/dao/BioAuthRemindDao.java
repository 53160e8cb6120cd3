/*
 * Reads and writes BioAuthRemind rows per uid through LitePal. The getter never returns null: when
 * nothing is stored, it returns an unsaved default. The setter replaces any rows already stored
 * for that uid with the given object.
 */
package com.meltavan.yyyfb.depend.sdk.dao;

import com.meltavan.yyyfb.depend.sdk.entity.daoentity.BioAuthRemind;
import com.meltavan.yyyfb.depend.sdk.litepal.LitePal;
import com.meltavan.yyyfb.depend.sdk.util.ListUtil;
import com.meltavan.yyyfb.depend.sdk.util.StringUtil;

import java.util.List;

public class BioAuthRemindDao {

    public static BioAuthRemind getRemindFlagByUID(String uid) {
        if (StringUtil.isEmpty(uid)) {
            // An empty uid gets a fresh instance whose uid is null and whose bioFlag is false.
            return new BioAuthRemind();
        }
        List<BioAuthRemind> infoList = LitePal.where("uid = ?", uid).find(BioAuthRemind.class);
        if (ListUtil.isNullOrEmpty(infoList)) {
            BioAuthRemind info = new BioAuthRemind();
            info.uid = uid;
            info.bioFlag = false;
            return info;
        } else {
            return infoList.get(0);
        }
    }


    public static boolean setBioAuthRemind(BioAuthRemind remind) {
        if (null == remind) {
            return false;
        }
        if (StringUtil.isEmpty(remind.uid)) {
            return false;
        }
        List<BioAuthRemind> infoList = LitePal.where("uid = ?", remind.uid).find(BioAuthRemind.class);
        if (ListUtil.isNullOrEmpty(infoList)) {
            return remind.save();
        } else {
            // Every row with this uid is removed before saving, which keeps one row per uid.
            LitePal.deleteAll(BioAuthRemind.class, "uid = ?", remind.uid);
            return remind.save();
        }
    }
}
