/*
 * Static facade whose methods forward their arguments to Operator and return its result, so the
 * query and delete behavior lives there.
 */
package com.meltavan.yyyfb.depend.sdk.litepal;

import android.content.Context;

import java.util.List;

public class LitePal{

    public static void initialize(Context context) {
        Operator.initialize(context);
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        // Besides the class and ids, findAll passes false as a fixed second argument.
        return Operator.findAll(modelClass, false, ids);
    }

    public static FluentQuery where(String... conditions) {
        return Operator.where(conditions);
    }

    public static <T> T find(Class<T> modelClass, long id){
        return Operator.find(modelClass, id);
    }

    public static int deleteAll(Class<?> modelClass,String... conditions ){
        return Operator.deleteAll(modelClass, conditions);
    }

    public static FluentQuery limit(int value){
        return Operator.limit(value);
    }

    public static FluentQuery order(String column){
        return Operator.order(column);
    }
}
