package com.quamedex.aios.voice;

/**
 * Automatically generated file. DO NOT MODIFY
 */
 public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quamedex.aios.voice";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "DF";
  public static final int VERSION_CODE = 85;
  public static final String VERSION_NAME = "V8.0.5.241106";
 }
