/*
 * Wraps one shared Gson instance to convert objects to JSON and back, build JSON objects from
 * key/value pairs, read single fields and load text files from assets. The helpers differ on
 * failure: getClazzByGson lets Gson exceptions escape, while parserJsonString and getJsonFile
 * return null.
 */
package com.app.baseframework.util;

import android.content.Context;

import com.app.baseframework.net.bean.NameValuePair;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON工具类(Gson).
 */
public class JsonUtil {

    /**
     * Reused by every method; a Gson instance can be shared across threads.
     */
    private static final Gson gson = new Gson();

    private JsonUtil() {
    }

    public static Gson getGsonInstance() {
        return gson;
    }

    public static String getJsonStringByGson(Object object) {
        return gson.toJson(object);
    }

    /**
     * JSON转成对象:JSON为数组时转成元素类型为clazz的ArrayList,否则转成clazz的对象.
     * JSON格式错误时抛出Gson的JsonSyntaxException.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getClazzByGson(String json, Class<?> clazz) {
        // Leading whitespace is trimmed only for this check, so " [1]" still counts as an array;
        // for an array the caller's T must be an ArrayList of clazz.
        if (json != null && json.trim().startsWith("[")) {
            return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
        }
        return (T) gson.fromJson(json, clazz);
    }

    public static <T> T getClazzByGson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * 键值对列表转成JSON对象,如[("a","x"),("n",1)]转成{"a":"x","n":1}.
     */
    public static String getJsonStringByList(List<? extends NameValuePair> list) {
        JsonObject object = new JsonObject();
        if (list != null) {
            for (NameValuePair pair : list) {
                // A null value becomes JSON null; a repeated key replaces the earlier entry, since
                // JsonObject keeps one value per key.
                object.add(pair.getKey(), gson.toJsonTree(pair.getValue()));
            }
        }
        return object.toString();
    }

    /**
     * 取JSON对象中key对应的值的字符串形式(字符串值不带引号);key不存在或JSON有误时返回null.
     */
    public static String parserJsonString(String json, String key) {
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            if (!object.has(key) || object.get(key).isJsonNull()) {
                return null;
            }
            if (object.get(key).isJsonPrimitive()) {
                // Primitives lose their JSON quoting, e.g. "x" gives x and 1 gives 1, while
                // objects and arrays come back as JSON text.
                return object.get(key).getAsString();
            }
            return object.get(key).toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 读取assets中的文件内容(UTF-8);读取失败时返回null.
     */
    public static String getJsonFile(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Bytes are collected first and decoded once, so multi-byte UTF-8 characters split
            // across reads stay intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
