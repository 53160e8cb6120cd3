package com.meltavan.yyyfb.depend.sdk.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.meltavan.yyyfb.depend.sdk.litepal.Operator;

import java.util.Arrays;

/**
 * Base of the stored models (see LitePal): save writes the object as a new row, or over its own
 * row once it has one; updateAll writes its non-default fields into every row that matches.
 */
public class LitePalSupport {

    private long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public void assignBaseObjId(long id) {
        baseObjId = id;
    }

    public boolean save() {
        SQLiteDatabase db = Operator.database(getClass());
        ContentValues values = Operator.values(this, false);
        if (baseObjId > 0) {
            return db.update(Operator.tableName(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = db.insert(Operator.tableName(getClass()), null, values);
        if (id == -1) return false;
        baseObjId = id;
        return true;
    }

    public int updateAll(String... conditions) {
        ContentValues values = Operator.values(this, true);
        if (values.size() == 0) return 0;
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        String[] args = conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        return Operator.database(getClass()).update(Operator.tableName(getClass()), values, where, args);
    }
}
