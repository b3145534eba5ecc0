package com.meldenix.alexa4watch;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.meldenix.alexa4watch";
  public static final String BUILD_TYPE = "debug";
}
