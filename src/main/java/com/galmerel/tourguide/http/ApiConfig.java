package com.galmerel.tourguide.http;

/**
 * 接口地址
 */
public class ApiConfig {

    public static final String BASE_URL = "http://guide.tourapp.example/";
}
