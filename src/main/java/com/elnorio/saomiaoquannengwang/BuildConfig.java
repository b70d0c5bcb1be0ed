package com.elnorio.saomiaoquannengwang;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elnorio.saomiaoquannengwang";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "扫描王_mkxm_204";
  public static final int VERSION_CODE = 204;
  public static final String VERSION_NAME = "2.0.4";
}
