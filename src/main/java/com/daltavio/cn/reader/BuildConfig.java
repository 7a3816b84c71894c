package com.daltavio.cn.reader;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.daltavio.cn.reader";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "MDReader_360";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "1.0.0";
}
