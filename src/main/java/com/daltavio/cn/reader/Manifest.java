/*
 * Holds the app's custom permission name strings as constants for use in code.
 */
package com.daltavio.cn.reader;

public final class Manifest {
  public static final class permission {
    /**
     * Permission required for JPush.
     */
    public static final String JPUSH_MESSAGE = "com.daltavio.cn.reader.permission.JPUSH_MESSAGE";
    public static final String CUSTOM = "com.daltavio.cn.reader.permission.CUSTOM";
  }
}
