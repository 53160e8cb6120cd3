package com.valmeza.ifaa.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;

/**
 * JSON of the IFAA beans (field names as written).
 */
public class JSONHelper {

    private static final Gson GSON = new Gson();

    public static String toJSON(Object object) {
        return GSON.toJson(object);
    }

    /** Null for null or empty text; text that is no such object throws JSONException. */
    public static <T> T parseObject(String json, Class<T> clazz) throws JSONException {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            throw new JSONException(String.valueOf(e.getMessage()));
        }
    }
}
