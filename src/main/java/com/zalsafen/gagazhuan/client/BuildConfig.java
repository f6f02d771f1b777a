package com.zalsafen.gagazhuan.client;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.formation.habit";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 211;
  public static final String VERSION_NAME = "2.1.1";
  public static final String API_HOST_URL = "https://api.app.example/v20/";
  public static final String WEB_HOST_URL = "https://h5.app.example/v211_android";
}
