/*
 * Wraps org.json for reading fields from response text, and a shared Gson for mapping entities.
 * Each reader parses its input text again on every call. Parse failures are turned into null, -1
 * or an empty list instead of exceptions.
 */
package com.galmerel.tourguide.utils.json;

import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器返回数据的解析工具
 * 返回格式 {"code":0,"message":"...","data":...}, code 为 0 表示成功, 401 表示 sso 过期。
 * 取值方法在缺少字段或 json 无效时返回 null (列表返回空列表, 状态码返回 -1)。
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    public static JSONObject toJsonObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 对象和数组以 json 文本返回
     */
    public static String getObject(JSONObject object, String key) {
        // isNull is true both for a missing key and for an explicit JSON null.
        if (object == null || object.isNull(key)) {
            return null;
        }
        // Strings come back as they are, numbers and booleans as their text, and nested objects
        // and arrays as JSON text.
        return object.opt(key).toString();
    }

    public static String getString(String json, String key) {
        return getObject(toJsonObject(json), key);
    }

    public static boolean getBoolean(String json, String key) {
        JSONObject object = toJsonObject(json);
        // optBoolean accepts a JSON true or the string true in any case; anything else gives
        // false.
        return object != null && object.optBoolean(key);
    }

    public static int getCode(String json) {
        JSONObject object = toJsonObject(json);
        // Numeric strings are coerced, so a code of "0" also reads 0; a missing code or invalid
        // text gives -1.
        return object == null ? -1 : object.optInt("code", -1);
    }

    public static String getMessage(String json) {
        return getString(json, "message");
    }

    public static String getData(String json) {
        return getString(json, "data");
    }

    /**
     * 收藏条目的详情
     */
    public static String getDetails(String json) {
        return getString(json, "details");
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Any Gson failure, such as a type mismatch, gives null instead of throwing.
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        JSONArray array = toJsonArray(json);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Each element is turned into text and mapped on its own. Elements Gson cannot
                // turn into an object are skipped, so the list can be shorter than the array.
                T item = fromJson(array.optString(i), clazz);
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public static JSONArray toJsonArray(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONArray(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static String buildJson(String key, String value) {
        JSONObject object = new JSONObject();
        try {
            // A null key throws and is caught, and a null value removes the key, so both give {}.
            // buildJson("id", "7") gives {"id":"7"}.
            object.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
