/*
 * Fixed build constants: a non-debug release build of com.pelvolio.sdk.client with an empty
 * flavor, version name 1.2.9 and code 129.
 */
package com.pelvolio.sdk.client;

public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelvolio.sdk.client";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 129;
  public static final String VERSION_NAME = "1.2.9";
}
