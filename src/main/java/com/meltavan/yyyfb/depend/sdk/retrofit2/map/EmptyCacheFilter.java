/*
 * Rx filter predicate that passes only strings that are neither null nor empty.
 */
package com.meltavan.yyyfb.depend.sdk.retrofit2.map;

import io.reactivex.functions.Predicate;

public class EmptyCacheFilter implements Predicate<String> {
    @Override
    public boolean test(String s) throws Exception {
        return s != null && !s.isEmpty();
    }
}
