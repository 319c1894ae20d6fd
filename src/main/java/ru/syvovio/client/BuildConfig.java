/**
 * Automatically generated file. DO NOT MODIFY
 */
package ru.syvovio.client;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ru.syvovio.client";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "6.5.6";
  // Field from build type: release
  public static final boolean MOCK_NETWORK_REQUESTS = false;
  // Field from build type: release
  public static final String OVERRIDDEN_IP = null;
  // Field from build type: release
  public static final boolean TEST_BROADCAST_AIR = false;
  // Field from build type: release
  public static final boolean TEST_MENU_ENABLED = false;
}
