package com.galmerel.tourguide.http;

import java.util.HashMap;

/**
 * 请求参数
 */
public class HttpHashMap extends HashMap<String, Object> {
}
