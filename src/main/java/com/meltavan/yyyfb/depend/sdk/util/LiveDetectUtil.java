package com.meltavan.yyyfb.depend.sdk.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helpers for the live detection screen: the random action list it is given, and the message for
 * the error code it returns.
 */
public class LiveDetectUtil {

    /**
     * count different actions from the action codes in actions, in random order; count is capped
     * at the number of codes.
     */
    public static StringBuilder randomActions(String actions, int count) {
        List<Character> codes = new ArrayList<>();
        for (char c : actions.toCharArray()) {
            if (!codes.contains(c)) codes.add(c);
        }
        Collections.shuffle(codes);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < Math.min(count, codes.size()); i++) {
            builder.append(codes.get(i));
        }
        return builder;
    }

    public static String parseErrorCode(int errorCode) {
        return "活体检测失败(" + errorCode + ")";
    }
}
