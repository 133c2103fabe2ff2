/*
 * Splits app URLs into the part before the first question mark and a map of query parameters, and
 * wraps UTF-8 form encoding and decoding.
 */
package com.galmerel.tourguide.utils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * url 参数的解析与编码
 */
public class ParamParser {

    /**
     * 问号前的部分, 如 mobile://goBack?x=1 得到 mobile://goBack
     */
    public static String getPath(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index);
    }

    /**
     * 问号后的参数, 值保持原样不解码; 没有参数时返回空 map, url 为空时返回 null
     */
    public static Map<String, String> parseParams(String url) {
        if (url == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        // Only the first question mark splits; any later one stays inside a value.
        int index = url.indexOf('?');
        if (index < 0) {
            return params;
        }
        for (String pair : url.substring(index + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            } else if (pair.length() > 0) {
                params.put(pair, "");
            }
        }
        return params;
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    public static String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            // Form decoding turns + into a space; a malformed % sequence throws, and the input is
            // returned unchanged.
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
