/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.dorsaren.core;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dorsaren.core";
  public static final String BUILD_TYPE = "release";
  // Release-candidate builds let the WebView be debugged remotely.
  public static final boolean IS_RC = false;
}
